package cn.mirato.utils;

/**
 * Something that holds resources to release when it is no longer used.
 */
public interface Dispose {
	void dispose();
}
