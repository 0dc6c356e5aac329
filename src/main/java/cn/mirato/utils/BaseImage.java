/*
 * Builds scene2d Images from a texture fetched through Resource by path, from an atlas region, or
 * from a generated white block. Every constructor ends in Image's texture or region constructor,
 * which sizes the actor to that art.
 */
package cn.mirato.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * An image sized to its art.
 */
public class BaseImage extends Image {

	public BaseImage() {
	}

	public BaseImage(String path) {
		this((Texture) Resource.getResource().get(path));
	}

	/**
	 * A plain white w x h image, to be tinted and scaled.
	 */
	public BaseImage(int w, int h) {
		this(white(w, h));
	}

	public BaseImage(TextureAtlas atlas, String region) {
		this(atlas.findRegion(region));
	}

	public BaseImage(Texture texture) {
		super(texture);
	}

	public BaseImage(TextureRegion region) {
		super(region);
	}

	public void setDrawable(String path) {
		setDrawable(new TextureRegionDrawable((Texture) Resource.getResource().get(path)));
		// Swapping the drawable keeps the old size, so the size is reset to the new texture's
		// preferred size.
		setSize(getPrefWidth(), getPrefHeight());
	}

	private static Texture white(int w, int h) {
		Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
		pixmap.setColor(Color.WHITE);
		pixmap.fill();
		Texture texture = new Texture(pixmap);
		// The Texture has already uploaded the pixels, so the Pixmap can be freed here.
		pixmap.dispose();
		return texture;
	}
}
