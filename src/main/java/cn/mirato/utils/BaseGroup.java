package cn.mirato.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A group that may stand on a background image, sized to it.
 */
public class BaseGroup extends Group implements Dispose {

	public BaseGroup() {
	}

	public BaseGroup(String bgPath) {
		BaseImage bg = new BaseImage(bgPath);
		setSize(bg.getWidth(), bg.getHeight());
		addActor(bg);
	}

	public void addActors(Actor... actors) {
		for (Actor actor : actors) {
			addActor(actor);
		}
	}

	/**
	 * Disposes the children that hold resources.
	 */
	@Override
	public void dispose() {
		for (Actor actor : getChildren()) {
			if (actor instanceof Dispose)
				((Dispose) actor).dispose();
		}
	}
}
