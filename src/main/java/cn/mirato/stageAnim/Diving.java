/*
 * Plays an underwater stage transition: a background, two looping bubble spines, seven fish images
 * and a diving rabbit spine. in fades the whole group in, raises the background from below, resets
 * each fish to its start point and swims it 300 units toward the centre, brings the rabbit in from
 * the right, and runs finish at 1.5s. out swims the fish 1000 units outward, sends the rabbit up
 * and off to the left, fades the group from 2s to 2.5s, then removes it and runs finish.
 */
package cn.mirato.stageAnim;

import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseStage;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.elrotro.widget.SpineGroup;

/**
 * 浅海
 */
public class Diving extends SpineAnim{
	private Fish[] fishes;//鱼
	/**
	 * Start positions kept so in can put each fish back after out has moved it away.
	 */
	private Vector2[] points;
	private BaseImage bg;
	private SpineGroup bubble;
	private SpineGroup bubble1;
	private SpineGroup rabbit; 	//潜水兔
	public Diving() {
		bg = new BaseImage("common/stageanim/diving/BG.png");
		// The vertical scale divides by the image height less 50, so the background ends up
		// slightly taller than the group.
		bg.setScale(getWidth()/bg.getWidth(), getHeight()/(bg.getHeight() - 50));
		addActor(bg);
		bubble = new SpineGroup("common/stageanim/diving/bubble.atlas");
		bubble.setPosition(100,  0);
		bubble.setScale(2);
		bubble.playAnim("bubble", true);
		addActor(bubble);
		bubble1 = new SpineGroup("common/stageanim/diving/bubble.atlas");
		bubble1.setPosition(900,  100);
		bubble1.playAnim("bubble", true);
		addActor(bubble1);
		initFish();
		rabbit= new SpineGroup("common/stageanim/diving/qianshui.atlas");
		rabbit.playAnim("idle", true);
		// Added after the fish so the rabbit is drawn above them.
		addActor(rabbit);
		sounds.add("pass", "common/sound/sfx_pass_underwater.mp3", 1);
	}

	private void initFish(){
		fishes = new Fish[7];
		String[] path = new String[]{"common/stageanim/diving/s3.png",
				"common/stageanim/diving/s5.png",
				"common/stageanim/diving/s6.png",
				"common/stageanim/diving/s1.png",
				"common/stageanim/diving/s2.png",
				"common/stageanim/diving/s4.png",
				"common/stageanim/diving/s1.png"};
		// 0 swims right and 1 swims left; the first three fish start on the left side, the last
		// four on the right.
		int[] dirs = new int[]{0, 0, 0, 1, 1, 1, 1};
		points = new Vector2[]{
				new Vector2(100, 500),
				new Vector2(-100, 350),
				new Vector2(250, 200),
				new Vector2(1100, 550),
				new Vector2(1300, 450),
				new Vector2(900, 400),
				new Vector2(1200, 100)
		};
		// Index-aligned with path, dirs and points; the loop below reads all four at the same
		// index.
		float[] scales = new float[]{1, 0.8f, 0.5f, 0.5f, 1,  1, 0.8f};
		for(int i=0; i<7; i++){
			fishes[i] = new Fish(path[i],  dirs[i], points[i], scales[i]);
			addActor(fishes[i]);
		}
	}
	
	@Override
	public void in(BaseStage stage, final Runnable finish) {
		sounds.play("pass", false);
		clActions();
		// Fades the whole group, so every child's alpha is multiplied by it.
		setColor(1, 1, 1, 0);
		addAction(Actions.alpha(1f, 1.5f));

		bg.setPosition(0, -getHeight());
		SequenceAction sequence = Actions.sequence();
		sequence.addAction(Actions.moveTo(0.0f, 0.0f, 1));
		sequence.addAction(Actions.delay(0.5f));
		sequence.addAction(Actions.run(finish));
		bg.addAction(sequence);
		for(int i=0; i<7; i++){
			// Resets from the stored start points, since out leaves each fish 1000 units further
			// out.
			fishes[i].setPoint(points[i]);
			if(fishes[i].getDirection()==0){
				fishes[i].addAction(Actions.moveBy(300, 0, 1.5f));
			}else{
				fishes[i].addAction(Actions.moveBy(-300, 0, 1.5f));
			}
		}
		// The rabbit starts 100 units past the right edge.
		rabbit.setPosition(getWidth()+100, 100);
		rabbit.addAction(Actions.sequence(
				Actions.moveTo(900, 200, 1.5f)));
		stage.addActor(this);	
	}

	@Override
	public void out(BaseStage stage, final Runnable finish) {
		// clActions clears only the children; actions on the group itself are left running.
		clActions();
		addAction(Actions.sequence(
				Actions.delay(2.f,
						Actions.alpha(0.0f, 0.5f)
				)
				, Actions.run(new Runnable() {
					public void run() {
						remove();
						finish.run();
					}
				})));
		for(Fish f:fishes){
			if(f.getDirection()==0){
				// The 2.5s swim ends when the group is removed.
				f.addAction(Actions.moveBy(1000, 0, 2.5f));
			}else{
				f.addAction(Actions.moveBy(-1000, 0, 2.5f));
			}
		}
		// The rabbit rises toward the upper left, then leaves past the left edge, taking 2s in
		// total.
		rabbit.addAction(Actions.sequence(
				Actions.moveTo(300, 400, 1.f),
				Actions.moveTo(-300, 300, 1.f)
				));
		stage.addActor(this);
	}
	
	@Override
	public void loading(BaseStage stage, final Runnable finish) {
	}
	
	public void clActions(){
		rabbit.clearActions();
		bg.clearActions();
		for(Fish f:fishes){
			f.clearActions();
		}
	}

	/**
	 * An image with a fixed swim direction: 0 moves right and 1 moves left in in and out.
	 */
	private class Fish extends BaseImage{
		private int direction;
		public Fish(String path, int direction, Vector2 point, float scaleXY) {
			setDrawable(path);
			this.direction = direction;
			setPosition(point.x, point.y);
			setScale(scaleXY);
		}
		public int getDirection(){
			return direction;
		}
		public void setPoint(Vector2 point){
			setPosition(point.x, point.y);
		}
		
	}
}
