/*
 * Builds libGDX Box2D physics objects from bean descriptions, which are either read from a JSON
 * file through fastjson or passed in already built. A world is created from its gravity and sleep
 * setting, and then each body bean becomes a body. Each body gets its fixtures first, then has its
 * recorded forces, angular impulses, linear impulses and torques applied, in that order. Every
 * length and position taken from a body or fixture bean is divided by rate to give world units,
 * while angles, angular velocity, forces, impulses and torques pass unscaled. Joints are built
 * separately by createJoint, which finds its two bodies by name in a map the caller supplies.
 */
package cn.mirato.box2d.runtime;

import cn.mirato.utils.Resource;

import com.alibaba.fastjson.JSONReader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.FrictionJointDef;
import com.badlogic.gdx.physics.box2d.joints.MotorJointDef;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.PulleyJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;

import java.util.Map;

public class B2dCreater {
	/**
	 * Loads a whole world from a file. Resource.getFile resolves jsonPath, and fastjson's
	 * JSONReader streams the file into a WorldBean. The reader is closed before any body is built.
	 */
	public static final World createWorld(String jsonPath,float rate) {
		final FileHandle f = Resource.getFile(jsonPath);
		final JSONReader jr = new JSONReader(f.reader());
		final WorldBean worldBean = jr.readObject(WorldBean.class);
		jr.close();
		return createWorld(worldBean,rate);
	}
	public static final World createWorld(WorldBean worldBean,float rate) {
		// Gravity is read from boxed numbers and passed unscaled, unlike body positions. The
		// second argument is the world's sleep flag.
		World world = new World(new Vector2(worldBean.getGravityX().floatValue(), worldBean.getGravityY().floatValue()), worldBean.isDoSleep());
		// Creates one body for each map value. The map keys are not used, so the returned World
		// keeps no body names and has no joints.
		for (BodyBean bb : worldBean.getBodies().values()) {
			B2dCreater.createBody(world, bb,rate);
		}
		return world;
	}
	
	/**
	 * Single-body counterpart of createWorld(String, float): reads one BodyBean from the file and
	 * adds the body to an existing world.
	 */
	public static final Body createBody(World world, String jsonPath,float rate) {
		final FileHandle f = Resource.getFile(jsonPath);
		
		final JSONReader jr = new JSONReader(f.reader());
		final BodyBean bb = jr.readObject(BodyBean.class);
		jr.close();
		return createBody(world, bb,rate);
	}
	
	public static final Body createBody(World world, BodyBean bodyBean,float rate) {
		final BodyDef bd = new BodyDef();
		bd.type = bodyBean.getType();
		// Position and linear velocity are scaled. With rate 32, a bean position of (320, 64)
		// places the body at (10, 2), and a velocity of (64, 0) becomes (2, 0). Angle, angular
		// velocity and damping are copied as given.
		bd.position.set(bodyBean.getPositionX()/rate,bodyBean.getPositionY()/rate);
		bd.linearVelocity.set(bodyBean.getLinearVelocityX()/rate, bodyBean.getLinearVelocityY()/rate);
		bd.active = bodyBean.isActive();
		bd.allowSleep = bodyBean.isAllowSleep();
		bd.angle = bodyBean.getAngle();
		bd.angularDamping = bodyBean.getAngularDamping();
		bd.angularVelocity = bodyBean.getAngularVelocity();
		bd.awake = bodyBean.isAwake();
		bd.bullet = bodyBean.isBullet();
		bd.fixedRotation = bodyBean.isFixedRotation();
		bd.gravityScale = bodyBean.getGravityScale();
		bd.linearDamping = bodyBean.getLinearDamping();
		
		// Box2D reads the BodyDef only during this call, so every setting must be on bd before it.
		final Body body = world.createBody(bd);
		
		// Fixtures come before any force or impulse. In Box2D, adding a fixture with density
		// recomputes the body's mass, so an impulse applied before the fixtures would act on a
		// different mass.
		for (FixtureBean fixtureBean : bodyBean.getFixtures().values()) {
			createFixture(body, fixtureBean,rate);
		}
		
		// Forces and torques are applied once, at creation, and Box2D clears them after the next
		// world step, so they affect only that step. Impulses change velocity at once.
		for (ForceBean forceBean : bodyBean.getForces()) {
			applyForce(body, forceBean,rate);
		}
		
		for (AngularImpulseBean angularImpulseBean : bodyBean.getAngularImpulses()) {
			applyAngularImpulse(body, angularImpulseBean);
		}
		
		for (LinearImpulseBean linearImpulseBean : bodyBean.getLinearImpulses()) {
			applyLinearImpulse(body, linearImpulseBean,rate);
		}
		
		for (TorqueBean torqueBean : bodyBean.getTorques()) {
			applyTorque(body, torqueBean);
		}
		
		return body;
	}
	
	/**
	 * Builds one fixture and attaches it to body. Density, friction, restitution, the sensor flag
	 * and the collision filter (category, mask, group) are copied unscaled; only the shape
	 * geometry and radius are divided by rate.
	 */
	private static Fixture createFixture(Body body, FixtureBean fb,float rate) {
		final FixtureDef fd = new FixtureDef();
		fd.density = fb.getDensity();
		fd.filter.categoryBits = fb.getFilterBean().getCategoryBits();
		fd.filter.groupIndex = fb.getFilterBean().getGroupIndex();
		fd.filter.maskBits = fb.getFilterBean().getMaskBits();
		fd.friction = fb.getFriction();
		fd.isSensor = fb.isSensor();
		fd.restitution = fb.getRestitution();
		
		ShapeBean sb = fb.getShape();
		Shape shape = null;
		// The bean's shape type chooses both the cast and the Box2D shape class. If getShapeType
		// disagrees with the bean's runtime class, the cast throws ClassCastException.
		switch (sb.getShapeType()) {
		case Circle:
			CircleShapeBean csb = (CircleShapeBean) sb;
			// For a circle only the centre offset is set here. Its radius comes from the setRadius
			// call after the switch.
			shape = new CircleShape();
			((CircleShape) shape).setPosition(new Vector2(csb.getX()/rate, csb.getY()/rate));
			break;
		case Edge:
			EdgeShapeBean esb = (EdgeShapeBean) sb;
			shape = new EdgeShape();
			((EdgeShape) shape).set(esb.getX1()/rate, esb.getY1()/rate, esb.getX2()/rate, esb.getY2()/rate);
			break;
		case Polygon:
			PolygonShapeBean psb = (PolygonShapeBean) sb;
			shape = new PolygonShape();
			// Vertices form a flat x, y array and every entry is scaled. With rate 32, {0, 0, 64,
			// 0, 64, 32} becomes {0, 0, 2, 0, 2, 1}, a triangle two by one world units.
			float[] vs = new float[psb.getVertices().length];
			for(int i=0;i<vs.length;i++){
				vs[i] = psb.getVertices()[i]/rate;
			}
			((PolygonShape)shape).set(vs);
		default:
			break;
		}
		// Applies to every shape type. For a circle this is its radius, so a bean radius of 16
		// with rate 32 gives 0.5.
		shape.setRadius(sb.getRadius()/rate);
		fd.shape = shape;
		Fixture fixture = body.createFixture(fd);
		// createFixture copies the shape into the fixture, so the native shape can be freed here.
		// It must not be freed earlier, because fd.shape is read during that call.
		shape.dispose();
		// Stores the bean's name as user data, so any code holding the fixture can look up which
		// bean it came from.
		fixture.setUserData(fb.getName());
		return fixture;
	}
	
	/**
	 * Only the point of application is divided by rate; the force vector is unscaled. When the
	 * bean marks the force as acting at the centre, its point is not used.
	 */
	private static void applyForce(Body body, ForceBean fb,float rate) {
		if (fb.isCenter()) {
			body.applyForceToCenter(fb.getForceX(), fb.getForceY(), fb.isWake());
		} else {
			body.applyForce(fb.getForceX(), fb.getForceY(), fb.getPointX()/rate, fb.getPointY()/rate, fb.isWake());
		}
	}
	
	/**
	 * Angular impulses and torques have no length component, so rate is not applied to them.
	 */
	private static void applyAngularImpulse(Body body, AngularImpulseBean aib) {
		body.applyAngularImpulse(aib.getImpulse(), aib.isWake());
	}
	
	/**
	 * The impulse vector is passed unscaled and the application point is divided by rate. The wake
	 * flag decides whether the impulse wakes a sleeping body.
	 */
	private static void applyLinearImpulse(Body body, LinearImpulseBean lib,float rate) {
		body.applyLinearImpulse(lib.getImpulseX(), lib.getImpulseY(), lib.getPointX()/rate, lib.getPointY()/rate, lib.isWake());
	}
	
	private static void applyTorque(Body body, TorqueBean tqb) {
		body.applyTorque(tqb.getTorque(), tqb.isWake());
	}
	
	
	/**
	 * Builds one joint from its bean, looking up both bodies by name in bodyMap; neither
	 * createWorld nor createBody records names, so the caller must supply the map. Unlike body and
	 * fixture values, anchors, axes, lengths and targets go to Box2D as given, with no division by
	 * rate.
	 */
	public Joint createJoint(World world,JointBean bean,Map<String, Body> bodyMap){
		Joint joint;
		switch(bean.getJointType()){
		case DistanceJoint:
			DistanceJointBean db = (DistanceJointBean)bean;
			DistanceJointDef dd = new DistanceJointDef();
			dd.bodyA = bodyMap.get(db.getBodyA());
			dd.bodyB = bodyMap.get(db.getBodyB());
			dd.collideConnected = db.isCollideConnected();
			dd.dampingRatio = db.getDampingRatio();
			dd.frequencyHz = db.getFrequencyHz();
			// initialize sets the local anchors from the two world anchors and sets length to the
			// distance between them. The next line then replaces that length with the bean's
			// value, so the order of these two lines decides which value is used.
			dd.initialize(dd.bodyA, dd.bodyB, new Vector2(db.getAnchorAX(),db.getAnchorAY()), new Vector2(db.getAnchorBX(),db.getAnchorBY()));
			dd.length = db.getLength();
			joint = world.createJoint(dd);
			break;
		case FrictionJoint:
			FrictionJointBean fb = (FrictionJointBean)bean;
			FrictionJointDef fd = new FrictionJointDef();
			fd.bodyA = bodyMap.get(fb.getBodyA());
			fd.bodyB = bodyMap.get(fb.getBodyB());
			fd.collideConnected = fb.isCollideConnected();
			fd.maxForce = fb.getMaxForce();
			fd.maxTorque = fb.getMaxTorque();
			// initialize turns the single world anchor into a local anchor on each body.
			fd.initialize(fd.bodyA, fd.bodyB, new Vector2(fb.getAnchorX(),fb.getAnchorY()));
			joint = world.createJoint(fd);
			break;
		case MotorJoint:
			MotorJointBean mb = (MotorJointBean)bean;
			MotorJointDef md = new MotorJointDef();
			md.bodyA = bodyMap.get(mb.getBodyA());
			md.bodyB = bodyMap.get(mb.getBodyB());
			md.collideConnected = mb.isCollideConnected();
			md.maxForce = mb.getMaxForce();
			md.maxTorque = mb.getMaxTorque();
			// initialize computes linearOffset and angularOffset from the bodies' current
			// positions. The next line then overwrites angularOffset from the bean, while the
			// computed linearOffset stays.
			md.initialize(md.bodyA, md.bodyB);
			md.angularOffset = mb.getAngularOffset();
			joint = world.createJoint(md);
			break;
		case MouseJoint:
			MouseJointBean mouseBean = (MouseJointBean)bean;
			MouseJointDef mouseDef = new MouseJointDef();
			mouseDef.bodyA = bodyMap.get(mouseBean.getBodyA());
			mouseDef.bodyB = bodyMap.get(mouseBean.getBodyB());
			mouseDef.collideConnected =  mouseBean.isCollideConnected();
			mouseDef.dampingRatio = mouseBean.getDampingRatio();
			mouseDef.frequencyHz = mouseBean.getFrequencyHz();
			mouseDef.maxForce = mouseBean.getMaxForce();
			// A mouse joint has no initialize here. The target is a world point set directly, and
			// no anchor is taken from the bean.
			mouseDef.target.set(mouseBean.getTargetX(),mouseBean.getTargetY());
			joint = world.createJoint(mouseDef);
			break;
		case PrismaticJoint:
			PrismaticJointBean pb = (PrismaticJointBean)bean;
			PrismaticJointDef pd = new PrismaticJointDef();
			pd.bodyA = bodyMap.get(pb.getBodyA());
			pd.bodyB = bodyMap.get(pb.getBodyB());
			pd.collideConnected = pb.isCollideConnected();
			pd.enableLimit = pb.isEnableLimit();
			pd.enableMotor = pb.isEnableMotor();
			pd.lowerTranslation = pb.getLowerTranslation();
			pd.maxMotorForce = pb.getMaxMotorForce();
			pd.motorSpeed = pb.getMotorSpeed();
			pd.upperTranslation = pb.getUpperTranslation();
			// initialize derives the local anchors, local axis and referenceAngle from the current
			// body poses. The following line then replaces referenceAngle with the bean's value;
			// set before initialize, it would be overwritten.
			pd.initialize(pd.bodyA, pd.bodyB, new Vector2(pb.getAnchorX(),pb.getAnchorY()), new Vector2(pb.getAxisX(),pb.getAxisY()));
			pd.referenceAngle = pb.getReferenceAngle();
			joint = world.createJoint(pd);
			break;
		case PulleyJoint:
			PulleyJointBean pulleyBean = (PulleyJointBean)bean;
			PulleyJointDef pulleyDef = new PulleyJointDef();
			pulleyDef.bodyA = bodyMap.get(pulleyBean.getBodyA());
			pulleyDef.bodyB = bodyMap.get(pulleyBean.getBodyB());
			pulleyDef.collideConnected = pulleyBean.isCollideConnected();
			pulleyDef.ratio = pulleyBean.getRatio();
			// The ratio goes in twice, as a field and as an argument to initialize. initialize
			// also computes lengthA and lengthB from the ground and body anchors, and the bean's
			// lengths then replace those computed values.
			pulleyDef.initialize(pulleyDef.bodyA, pulleyDef.bodyB, new Vector2(pulleyBean.getGroundAnchorAX(),pulleyBean.getGroundAnchorAY()), new Vector2(pulleyBean.getGroundAnchorBX(),pulleyBean.getGroundAnchorBY()), new Vector2(pulleyBean.getAnchorAX(),pulleyBean.getAnchorAY()), new Vector2(pulleyBean.getAnchorBX(),pulleyBean.getAnchorBY()), pulleyBean.getRatio());
			pulleyDef.lengthA = pulleyBean.getLengthA();
			pulleyDef.lengthB = pulleyBean.getLengthB();
			joint = world.createJoint(pulleyDef);
			break;
		case RevoluteJoint:
			RevoluteJointBean rb = (RevoluteJointBean)bean;
			RevoluteJointDef rd = new RevoluteJointDef();
			rd.bodyA = bodyMap.get(rb.getBodyA());
			rd.bodyB = bodyMap.get(rb.getBodyB());
			rd.collideConnected = rb.isCollideConnected();
			rd.enableLimit = rb.isEnableLimit();
			rd.enableMotor = rb.isEnableMotor();
			rd.lowerAngle = rb.getLowerAngle();
			rd.maxMotorTorque = rb.getMaxMotorTorque();
			rd.motorSpeed = rb.getMotorSpeed();
			rd.upperAngle = rb.getUpperAngle();
			// As with the prismatic joint, initialize computes referenceAngle from the current
			// body angles, and the next line overrides it with the bean's value.
			rd.initialize(rd.bodyA, rd.bodyB, new Vector2(rb.getAnchorX(),rb.getAnchorY()));
			rd.referenceAngle = rb.getReferenceAngle();
			joint = world.createJoint(rd);
			break;
		case RopeJoint:
			RopeJointBean ropeBean = (RopeJointBean)bean;
			RopeJointDef ropeDef = new RopeJointDef();
			ropeDef.bodyA = bodyMap.get(ropeBean.getBodyA());
			ropeDef.bodyB = bodyMap.get(ropeBean.getBodyB());
			ropeDef.collideConnected = ropeBean.isCollideConnected();
			// Only the bodies, collideConnected and maxLength are set; the local anchors keep
			// their RopeJointDef defaults.
			ropeDef.maxLength = ropeBean.getMaxLength();
			joint = world.createJoint(ropeDef);
			break;
		case WeldJoint:
			WeldJointBean weldBean = (WeldJointBean)bean;
			WeldJointDef weldDef = new WeldJointDef();
			weldDef.bodyA = bodyMap.get(weldBean.getBodyA());
			weldDef.bodyB = bodyMap.get(weldBean.getBodyB());
			weldDef.collideConnected = weldBean.isCollideConnected();
			weldDef.dampingRatio = weldBean.getDampingRatio();
			weldDef.frequencyHz = weldBean.getFrequencyHz();
			// initialize derives the local anchors and referenceAngle, and the following line
			// replaces referenceAngle from the bean.
			weldDef.initialize(weldDef.bodyA, weldDef.bodyB, new Vector2(weldBean.getAnchorX(),weldBean.getAnchorY()));
			weldDef.referenceAngle = weldBean.getReferenceAngle();
			joint = world.createJoint(weldDef);
			break;
		case WheelJoint:
			WheelJointBean wheelBean = (WheelJointBean)bean;
			WheelJointDef wheelDef = new WheelJointDef();
			wheelDef.bodyA = bodyMap.get(wheelBean.getBodyA());
			wheelDef.bodyB = bodyMap.get(wheelBean.getBodyB());
			wheelDef.collideConnected = wheelBean.isCollideConnected();
			wheelDef.dampingRatio = wheelBean.getDampingRatio();
			wheelDef.enableMotor = wheelBean.isEnableMotor();
			wheelDef.frequencyHz = wheelBean.getFrequencyHz();
			wheelDef.maxMotorTorque = wheelBean.getMaxMotorTorque();
			wheelDef.motorSpeed = wheelBean.getMotorSpeed();
			// initialize takes the anchor and axis in world space and sets only the bodies, the
			// local anchors and the local axis. The damping, frequency and motor values set above
			// stay as they are.
			wheelDef.initialize(wheelDef.bodyA, wheelDef.bodyB, new Vector2(wheelBean.getAnchorX(), wheelBean.getAnchorY()), new Vector2(wheelBean.getAxisX(),wheelBean.getAxisY()));
			joint = world.createJoint(wheelDef);
			break;
		// A gear joint, and any other type, gets a plain JointDef with only the bodies and
		// collideConnected. None of the bean's other values are applied.
		case GearJoint:
		default:{
			JointDef def = new JointDef();
			def.bodyA = bodyMap.get(bean.getBodyA());
			def.bodyB = bodyMap.get(bean.getBodyB());
			def.collideConnected = bean.isCollideConnected();
			joint = world.createJoint(def);
			break;
			}
		}
		return joint;
	}
}
