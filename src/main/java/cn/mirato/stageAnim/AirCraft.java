/*
 * Plays a fly-through stage transition: a background that zooms in, five cloud images and a spine
 * aircraft. in scales the background up from zero, flies the aircraft from the left edge to the
 * centre and scatters clouds that drift left while fading in, running finish once the aircraft
 * arrives. out flies the aircraft off to the right, shrinks and fades the clouds, shrinks the
 * background, then removes the group and runs finish. Sounds are registered once in the
 * constructor and played by key.
 */
package cn.mirato.stageAnim;

import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseStage;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.utils.Align;
import com.elrotro.widget.SpineGroup;

public class AirCraft extends SpineAnim{
	private BaseImage bg;
	private SpineGroup aircraft;
	private BaseImage[] clouds;
	protected AirCraft() {
		bg = new BaseImage("common/stageanim/aircraft/bg.png");
		bg.setOrigin(Align.center);
		aircraft = new SpineGroup("common/stageanim/aircraft/aircraft.atlas");
		aircraft.setSizeToSpine();
		aircraft.playAnim("idle", true);
		addActor(bg);
		clouds = new BaseImage[5];
		for (int i = 0; i < clouds.length; i++) {
			clouds[i] = new BaseImage("common/stageanim/aircraft/cloud.png");
			clouds[i].setOrigin(Align.center);
			// Per-cloud sign pair used as scale multipliers, so some clouds are mirrored: i=0
			// (1,1), i=1 (-1,1), i=2 (1,-1), i=3 (-1,1), i=4 (1,1).
			clouds[i].setUserObject(new Vector2(i % 2 == 0 ? 1 : -1, i % 3 == 2 ? -1 : 1));
			addActor(clouds[i]);
		}
		// Added after the clouds so the aircraft is drawn above them.
		addActor(aircraft);
		sounds.add("in", "common/sound/sfx_zoom_in.mp3", 1);
		sounds.add("out", "common/sound/sfx_zoom_out.mp3", 1);
		sounds.add("pass", "common/sound/sfx_pass_plane.mp3", 1);
	}
	
	@Override
	public void loading(BaseStage stage, final Runnable finish) {	
	}
	
	@Override
	public void in(BaseStage stage, final Runnable finish) {
		sounds.play("in", false);
		sounds.play("pass", false);
		// Drops any actions left from an earlier in or out before positions are reset.
		clActions();
		bg.setPosition(getWidth()*0.5f, getHeight()*0.5f, Align.center);
		bg.setScale(0);
		bg.addAction(Actions.delay(0.1f, Actions.scaleTo(3.0f, 3.0f, 0.8f)));
		// Its right edge sits at x=0, so the aircraft starts just off the left side.
		aircraft.setPosition(0, getHeight()*0.45f, Align.right);
		aircraft.addAction(Actions.sequence(
				Actions.moveToAligned(getWidth()*0.5f, aircraft.getY(Align.center), Align.center, 1.f)
				, Actions.run(finish)
				));
		for (int i = 0; i < clouds.length; i++) {
			Vector2 v = randomPos(i);
			Vector2 flip = (Vector2) clouds[i].getUserObject();
			// Starts at half size with the signs applied, so mirrored clouds stay mirrored as they
			// grow.
			clouds[i].setScale(flip.x*0.5f, flip.y*0.5f);
			clouds[i].setPosition(v.x, v.y, Align.center);
			clouds[i].setColor(1, 1, 1, 0);
			// Higher clouds end smaller, fainter and slower; at y = 0.65 of the height, maxScale
			// is 1 - 0.325 = 0.675, giving alpha 0.675 and a 405-unit drift.
			float maxScale = 1 - v.y/getHeight()*0.5f;
			ParallelAction pa = new ParallelAction();
			pa.addAction(Actions.scaleTo(flip.x*maxScale, flip.y*maxScale, 0.8f));
			pa.addAction(Actions.alpha(maxScale, 0.8f));
			pa.addAction(Actions.moveBy(-600*maxScale, 0, 5));
			clouds[i].addAction(pa);
		}
		stage.addActor(this);		
	}

	private void clActions(){
		bg.clearActions();
		aircraft.clearActions();
		for (int i = 0; i < clouds.length; i++) {
			clouds[i].clearActions();
		}
	}
	
	@Override
	public void out(BaseStage stage, final Runnable finish) {
		sounds.play("out", false);
		// Actions started by in are not cleared here; the new ones are added alongside.
		stage.addActor(this);
		// Shrink runs from 0.7s to 1.1s, then a 0.5s pause, so removal and finish happen at 1.6s.
		bg.addAction(Actions.sequence(
				Actions.delay(0.7f,
						Actions.scaleTo(0, 0, 0.4f)
						)
				, Actions.delay(0.5f)
				, Actions.run(new Runnable() {
					public void run() {
						remove();
						finish.run();
					}
				})
				));
		// Moves the aircraft's left edge to the group's right edge, taking it fully off screen.
		aircraft.addAction(Actions.moveToAligned(getWidth(), aircraft.getY(Align.left), Align.left, 1.f));
		for (int i = 0; i < clouds.length; i++) {
			Vector2 flip = (Vector2) clouds[i].getUserObject();
			ParallelAction para = Actions.parallel();
			para.addAction(Actions.scaleTo(flip.x*0.5f, flip.y*0.5f, 1.f));
			para.addAction(Actions.alpha(0, 1));
			// Each cloud waits 0.5s then shrinks to half and fades over 1s, done by 1.5s, before
			// removal.
			clouds[i].addAction(Actions.sequence(Actions.delay(0.5f), para));
		}
	}

	/**
	 * Picks a random point around a fixed anchor for each cloud index, jittered by up to 80
	 * horizontally and 50 vertically; index 1 lands with x within 0.25 of the width plus or minus
	 * 80.
	 */
	private Vector2 randomPos(int index){
		float x = getWidth()*0.5f;
		float y = getHeight()*0.5f;
		float dx = 80;
		float dy = 50;
		switch(index){
		case 0:
			x = getWidth()*0.3f;
			y = getHeight()*0.65f;
			break;
		case 1:
			x = getWidth()*0.25f;
			y = getHeight()*0.25f;
			break;
		case 2:
			x = getWidth()*0.80f;
			y = getHeight()*0.85f;
			break;
		case 3:
			x = getWidth()*1.00f;
			y = getHeight()*0.5f;
			break;
		case 4:
			x = getWidth()*0.95f;
			y = getHeight()*0.1f;
			break;
		case 5:
			dx = getWidth()*0.5f;
			dy = getHeight()*0.5f;
			break;
		default:
			break;
		}
		return new Vector2(MathUtils.random(x - dx, x + dx), MathUtils.random(y - dy, y + dy));
	}
}
