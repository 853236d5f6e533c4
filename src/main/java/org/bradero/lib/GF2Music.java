/*
 * Keeps at most one MediaPlayer, for the path last preloaded, and every call acts on that player.
 * A failed load leaves the player null, so the other calls do nothing. The paused flag separates a
 * pause, which resume continues, from a stop, which it does not. The volume lives outside the
 * player, so each new player starts at it.
 */
package org.bradero.lib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * The background music, one piece at a time, on a MediaPlayer. A path names an asset of the APK,
 * or a file when it is absolute.
 */
public class GF2Music {

	private static final String TAG = "GF2Music";

	private final Context context;
	private MediaPlayer player;
	private String currentPath;
	private boolean paused = false;
	private float volume = 1.0f;

	public GF2Music(Context context) {
		this.context = context;
	}

	public void preloadBackgroundMusic(String path) {
		// The same path keeps the prepared player and skips reloading. A new path releases the old
		// player first.
		if (player == null || !path.equals(currentPath)) {
			if (player != null) {
				player.release();
			}
			// The player is null when loading failed; because of that, the next call retries even
			// for the same path.
			player = createPlayer(path);
			currentPath = path;
		}
	}

	public void playBackgroundMusic(String path, boolean isLoop) {
		preloadBackgroundMusic(path);
		if (player != null) {
			player.setLooping(isLoop);
			// Playing always starts from the beginning, even when this piece is already playing.
			player.seekTo(0);
			player.start();
			paused = false;
		}
	}

	/**
	 * The player is prepared again, so that the music can be played once more.
	 */
	public void stopBackgroundMusic() {
		if (player != null) {
			player.stop();
			try {
				// After stop, a MediaPlayer must be prepared again before start;
				// rewindBackgroundMusic relies on this.
				player.prepare();
			} catch (Exception e) {
				Log.e(TAG, "unable to prepare " + currentPath + ": " + e);
			}
			paused = false;
		}
	}

	public void pauseBackgroundMusic() {
		// Pausing only while playing keeps paused false after a stop, so resume cannot restart a
		// stopped piece.
		if (player != null && player.isPlaying()) {
			player.pause();
			paused = true;
		}
	}

	public void resumeBackgroundMusic() {
		if (player != null && paused) {
			player.start();
			paused = false;
		}
	}

	public void rewindBackgroundMusic() {
		if (player != null) {
			player.seekTo(0);
			player.start();
			paused = false;
		}
	}

	public boolean isBackgroundMusicPlaying() {
		return player != null && player.isPlaying();
	}

	public float getBackgroundVolume() {
		return volume;
	}

	public void setBackgroundVolume(float volume) {
		// The volume is clamped to 0..1: 1.5 becomes 1.0 and -0.2 becomes 0.0.
		this.volume = Math.max(0.0f, Math.min(1.0f, volume));
		if (player != null) {
			player.setVolume(this.volume, this.volume);
		}
	}

	public void end() {
		if (player != null) {
			player.release();
			player = null;
		}
		currentPath = null;
		paused = false;
	}

	private MediaPlayer createPlayer(String path) {
		MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			// A leading slash means a file path. Anything else is opened as an asset by offset and
			// length inside the APK.
			if (path.startsWith("/")) {
				mediaPlayer.setDataSource(path);
			} else {
				try (AssetFileDescriptor descriptor = context.getAssets().openFd(path)) {
					mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
				}
			}
			mediaPlayer.prepare();
			// A new player takes the stored volume, so a volume set before loading still applies.
			mediaPlayer.setVolume(volume, volume);
			return mediaPlayer;
		} catch (Exception e) {
			Log.e(TAG, "unable to load background music " + path + ": " + e);
			mediaPlayer.release();
			return null;
		}
	}
}
