/*
 * Builds a reusable screen transition. in() grows four tinted circles at the screen center in
 * staggered order while an excavator Spine carrying a duck drives from past the left edge to the
 * middle, then calls finish. out() shrinks the circles in reverse order and drives the excavator
 * off the right edge, then detaches itself and calls finish. Both phases first clear old actions,
 * because the same instance is reused.
 */
package cn.mirato.stageAnim;

import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseSpine;
import cn.mirato.utils.BaseStage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.elrotro.widget.SpineGroup;

public class Excavator extends SpineAnim {
	private int[] colors = { 0xbff702ff, 0xbee606ff, 0x9dca02ff, 0xd9e309ff };
	private BaseImage[] circles = new BaseImage[colors.length];
	private SpineGroup excavator;
	private BaseSpine duck;

	protected Excavator() {
		for (int i = 0; i < circles.length; i++) {
			circles[i] = new BaseImage("common/stageanim/exvactor/circle.png");
			circles[i].setColor(new Color(colors[i]));
			// The user object holds each circle's resting scale, read back in in() and out(): 1.8,
			// 1.63, 1.46, 1.29 for i = 0..3, so later circles, drawn on top, are smaller.
			circles[i].setUserObject(1.8f - i * 0.17f);
			circles[i].setOrigin(Align.center);
			circles[i].setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);
			addActor(circles[i]);
		}
		excavator = new SpineGroup("common/stageanim/exvactor/exvacator.atlas");
		excavator.setSizeToSpine();
		excavator.playAnim("idle", true);
		duck = new BaseSpine("common/stageanim/exvactor/duck.atlas");
		duck.playAnim("up_down", true);
		duck.setPosition(275, 5);
		excavator.addActor(duck);
		addActor(excavator);
		sounds.add("pass", "common/sound/sfx_pass_rooter.mp3", 0.6f);
	}

	@Override
	public void in(final BaseStage last, final Runnable finish) {
		sounds.play("pass", false);
		clActions();
		for (int i = 0; i < circles.length; i++) {
			circles[i].setScale(0);
			float maxScale = (Float) circles[i].getUserObject();
			// Delays are 0.02, 0.18, 0.34 and 0.50 s; each circle overshoots its resting scale by
			// 0.15, then settles, all done by 1.3 s, before the 1.5 s drive ends.
			circles[i].addAction(Actions.sequence(Actions.delay(0.02f + i * 0.16f),
					Actions.scaleTo(maxScale + 0.15f, maxScale + 0.15f, 0.5f),
					Actions.scaleTo(maxScale, maxScale, 0.3f)));
		}
		// Right edge at x = 0 puts it just off screen; Align.right alone leaves y as its vertical
		// center, which the move keeps.
		excavator.setPosition(0, getHeight() * 0.3f, Align.right);
		excavator.addAction(Actions.sequence(
				Actions.moveToAligned(getWidth() * 0.5f, excavator.getY(Align.center), Align.center, 1.5f),
				Actions.run(finish)));
		last.addActor(this);
	}

	@Override
	public void out(final BaseStage current, final Runnable finish) {
		clActions();
		for (int i = 0; i < circles.length; i++) {
			float maxScale = (Float) circles[i].getUserObject();
			// Delays 0.50, 0.34, 0.18, 0.02 s reverse the entry order, so the smallest circle
			// shrinks first; all end by 1.1 s.
			circles[i]
					.addAction(Actions.sequence(Actions.delay(0.5f - i * 0.16f),
							Actions.scaleTo(maxScale + 0.15f, maxScale + 0.15f, 0.3f),
							Actions.scaleTo(0, 0, 0.3f)));
		}
		excavator.addAction(Actions.sequence(
				Actions.moveToAligned(getWidth(), excavator.getY(Align.left), Align.left, 1.5f),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						remove();
						finish.run();
					}
				})));
		current.addActor(this);
	}

	private void clActions() {
		for (BaseImage i : circles)
			i.clearActions();
		excavator.clearActions();
	}

	@Override
	public void loading(BaseStage current, Runnable finish) {
	}
}
