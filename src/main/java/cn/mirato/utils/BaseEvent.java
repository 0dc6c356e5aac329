package cn.mirato.utils;

/**
 * What the program that starts the game tells it: the kind of class it plays.
 */
public class BaseEvent {
	static public enum ClassType {
		LO, EN
	}

	private ClassType classType;

	public BaseEvent(ClassType classType) {
		this.classType = classType;
	}

	public ClassType getClassType() {
		return classType;
	}
}
