/*
 * Picks and runs the animation used when the screen switches from one BaseStage to another. The
 * public anim chooses an AnimType from the classes of both stages and the finish-window state, and
 * the private overload hides the outgoing stage and dispatches to a helper. Each helper moves or
 * covers the stages with scene2d actions and, when done, shows the incoming stage and calls
 * clearLast on the screen. spineAnim calls clearLast between its in and out phases and shows the
 * stage only after out ends.
 */
package cn.mirato.stageAnim;

import cn.mirato.actions.AccelerateAction;
import cn.mirato.utils.Base;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.BaseStage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.elrotro.access.MainScreen;
import com.elrotro.access.MainStage;
import com.elrotro.videoStage.VideoStage;
import com.elrotro.widget.BaseSplash;
import com.elrotro.widget.ProgressStage;

public class StageAnim {
	static public enum AnimType {
		left, right, up, drop, down, fade, none, fall, spineAnim
	}

	/**
	 * 切换动画
	 * 
	 * @param last
	 * @param current
	 */
	public static final void anim(BaseStage last, BaseStage current) {
		// Order of tests matters: leaving MainStage always drops, even into a VideoStage. Every
		// branch assigns, and only drop, fall, left and spineAnim are chosen here.
		AnimType at = AnimType.none;
		if (last instanceof MainStage) {
			at = AnimType.drop;
		} else if (current instanceof VideoStage) {
			at = AnimType.spineAnim;
		} else if (current instanceof MainStage) {
			if (last instanceof VideoStage) {
				at = AnimType.fall;
			} else if(last instanceof ProgressStage){
				at = AnimType.fall;
			}else {
				// Reaching here requires the current screen to be a MainScreen, or the cast
				// throws.
				MainScreen screen = (MainScreen) BaseScreen.getScreen();
				if (screen.getFinishWindow() != null && screen.getFinishWindow().isShow()) {
					// 完成窗口弹出时不显示界面降落
					at = AnimType.spineAnim;
				} else {
					at = AnimType.fall;
				}
			}
		} else if (current instanceof BaseSplash) {
			if (last instanceof VideoStage) {
				at = AnimType.spineAnim;
			} else if (last instanceof ProgressStage){
				// The old stage slides out to the left while the splash enters from the right.
				at = AnimType.left;
			} else {
				at = AnimType.spineAnim;
			}
		} else {
			at = AnimType.spineAnim;
		}
		anim(last, current, at);
	}

	/**
	 * 按类型切换动画
	 * 
	 * @param last
	 * @param current
	 * @param type
	 */
	private static final void anim(BaseStage last, BaseStage current, AnimType type) {
		// fall sets this back to false for its own run.
		BaseScreen.getScreen().setStageOrderBack(true);
		last.hide();
		switch (type) {
		case drop:
			drop(last, current);
			break;
		case right:
		case up:
		case left:
		case down:
			fly(last, current, type);
			break;
		case fade:
			fade(last, current);
			break;
		case none:
			none(last, current);
			break;
		case fall:
			fall(last, current);
			break;
		case spineAnim:
			spineAnim(last, current);
			break;
		}
	}

	/**
	 * 上一界面下落移出
	 * 
	 * @param last
	 * @param current
	 */
	private static void drop(final BaseStage last, final BaseStage current) {
		MainStage.getInstance().getSounds().play("drop", false);
		last.addAction(Actions.sequence(
				AccelerateAction.create(new Vector2(0, 0), new Vector2(0, Base.h2px(1)), 12, 0, 0.5f), Actions.run(new Runnable() {
					@Override
					public void run() {
						// Returns the outgoing root to the origin after the move, so the stage is
						// in place if shown again.
						last.getRoot().setPosition(0, 0);
						current.show();
						BaseScreen.getScreen().clearLast();
					}
				})));
	}

	/**
	 * 当前界面下落进入
	 */
	private static void fall(final BaseStage last, final BaseStage current) {
		MainStage.getInstance().getSounds().play("fall", false);
		BaseScreen.getScreen().setStageOrderBack(false);
		// Starts the incoming root one full screen height above its normal place (h2px(1) =
		// BaseGame.HEIGHT) before the accelerate action runs.
		current.getRoot().setY(Base.h2px(1));
		current.addAction(
				Actions.sequence(AccelerateAction.create(new Vector2(0, 0), new Vector2(0, 0), 12, 3, 0.5f),
						Actions.run(new Runnable() {
					@Override
					public void run() {
						current.show();
						BaseScreen.getScreen().clearLast();
					}
				})));
	}

	/**
	 * 直接切换
	 * 
	 * @param last
	 * @param current
	 */
	private static void none(BaseStage last, BaseStage current) {
		current.show();
		BaseScreen.getScreen().clearLast();
	}

	/**
	 * 飞入飞出
	 * 
	 * @param last
	 * @param current
	 * @param type
	 *            方向
	 */
	private static void fly(final BaseStage last, final BaseStage current, AnimType type) {
		Vector2 lastStart = new Vector2();
		Vector2 lastEnd = new Vector2();
		Vector2 currentStart = new Vector2();
		Vector2 currentEnd = new Vector2();
		// Only the outgoing end and incoming start change; lastStart and currentEnd stay (0, 0).
		// For left with width W, last moves 0 → -W while current moves W → 0, both over 0.8 s.
		switch (type) {
		case right:
			// 从左到右移走
			lastEnd.x = last.getWidth();
			// 从左到右滑进
			currentStart.x = -current.getWidth();
			break;
		case up:
			lastEnd.y = last.getHeight();
			currentStart.y = -current.getHeight();
			break;
		case left:
			lastEnd.x = -last.getWidth();
			currentStart.x = current.getWidth();
			break;
		case down:
			lastEnd.y = -last.getHeight();
			currentStart.y = current.getHeight();
			break;
		default:
			break;
		}
		last.getRoot().setX(lastStart.x);
		last.getRoot().setY(lastStart.y);
		last.addAction(Actions.sequence(Actions.moveTo(lastEnd.x, lastEnd.y, 0.8f), Actions.run(new Runnable() {
			@Override
			public void run() {
				current.show();
				// A zero-duration move puts the outgoing stage back at the origin for later reuse.
				last.addAction(Actions.moveTo(0, 0));
				BaseScreen.getScreen().clearLast();
			}
		})));
		current.getRoot().setX(currentStart.x);
		current.getRoot().setY(currentStart.y);
		current.addAction(Actions.sequence(Actions.moveTo(currentEnd.x, currentEnd.y, 0.8f)));
	}

	/**
	 * 渐晕
	 * 
	 * @param last
	 * @param current
	 */
	private static final void fade(final BaseStage last, final BaseStage current) {
		// A 1×1 image scaled to BaseGame.WIDTH × HEIGHT covers the whole screen; it starts fully
		// transparent.
		final BaseImage shading = new BaseImage(1, 1);
		shading.setScale(BaseGame.WIDTH, BaseGame.HEIGHT);
		shading.setColor(Color.CLEAR);
		last.addActor(shading);
		shading.addAction(Actions.sequence(Actions.alpha(1, 0.5f), Actions.run(new Runnable() {
			@Override
			public void run() {
				// Adding it to current moves it off last, so it covers the new stage while fading
				// back out, then removes itself; the whole fade takes 1 s.
				current.addActor(shading);
				current.show();
				BaseScreen.getScreen().clearLast();
			}
		}), Actions.alpha(0, 0.5f), Actions.removeActor()));
		current.addAction(Actions.delay(1));
	}

	/**
	 * 美术风格
	 * 
	 * @param last
	 * @param current
	 */
	private static final void spineAnim(final BaseStage last, final BaseStage current) {
		// Keeps an endless action on current's root until out's callback clears it with
		// clearActions.
		current.addAction(Actions.forever(Actions.delay(5)));
		final SpineAnim anim = SpineAnim.get();
		// in plays over the old stage; its finish starts out on the new stage, and out's finish
		// clears that action and shows the stage.
		anim.in(last, new Runnable() {
			@Override
			public void run() {
				anim.out(current, new Runnable() {
					@Override
					public void run() {
						current.getRoot().clearActions();
						current.show();
					}
				});
				BaseScreen.getScreen().clearLast();
			}
		});
	}
}
