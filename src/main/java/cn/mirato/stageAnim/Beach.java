/*
 * Plays a beach stage transition from a background image, a wave image and a spine shell. in fades
 * the background in and runs finish at 1.1s, while the wave slides up from the lower left and, at
 * 0.8s, the shell is put behind the wave and starts its "in" animation. out slides the wave back
 * out and fades it, plays the shell's "out" animation, fades the background from 2s to 2.5s, then
 * removes the group and runs finish.
 */
package cn.mirato.stageAnim;

import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseSpine;
import cn.mirato.utils.BaseStage;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

/**
 * 沙滩
 */
public class Beach extends SpineAnim {
    private BaseImage bg;
    private BaseImage wave;
    private BaseSpine shell;

    protected Beach() {
        bg = new BaseImage("common/stageanim/beach/bg.png");
        wave = new BaseImage("common/stageanim/beach/wave.png");
        shell = new BaseSpine("common/stageanim/beach/beach.atlas");
        // The shell is not added here; in inserts it on each run.
        shell.setPosition(450, -150);
        // Stretches the background to the group's size as it is at construction.
        bg.setScale(getWidth() / bg.getWidth(), getHeight() / bg.getHeight());
        addActor(bg);
        addActor(wave);
        sounds.add("pass", "common/sound/sfx_pass_beach.mp3", 1);
    }

    @Override
    public void loading(BaseStage stage, final Runnable finish) {
    }

    @Override
    public void in(BaseStage stage, final Runnable finish) {
        sounds.play("pass", false);
        bg.setColor(1, 1, 1, 0);
        SequenceAction sequence = Actions.sequence();
        sequence.addAction(Actions.delay(0.8f, Actions.alpha(1, 0.3f)));
        sequence.addAction(Actions.run(finish));
        bg.addAction(sequence);
        wave.setColor(1, 1, 1, 0);
        // Starts one full group size down and to the left, off screen.
        wave.setPosition(-getWidth(), -getHeight());
        ParallelAction para = Actions.parallel();
        para.addAction(Actions.moveTo(-50, 0, 1.2f));
        para.addAction(Actions.delay(0.2f, Actions.alpha(0.8f, 0.8f)));
        para.addAction(Actions.delay(0.8f, Actions.run(new Runnable() {
            @Override
            public void run() {
                // Places the shell just before the wave among the children, so it is drawn beneath
                // the wave.
                addActorBefore(wave, shell);
                shell.playAnim("in", false);
                // Runs an update with zero elapsed time right after starting the animation, before
                // the next draw.
                shell.act(0);
            }
        })));
        wave.addAction(para);
        stage.addActor(this);
    }

    @Override
    public void out(BaseStage stage, final Runnable finish) {
        // finish waits the full 2.5s, after the wave's move (done at 1.55s) and fade (done at
        // 1.8s).
        bg.addAction(Actions.sequence(
                Actions.delay(2.f,
                        Actions.alpha(0.0f, 0.5f)
                )
                , Actions.run(new Runnable() {
            public void run() {
                remove();
                finish.run();
            }
        })));
        ParallelAction para = Actions.parallel();
        para.addAction(Actions.delay(0.45f, Actions.moveTo(-getWidth(), -getHeight(), 1.f)));
        para.addAction(Actions.sequence(Actions.delay(0.2f), Actions.alpha(0, 1.5f)));
        wave.addAction(Actions.delay(0.1f, para));
        // The shell's "out" animation starts 0.8s in, while the wave is still moving away.
        shell.addAction(Actions.delay(0.8f, Actions.run(new Runnable() {
            @Override
            public void run() {
                shell.playAnim("out", false);
            }
        })));
        stage.addActor(this);
    }
}
