/*
 * Base for full-screen art transitions sized to the game's width and height, with in, out and
 * loading phases each handed a finish callback. The static factory keeps at most one lazily built
 * instance per SpineType and returns it on every later request, so subclasses must reset their own
 * actors and actions at the start of each phase. disposeAll releases and forgets them, so the next
 * request rebuilds.
 */
package cn.mirato.stageAnim;

import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseStage;

import com.badlogic.gdx.math.MathUtils;

/**
 * 
 * 美术动画表现
 * 
 */
public abstract class SpineAnim extends BaseGroup {
	static public enum SpineType {
		aircraft, beach, excavator, diving
	}

	protected BaseSound sounds = new BaseSound(1.0f);

	/**
	 * 进入动画
	 */
	public abstract void in(BaseStage last, Runnable finish);

	/**
	 * 退出动画
	 */
	public abstract void out(BaseStage current, Runnable finish);

	/**
	 * 过渡动画，用于处理异步加载等流程
	 */
	public abstract void loading(BaseStage current, Runnable finish);

	protected SpineAnim() {
		setSize(BaseGame.WIDTH, BaseGame.HEIGHT);
	}

	private static AirCraft aircraft;
	private static Beach beach;
	private static Excavator excavator;
	private static Diving diving;

	public static final SpineAnim create(SpineType type) {
		SpineAnim stage;
		switch (type) {
		case beach:
			if (beach == null)
				beach = new Beach();
			stage = beach;
			break;
		case excavator:
			if (excavator == null)
				excavator = new Excavator();
			stage = excavator;
			break;
		case diving:
			if (diving == null)
				diving = new Diving();
			stage = diving;
			break;
		// aircraft and any type without its own case land here.
		default:
			if (aircraft == null)
				aircraft = new AirCraft();
			stage = aircraft;
			break;
		}
		return stage;
	}

	/**
	 * 随机获取动画
	 * 
	 * @return
	 */
	public static final SpineAnim get() {
		SpineType[] types = SpineType.values();
		// MathUtils.random(int) includes its bound, so with four types each index 0..3 is equally
		// likely.
		return create(types[MathUtils.random(types.length - 1)]);
	}

	/**
	 * 释放所有实例
	 */
	public static final void disposeAll() {
		if (aircraft != null) {
			aircraft.dispose();
			aircraft.clear();
			aircraft = null;
		}
		if (beach != null) {
			beach.dispose();
			beach.clear();
			beach = null;
		}
		if (excavator != null) {
			excavator.dispose();
			excavator.clear();
			excavator = null;
		}
		if (diving != null) {
			diving.dispose();
			diving.clear();
			diving = null;
		}
	}
}
