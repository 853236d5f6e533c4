/*
 * Loads each path once into a SoundPool and keeps its sound id. Every nonzero stream that
 * playEffect starts is recorded with its path, so that volume changes, stop all and unload can
 * reach it. A failed load gives id 0, which is not cached, so a later call tries to load again.
 */
package org.bradero.lib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The sound effects, on a SoundPool. A path names an asset of the APK, or a file when it is
 * absolute. The id that playEffect returns is the stream that the other calls take.
 */
public class GF2Sound {

	private static final String TAG = "GF2Sound";
	/**
	 * At most eight streams play together; when a ninth starts, the pool stops one to make room.
	 */
	private static final int MAX_STREAMS = 8;

	private final Context context;
	private final SoundPool soundPool;
	private final HashMap<String, Integer> soundIds = new HashMap<String, Integer>();
	private final HashMap<Integer, String> streams = new HashMap<Integer, String>();
	private float volume = 1.0f;

	public GF2Sound(Context context) {
		this.context = context;
		soundPool = new SoundPool.Builder()
				.setMaxStreams(MAX_STREAMS)
				.setAudioAttributes(new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_GAME)
						.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
						.build())
				.build();
	}

	public void preloadEffect(String path) {
		soundId(path);
	}

	public void unloadEffect(String path) {
		// The path's streams are stopped before the sample is unloaded. streamsOf returns a
		// separate list, so stopEffect can remove map entries during this loop.
		for (Integer streamId : streamsOf(path)) {
			stopEffect(streamId);
		}
		// Removing the id makes the next play load the file again under a new id.
		Integer soundId = soundIds.remove(path);
		if (soundId != null) {
			soundPool.unload(soundId);
		}
	}

	public int playEffect(String path, boolean loop) {
		// A loop of -1 repeats until stopped and 0 plays once; priority is 1 and rate 1.0 for
		// every effect. With sound id 0, from a failed load, play returns 0.
		int streamId = soundPool.play(soundId(path), volume, volume, 1, loop ? -1 : 0, 1.0f);
		// Only streams that started are recorded, since 0 means the play failed.
		if (streamId != 0) {
			streams.put(streamId, path);
		}
		return streamId;
	}

	public void stopEffect(int streamId) {
		soundPool.stop(streamId);
		streams.remove(streamId);
	}

	public void pauseEffect(int streamId) {
		soundPool.pause(streamId);
	}

	public void resumeEffect(int streamId) {
		soundPool.resume(streamId);
	}

	public void stopAllEffects() {
		// The map is only read in this loop and cleared afterwards, so it is never changed while
		// being iterated.
		for (Integer streamId : streams.keySet()) {
			soundPool.stop(streamId);
		}
		streams.clear();
	}

	public void pauseAllEffects() {
		// autoPause and autoResume act on every active stream in the pool, not just those in the
		// map.
		soundPool.autoPause();
	}

	public void resumeAllEffects() {
		soundPool.autoResume();
	}

	public float getEffectsVolume() {
		return volume;
	}

	/**
	 * The volume holds for the playing effects and those played later.
	 */
	public void setEffectsVolume(float volume) {
		// The volume is clamped to 0..1, so 0.5 stays 0.5 and 2.0 becomes 1.0.
		this.volume = Math.max(0.0f, Math.min(1.0f, volume));
		for (Integer streamId : streams.keySet()) {
			soundPool.setVolume(streamId, this.volume, this.volume);
		}
	}

	public void end() {
		soundPool.release();
		soundIds.clear();
		streams.clear();
	}

	private ArrayList<Integer> streamsOf(String path) {
		ArrayList<Integer> found = new ArrayList<Integer>();
		for (Map.Entry<Integer, String> stream : streams.entrySet()) {
			if (stream.getValue().equals(path)) {
				found.add(stream.getKey());
			}
		}
		return found;
	}

	private int soundId(String path) {
		Integer soundId = soundIds.get(path);
		// A failed load returns 0 and is not cached, so the path is retried next time.
		if (soundId == null) {
			soundId = load(path);
			if (soundId != 0) {
				soundIds.put(path, soundId);
			}
		}
		return soundId;
	}

	private int load(String path) {
		try {
			if (path.startsWith("/")) {
				// The priority argument of load is 1; the pool gives it no meaning.
				return soundPool.load(path, 1);
			}
			try (AssetFileDescriptor descriptor = context.getAssets().openFd(path)) {
				return soundPool.load(descriptor, 1);
			}
		} catch (Exception e) {
			Log.e(TAG, "unable to load effect " + path + ": " + e);
			return 0;
		}
	}
}
