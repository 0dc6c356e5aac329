package cn.mirato.utils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * An actor that runs and draws a Spine skeleton, its origin at the actor's position. "x.atlas"
 * and "x.json" name the same skeleton.
 */
public class BaseSpine extends Actor {
	private static SkeletonRenderer renderer = new SkeletonRenderer();
	private Skeleton skeleton;
	private AnimationState state;
	private Runnable complete;
	private boolean loopComplete;

	public BaseSpine(String path) {
		String name = path.substring(0, path.lastIndexOf('.'));
		TextureAtlas atlas = Resource.getResource().get(name + ".atlas");
		SkeletonData data = new SkeletonJson(atlas).readSkeletonData(Resource.getFile(name + ".json"));
		skeleton = new Skeleton(data);
		state = new AnimationState(new AnimationStateData(data));
		state.addListener(new AnimationState.AnimationStateAdapter() {
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				if (complete != null && entry == state.getCurrent(0) && (loopComplete || !entry.getLoop()))
					complete.run();
			}
		});
		setSize(data.getWidth(), data.getHeight());
	}

	public Skeleton getSkeleton() {
		return skeleton;
	}

	public AnimationState getState() {
		return state;
	}

	public void setMix(String from, String to, float time) {
		state.getData().setMix(from, to, time);
	}

	/**
	 * complete runs each time the animation playing on track 0 ends (not one it blends out of); a
	 * looping one ends at every loop, and counts only when loopComplete is true.
	 */
	public void setComplete(Runnable complete, boolean loopComplete) {
		this.complete = complete;
		this.loopComplete = loopComplete;
	}

	public void playAnim(String animName, boolean loop) {
		playAnim(animName, loop, 0.2f, null);
	}

	/**
	 * Blends from the animation playing on track 0 over mixTime. complete (may be null) runs when
	 * the new animation ends.
	 */
	public void playAnim(String animName, boolean loop, float mixTime, Runnable complete) {
		if (state.getCurrent(0) != null) {
			setMix(state.getCurrent(0).getAnimation().getName(), animName, mixTime);
		}
		state.setAnimation(0, animName, loop);
		setComplete(complete, false);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		state.update(delta);
		state.apply(skeleton);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		skeleton.getColor().set(getColor()).a *= parentAlpha;
		skeleton.setPosition(getX(), getY());
		skeleton.setScale(getScaleX(), getScaleY());
		skeleton.updateWorldTransform();
		int src = batch.getBlendSrcFunc(), dst = batch.getBlendDstFunc();
		renderer.draw(batch, skeleton);
		batch.setBlendFunction(src, dst);
	}
}
