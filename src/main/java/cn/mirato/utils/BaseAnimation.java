/*
 * A scene2d widget that plays frame animations from a name-keyed table, with a queue of follow-ups
 * and an optional default. add builds each Animation from a sprite sheet whose file name encodes
 * its grid, from separate images, or from given regions. play starts one at once or queues it; act
 * advances time and, when the current one finishes a cycle, moves to the next queued one or back
 * to the default. Each switch resizes the widget to the new frame size while keeping its center.
 */
package cn.mirato.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

public class BaseAnimation extends Widget implements Dispose{
	private Animation<TextureRegion> defaultAnim;
	private Animation<TextureRegion> currentAnim;
	private TextureRegion currentFrame;
	/**
	 * Parallel queues: the play mode at index i belongs to the animation at index i, and act
	 * removes both heads together.
	 */
	private Array<Animation<TextureRegion>> nextAnims = new Array<Animation<TextureRegion>>();
	private Array<Animation.PlayMode> nextPlayMode = new Array<Animation.PlayMode>();
	private float stateTime = 0;
	private HashMap<String, Animation<TextureRegion>> anims = new HashMap<String, Animation<TextureRegion>>();

	public void setDefaultAnim(Animation<TextureRegion> anim) {
		// Also true while both are still null, so the first default given starts playing at once.
		if (currentAnim == defaultAnim)
			setCurrent(anim);
		defaultAnim = anim;
	}

	/**
	 * 添加动画
	 * 
	 * @param name
	 *            名字
	 * @param path
	 *            图集路径
	 * @param mode
	 *            播放模式
	 */
	public void add(String name, String path, Animation.PlayMode mode) {
		// Text between the first and last dot of the whole path encodes the sheet as columns x
		// rows f frames d milliseconds. For "run.4x2f7d80.png" it gives w 4, h 2, f 7, d 80: cells
		// of a quarter width and half height, frames taken row by row, 0.08 s each.
		String form = path.substring(path.indexOf(".") + 1, path.lastIndexOf("."));
		int w = Integer.parseInt(form.substring(0, form.indexOf("x")));
		int h = Integer.parseInt(form.substring(form.indexOf("x") + 1, form.indexOf("f")));
		int f = Integer.parseInt(form.substring(form.indexOf("f") + 1, form.indexOf("d")));
		int d = Integer.parseInt(form.substring(form.indexOf("d") + 1, form.length()));
		TextureRegion region = new TextureRegion((Texture) Resource.getResource().get(path));
		TextureRegion[][] regions = region.split(region.getRegionWidth() / w, region.getRegionHeight() / h);
		TextureRegion[] keyFrames = new TextureRegion[f];
		for (int i = 0; i < keyFrames.length; i++) {
			keyFrames[i] = regions[i / w][i % w];
		}
		Animation<TextureRegion> anim = new Animation<TextureRegion>(d / 1000f, keyFrames);
		anim.setPlayMode(mode);
		anims.put(name, anim);
	}

	public void add(String name, PlayMode mode, float deltaTime, TextureRegion[] regions) {
		Animation<TextureRegion> anim = new Animation<TextureRegion>(deltaTime, regions);
		anim.setPlayMode(mode);
		anims.put(name, anim);
	}

	/**
	 * 添加动画
	 * 
	 * @param name
	 *            名字
	 * @param resources
	 *            动画序列帧
	 */
	public void add(String name, PlayMode mode, float deltaTime, String... resources) {
		TextureRegion[] keyFrames = new TextureRegion[resources.length];
		for (int i = 0; i < resources.length; i++) {
			for (int j = 0; j < i; j++) {
				// Strings are compared by reference, so only the same String object reuses an
				// earlier frame's region.
				if (resources[i] == resources[j]) {
					keyFrames[i] = keyFrames[j];
					break;
				}
			}
			if (keyFrames[i] == null)
				keyFrames[i] = new TextureRegion((Texture) Resource.getResource().get(resources[i]));
		}
		Animation<TextureRegion> anim = new Animation<TextureRegion>(deltaTime, keyFrames);
		anim.setPlayMode(mode);
		anims.put(name, anim);
	}

	/**
	 * 添加动画
	 * 
	 * @param name
	 *            名字
	 * @param path
	 *            图集路径
	 */
	public void add(String name, String path) {
		add(name, path, PlayMode.NORMAL);
	}

	/**
	 * 获取动画
	 * 
	 * @param name
	 * @return
	 */
	public Animation<TextureRegion> getAnim(String name) {
		return anims.get(name);
	}

	/**
	 * 当前动画
	 * 
	 * @return
	 */
	public Animation<TextureRegion> currentAnim() {
		return currentAnim;
	}

	/**
	 * 播放动画
	 * 
	 * @param name
	 * @param now
	 *            是否立即播放（清除之后的播放队列）
	 * @param mode
	 *            播放模式
	 */
	public void play(String name, boolean now, PlayMode mode) {
		// The mode is set on the stored Animation itself, so it holds for every later use of that
		// name.
		if (currentAnim == null) {
			setCurrent(anims.get(name));
			anims.get(name).setPlayMode(mode);
		} else if (now) {
			setCurrent(anims.get(name));
			anims.get(name).setPlayMode(mode);
			nextAnims.clear();
			nextPlayMode.clear();
		} else {
			nextAnims.add(anims.get(name));
			nextPlayMode.add(mode);
		}
	}

	/**
	 * 播放动画
	 * 
	 * @param name
	 */
	public void play(String name) {
		play(name, PlayMode.NORMAL);
	}

	/**
	 * 播放多次
	 * 
	 * @param name
	 * @param times
	 */
	public void play(String name, int times) {
		// Queues times copies; if nothing is playing, the first copy starts at once.
		for (int i = 0; i < times; i++)
			play(name, PlayMode.NORMAL);
	}

	/**
	 * 播放动画
	 * 
	 * @param name
	 *            名字
	 * @param mode
	 *            播放模式
	 */
	public void play(String name, PlayMode mode) {
		play(name, false, mode);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Time comes from Gdx.graphics.getDeltaTime(), not the delta argument.
		stateTime += Gdx.graphics.getDeltaTime(); // 时间累加
		if (currentAnim != null && currentFinish()) {
			if (nextAnims != null && nextAnims.size > 0) {
				setCurrent(nextAnims.first());
				nextAnims.first().setPlayMode(nextPlayMode.removeIndex(0));
				nextAnims.removeIndex(0);
			} else {
				// A finished NORMAL animation with nothing queued returns to the default; other
				// modes keep cycling.
				if (currentAnim.getPlayMode() == PlayMode.NORMAL && defaultAnim != null)
					setCurrent(defaultAnim);
			}
		} else if (currentAnim == null && defaultAnim != null)
			setCurrent(defaultAnim);
	}

	private void setCurrent(Animation<TextureRegion> current) {
		stateTime = 0;
		currentAnim = current;
		refreshSize();
	}

	public boolean currentFinish() {
		// Requires a current animation. True in the first frame slot after each full cycle: with 4
		// frames of 0.1 s (0.4 s), at 0.45 s, 0.45 % 0.4 = 0.05 < 0.1 gives true; at 0.55 s it is
		// false.
		return stateTime > currentAnim.getAnimationDuration() && stateTime % currentAnim.getAnimationDuration() < currentAnim.getFrameDuration();
	}

	private void refreshSize() {
		// 更新尺寸和位置
		float w = getWidth();
		float h = getHeight();
		setSize(currentAnim.getKeyFrames()[0].getRegionWidth(), currentAnim.getKeyFrames()[0].getRegionHeight());
		// Keeps the center fixed: 100×100 at (0, 0) changed to 120×80 moves to (-10, 10).
		setPosition(getX() - (getWidth() - w) * 0.5f, getY() - (getHeight() - h) * 0.5f);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		validate();
		if (currentAnim != null) {
			currentFrame = currentAnim.getKeyFrame(stateTime); // 获取当前 的TextureRegion
			// Drawn at the region's own size at the widget position; actor scale, rotation and
			// color are not applied.
			batch.draw(currentFrame, getX(), getY()); // 绘制当前帧
		}
	}

	/**
	 * 释放资源
	 */
	@Override
	public void dispose() {
	}
}
