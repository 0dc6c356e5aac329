/*
 * Sounds fetched through Resource and kept by name, beside a parallel map of per-sound volumes.
 */
package cn.mirato.utils;

import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;

/**
 * Named sounds. A sound plays at its own volume times this set's volume.
 */
public class BaseSound {
	private float volume;
	private HashMap<String, Sound> sounds = new HashMap<String, Sound>();
	private HashMap<String, Float> volumes = new HashMap<String, Float>();

	public BaseSound(float volume) {
		this.volume = volume;
	}

	public void add(String name, String path, float volume) {
		sounds.put(name, Resource.getResource().get(path));
		volumes.put(name, volume);
	}

	public void add(String name, String path) {
		add(name, path, 1);
	}

	public void play(String name, boolean loop) {
		Sound sound = sounds.get(name);
		// A sound added at 0.5 in a set of volume 0.8 plays at 0.4. Looping is then set on this
		// play's id only.
		long id = sound.play(volumes.get(name) * volume);
		sound.setLooping(id, loop);
	}

	public float getVolume() {
		return volume;
	}
}
