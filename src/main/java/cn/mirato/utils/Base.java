package cn.mirato.utils;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public class Base {
	/**
	 * 宽度百分比 --> 像素
	 * 
	 * @param percent
	 */
	public static final float w2px(float percent) {
		return BaseGame.WIDTH * percent;
	}

	/**
	 * 宽度百分比 --> 像素
	 * 
	 * @param stage
	 * @param percent
	 */
	public static final float w2px(BaseStage stage, float percent) {
		return stage.getWidth() * percent;
	}

	/**
	 * 高度百分比 --> 像素
	 * 
	 * @param percent
	 */
	public static final float h2px(float percent) {
		return BaseGame.HEIGHT * percent;
	}

	/**
	 * 高度百分比 --> 像素
	 * 
	 * @param stage
	 * @param percent
	 */
	public static final float h2px(BaseStage stage, float percent) {
		return stage.getHeight() * percent;
	}

	/**
	 * 设置坐标到整
	 * 
	 * @param actor
	 * @param x
	 * @param y
	 * @param alignment
	 */
	public static final void setPosInt(Actor actor, float x, float y, int alignment) {
		// Same rules as scene2d Align: right subtracts the full width, and neither left nor right
		// centres. With width 100, x = 300 and centre alignment, x becomes 250 before rounding.
		if ((alignment & Align.right) != 0)
			x -= actor.getWidth();
		else if ((alignment & Align.left) == 0)
			x -= actor.getWidth() / 2;
		if ((alignment & Align.top) != 0)
			y -= actor.getHeight();
		else if ((alignment & Align.bottom) == 0)
			y -= actor.getHeight() / 2;
		// The check compares the unrounded target, so the position is written only when it
		// differs.
		if (actor.getX() != x || actor.getY() != y) {
			actor.setPosition(MathUtils.round(x), MathUtils.round(y));
		}
	}

	/**
	 * 对象坐标取整
	 * 
	 * @param actor
	 */
	public static final void intPos(Actor actor) {
		actor.setPosition(MathUtils.round(actor.getX()), MathUtils.round(actor.getY()));
	}
}
