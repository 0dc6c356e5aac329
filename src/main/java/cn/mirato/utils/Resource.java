package cn.mirato.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.assets.AssetManager;

/**
 * The shared asset manager. An asset is loaded on its first get(path), by its extension: .atlas
 * gives a TextureAtlas, .mp3 a Sound and anything else (png) a Texture.
 */
public class Resource extends AssetManager {
	private static Resource resource;

	public static Resource getResource() {
		if (resource == null) {
			resource = new Resource();
		}
		return resource;
	}

	public static FileHandle getFile(String path) {
		return Gdx.files.internal(path);
	}

	public FileHandle file(String path) {
		return getFileHandleResolver().resolve(path);
	}

	@Override
	public synchronized <T> T get(String fileName) {
		if (!isLoaded(fileName)) {
			Class type = fileName.endsWith(".atlas") ? TextureAtlas.class
					: fileName.endsWith(".mp3") ? Sound.class : Texture.class;
			load(fileName, type);
			finishLoadingAsset(fileName);
		}
		return super.get(fileName);
	}

	@Override
	public synchronized void dispose() {
		super.dispose();
		resource = null;
	}
}
