/*
 * Loads Box2D JSON files through B2dCreater and checks the resulting bodies, fixtures and joints.
 * It covers positions and shapes after scaling by the rate, per-fixture settings, initial
 * impulses, a force and a torque applied over one step, and one joint of each supported type.
 * Box2D.init() loads the native library once, before any World is built. Each test builds its own
 * World and disposes it at the end.
 */
package cn.mirato.box2d.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cn.mirato.utils.GameTest;

import com.alibaba.fastjson.JSON;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef.JointType;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.MotorJoint;
import com.badlogic.gdx.physics.box2d.joints.PulleyJoint;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class B2dCreaterTest extends GameTest {
	/**
	 * The rate passed to every creator call; the expected sizes and positions below are the values
	 * after scaling by it.
	 */
	private static final float RATE = 32f;

	@BeforeClass
	public static void setUp() {
		Box2D.init();
	}

	@Test
	public void createWorldScalesShapesAppliesImpulsesAndSteps() {
		World world = B2dCreater.createWorld("box2d/world.json", RATE);
		Array<Body> bodies = new Array<Body>();
		world.getBodies(bodies);
		Map<Object, Fixture> fixtures = new HashMap<Object, Fixture>();
		Body ball = null;
		// Fixtures are keyed by their user data, the name given in the file, so shapes can be
		// picked by name. The dynamic body is taken as the ball, the last one if there are
		// several.
		for (Body b : bodies) {
			if (b.getType() == BodyType.DynamicBody) ball = b;
			for (Fixture f : b.getFixtureList()) fixtures.put(f.getUserData(), f);
		}
		assertEquals(new Vector2(2, 10), ball.getPosition());
		CircleShape round = (CircleShape) fixtures.get("round").getShape();
		assertEquals(0.5f, round.getRadius(), 0);
		assertEquals(new Vector2(1, 0), round.getPosition());
		Vector2 v = new Vector2();
		((EdgeShape) fixtures.get("floor").getShape()).getVertex2(v);
		assertEquals(new Vector2(10, 0), v);
		PolygonShape box = (PolygonShape) fixtures.get("box").getShape();
		// The corners' signs differ, so comparing absolute values checks a 1 by 1 box centred on
		// its body whatever the vertex order.
		for (int i = 0; i < 4; i++) {
			box.getVertex(i, v);
			assertEquals(new Vector2(0.5f, 0.5f), v.set(Math.abs(v.x), Math.abs(v.y)));
		}
		// Impulses act at once on the mass from the densities; the linear one at the body origin.
		float m = ball.getMass(), iCom = ball.getInertia() - m * ball.getLocalCenter().len2();
		float vx = ball.getLinearVelocity().x, w = ball.getAngularVelocity();
		// An impulse changes velocity at once by impulse over mass: the asserts expect a linear
		// impulse of (2, 1), giving (2/m, 1/m).
		assertEquals(2 / m, vx, 1e-4f);
		assertEquals(1 / m, ball.getLinearVelocity().y, 1e-4f);
		// ω is the angular impulse 0.5 plus the torque of the linear impulse (2, 1) applied at the
		// origin (2, 10), that is r × J with r measured from the world centre, all divided by
		// iCom.
		assertEquals((0.5f + new Vector2(2, 10).sub(ball.getWorldCenter()).crs(2, 1)) / iCom, w, 1e-4f);
		// The force and the torque act through the step.
		world.step(0.1f, 6, 2);
		// Over a 0.1 s step, a force of 5 along x adds 5/m·0.1 to vx and a torque of 1 adds
		// 0.1/iCom to ω; the lower y shows the step moved the body.
		assertEquals(vx + 5 / m * 0.1f, ball.getLinearVelocity().x, 1e-4f);
		assertEquals(w + 1 / iCom * 0.1f, ball.getAngularVelocity(), 1e-4f);
		assertTrue(ball.getPosition().y < 10);
		world.dispose();
	}

	@Test
	public void createBodyReadsFixtureSettingsFromFile() {
		// A world with zero gravity and sleeping off; the body comes straight from its own file
		// rather than from a world file.
		World world = new World(new Vector2(), false);
		Body crate = B2dCreater.createBody(world, "box2d/body.json", RATE);
		assertEquals(BodyType.KinematicBody, crate.getType());
		assertEquals(new Vector2(3, -1), crate.getPosition());
		Fixture lid = crate.getFixtureList().first();
		assertEquals("lid", lid.getUserData());
		assertEquals(3, ((PolygonShape) lid.getShape()).getVertexCount());
		// The joined text checks density, friction, restitution and the sensor flag in one
		// assertion, with exact float formatting.
		assertEquals("2.0 0.25 0.5 true", lid.getDensity() + " " + lid.getFriction() + " " + lid.getRestitution() + " " + lid.isSensor());
		Filter filter = lid.getFilterData();
		// Order is categoryBits, groupIndex, maskBits; in Box2D a negative group index means
		// fixtures sharing it never collide with each other.
		assertEquals("4 -1 2", filter.categoryBits + " " + filter.groupIndex + " " + filter.maskBits);
		world.dispose();
	}

	@Test
	public void createJointMakesEveryJointTypeReadFromJson() {
		// The world file is parsed here so that each JointBean can be passed to createJoint
		// together with a body map built the same way.
		WorldBean wb = JSON.parseObject(Gdx.files.internal("box2d/world.json").readString(), WorldBean.class);
		World world = new World(new Vector2(), false);
		Map<String, Body> bodies = new HashMap<String, Body>();
		// Bodies are keyed by bean name because joint beans name their two bodies, as the
		// assertSame checks below rely on.
		for (BodyBean bb : wb.getBodies().values()) bodies.put(bb.getName(), B2dCreater.createBody(world, bb, RATE));
		Map<JointType, Joint> joints = new EnumMap<JointType, Joint>(JointType.class);
		for (JointBean jb : wb.getJoints().values()) {
			Joint j = new B2dCreater().createJoint(world, jb, bodies);
			joints.put(j.getType(), j);
			assertSame(bodies.get(jb.getBodyA()), j.getBodyA());
			assertSame(bodies.get(jb.getBodyB()), j.getBodyB());
			// Motor and rope joints take no anchor from the bean; every other one is at 3, 4.
			if (j.getType() != JointType.MotorJoint && j.getType() != JointType.RopeJoint) {
				assertTrue(j.getType() + " " + j.getAnchorA(), j.getAnchorA().epsilonEquals(3, 4, 1e-4f));
			}
		}
		// The keys must be every JointType except Unknown and GearJoint, so the file holds at
		// least one joint of each supported type.
		assertEquals(EnumSet.complementOf(EnumSet.of(JointType.Unknown, JointType.GearJoint)), joints.keySet());
		// Lengths and offsets given in the bean stand, not those of the bodies' places.
		assertEquals(2, ((DistanceJoint) joints.get(JointType.DistanceJoint)).getLength(), 1e-4f);
		PulleyJoint pulley = (PulleyJoint) joints.get(JointType.PulleyJoint);
		// Comparing as text checks the exact lengths 6 and 10.
		assertEquals("6.0 10.0", pulley.getLength1() + " " + pulley.getLength2());
		assertEquals(0.5f, ((MotorJoint) joints.get(JointType.MotorJoint)).getAngularOffset(), 1e-6f);
		// A gear joint has no bean; it is refused as any other unknown type, not cast to a motor's.
		JointBean gear = new JointBean() {
			@Override
			public JointType getJointType() {
				return JointType.GearJoint;
			}
		};
		assertThrows(GdxRuntimeException.class, () -> new B2dCreater().createJoint(world, gear, bodies));
		world.dispose();
	}
}
