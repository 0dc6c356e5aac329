/*
 * Tests CCParticleActor on the shipped tuowei.plist. Helpers add it to a plain Group, step that
 * Group in fixed 0.02 frames, and draw into a Mockito Batch to recover each particle's centre from
 * the captured arguments. The tests check that a finite duration stops emission, that -1 keeps it
 * going, and that reset clears and restarts it. They also check auto-removal from the parent and
 * whether particles follow the actor when it moves.
 */
package com.elrotro.particleutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.atLeast;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import cn.mirato.utils.GameTest;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

/** Checks the trail emitter as CanvasEN drives it, on the shipped tuowei.plist. */
public class CCParticleActorTest extends GameTest {

    private static CCParticleActor trail(Group parent, boolean autoRemove) {
        CCParticleActor cc = new CCParticleActor("common/canvas/tuowei.plist");
        // Auto-removal is set before the actor joins the parent, so it applies from the first act.
        cc.setAutoRemoveOnFinish(autoRemove);
        parent.addActor(cc);
        return cc;
    }

    private static void run(Group parent, float seconds) {
        // Float accumulation makes the frame count approximate, so 0.1 seconds gives 5 or 6 frames
        // depending on where the sum lands.
        for (float t = 0; t < seconds; t += 0.02f) parent.act(0.02f);
    }

    /** Draws the actor into a mock batch and returns the x of each drawn particle's centre. */
    private static List<Float> drawnX(CCParticleActor cc) {
        Batch batch = mock(Batch.class);
        cc.draw(batch, 1);
        List<Float> xs = new ArrayList<>();
        ArgumentCaptor<Float> x = ArgumentCaptor.forClass(Float.class);
        ArgumentCaptor<Float> w = ArgumentCaptor.forClass(Float.class);
        // atLeast(0) lets verify pass with no draws at all, leaving the captors and the result
        // empty. Only the five-argument draw(Texture, x, y, width, height) overload is counted.
        verify(batch, atLeast(0))
                .draw(any(Texture.class), x.capture(), anyFloat(), w.capture(), anyFloat());
        for (int i = 0; i < x.getAllValues().size(); i++) {
            // The centre is x plus half the width, so x 95 with width 10 gives 100.
            xs.add(x.getAllValues().get(i) + w.getAllValues().get(i) / 2);
        }
        return xs;
    }

    @Test
    public void finiteDurationStopsEmittingAndAutoRemoveDecidesTheParent() {
        for (boolean autoRemove : new boolean[] {false, true}) {
            Group parent = new Group();
            CCParticleActor cc = trail(parent, autoRemove);
            // Each test sets the duration and then calls reset so that emission restarts under the
            // new value.
            cc.set_duration(0.2f);
            cc.reset();
            run(parent, 0.1f);
            assertTrue(drawnX(cc).size() > 0);
            // One more second outlasts the 0.2 duration and the live particles, so nothing is
            // drawn. The parent is cleared only when auto-removal is on.
            run(parent, 1);
            assertEquals(0, drawnX(cc).size());
            if (autoRemove) assertNull(cc.getParent()); else assertSame(parent, cc.getParent());
        }
    }

    @Test
    public void minusOneKeepsEmittingAndResetStartsAgain() {
        Group parent = new Group();
        CCParticleActor cc = trail(parent, false);
        cc.set_duration(-1);
        cc.reset();
        run(parent, 5);
        assertTrue(drawnX(cc).size() > 10);
        // Shortening the duration without a reset still ends emission, so one second later nothing
        // is drawn.
        cc.set_duration(0.1f);
        run(parent, 1);
        assertEquals(0, drawnX(cc).size());
        cc.set_duration(-1);
        cc.reset();
        run(parent, 0.1f);
        assertTrue(drawnX(cc).size() > 0);
        // Reset clears live particles at once, with no act in between.
        cc.reset();
        assertEquals(0, drawnX(cc).size());
    }

    @Test
    public void positionTypeOneLeavesParticlesWhereTheyWereEmitted() {
        for (int type : new int[] {1, 0}) {
            Group parent = new Group();
            CCParticleActor cc = trail(parent, false);
            cc.setPositionType(type);
            // Particles are emitted at x 100 for about 0.05 seconds, then the actor moves to 500
            // before drawing. With type 1 they stay within 10 of 100, and with type 0 they follow
            // to 500.
            cc.setPosition(100, 0);
            cc.set_duration(-1);
            cc.reset();
            run(parent, 0.05f);
            cc.setPosition(500, 0);
            List<Float> xs = drawnX(cc);
            assertTrue(xs.size() > 0);
            for (float x : xs) assertEquals(type == 1 ? 100 : 500, x, 10);
        }
    }
}
