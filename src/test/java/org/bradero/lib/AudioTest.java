/*
 * Drives GF2Activity's static audio and sensor calls on a started game and checks the results
 * through Robolectric's shadows for MediaPlayer, SoundPool and SensorManager. The music test walks
 * the player through each state, the effects test reads the pool's recorded playbacks, and the
 * sensor test follows registration through pause and resume.
 */
package org.bradero.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.SoundPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    private ActivityController<? extends Activity> game;
    private String silence;

    @Before
    public void startGame() throws Exception {
        // The engine record is cleared before the game starts, so a count such as engineGot's 1
        // below covers only this test's calls.
        Game.clearEngine();
        game = Game.start();
        File file = new File(game.get().getCacheDir(), "silence.wav");
        // The empty file has an absolute path, so both players take their file branch instead of
        // the asset branch.
        new FileOutputStream(file).close();
        silence = file.getAbsolutePath();
        // Every source reports 10000 ms of audio and no preparation delay, so the shadow player
        // prepares and plays the empty file at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    @Test
    public void backgroundMusicPlaysPausesStopsAndEnds() {
        GF2Activity.preloadBackgroundMusic(silence);
        // Preloading prepares the player without starting it.
        assertFalse(GF2Activity.isBackgroundMusicPlaying());
        GF2Activity.playBackgroundMusic(silence, true);
        assertTrue(GF2Activity.isBackgroundMusicPlaying());
        GF2Activity.pauseBackgroundMusic();
        assertFalse(GF2Activity.isBackgroundMusicPlaying());
        GF2Activity.resumeBackgroundMusic();
        assertTrue(GF2Activity.isBackgroundMusicPlaying());
        GF2Activity.stopBackgroundMusic();
        // The stop prepared the player again, so the rewind that follows can start it.
        assertFalse(GF2Activity.isBackgroundMusicPlaying());
        GF2Activity.rewindBackgroundMusic();
        assertTrue(GF2Activity.isBackgroundMusicPlaying());

        // 1.5 is clamped to 1.0; 0.25 lies in range and is kept.
        GF2Activity.setBackgroundVolume(1.5f);
        assertEquals(1.0f, GF2Activity.getBackgroundVolume(), 0f);
        GF2Activity.setBackgroundVolume(0.25f);
        assertEquals(0.25f, GF2Activity.getBackgroundVolume(), 0f);

        // end releases the player, so the next play builds a new one for the same path.
        GF2Activity.end();
        assertFalse(GF2Activity.isBackgroundMusicPlaying());
        GF2Activity.playBackgroundMusic(silence, false);
        assertTrue(GF2Activity.isBackgroundMusicPlaying());
    }

    @Test
    public void effectsPlayAtTheEffectsVolumeAndReloadAfterUnload() {
        // Reaches the private static soundPlayer and its soundPool field to get the pool's shadow.
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(
                ReflectionHelpers.getStaticField(GF2Activity.class, "soundPlayer"), "soundPool"));
        GF2Activity.preloadEffect(silence);
        GF2Activity.setEffectsVolume(0.5f);
        assertEquals(0.5f, GF2Activity.getEffectsVolume(), 0f);
        int stream = GF2Activity.playEffect(silence, true);
        assertNotEquals(0, stream);
        GF2Activity.pauseEffect(stream);
        GF2Activity.resumeEffect(stream);
        GF2Activity.stopEffect(stream);
        GF2Activity.playEffect(silence, false);
        GF2Activity.pauseAllEffects();
        GF2Activity.resumeAllEffects();
        GF2Activity.stopAllEffects();
        GF2Activity.unloadEffect(silence);
        GF2Activity.playEffect(silence, false);

        // The pool records three playbacks for this path: the looped one, the single play before
        // unload and the play after unload. The looped play was paused and stopped in between.
        List<ShadowSoundPool.Playback> played = pool.getPathPlaybacks(silence);
        assertEquals(3, played.size());
        // The volume was set before the first play, so it started at 0.5.
        assertEquals(0.5f, played.get(0).leftVolume, 0f);
        assertEquals(-1, played.get(0).loop);
        assertEquals(0, played.get(1).loop);
        // Both plays before unload reuse the cached sound id.
        assertEquals(played.get(0).soundId, played.get(1).soundId);
        // Unload removed the cached id, so the last play loaded the file again under a new one.
        assertNotEquals(played.get(0).soundId, played.get(2).soundId);
        GF2Activity.end();
    }

    @Test
    public void accelerometerFollowsTheEngineThroughPauseAndResume() {
        SensorManager sensors = (SensorManager) game.get().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadow.addSensor(accelerometer);

        GF2Activity.enableAccelerometer();
        assertEquals(1, shadow.getListeners().size());
        SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[] {1f, 2f, 9.8f}).setTimestamp(7).build();
        shadow.sendSensorEventToListeners(event);
        // The reading reaches native code once, with its three values and the timestamp 7.
        assertEquals(1, Game.engineGot("engine: nativeOnSensorChanged(1.0, 2.0, 9.8, 7)"));

        // Pausing the activity removes the listener, and resuming registers it again while the
        // engine still wants the accelerometer.
        game.pause();
        assertTrue(shadow.getListeners().isEmpty());
        game.resume();
        assertEquals(1, shadow.getListeners().size());

        GF2Activity.disableAccelerometer();
        // After disable, a pause and resume leaves no listener behind.
        game.pause().resume();
        assertTrue(shadow.getListeners().isEmpty());
    }
}
