/*
 * Robolectric tests of how input and the GL surface reach the engine. Before each test the
 * captured engine output is cleared and the game started, then the text field and GL view are
 * taken from fixed places in the content layout. The renderer is driven by hand on its own thread,
 * and input that reaches the engine from another thread is awaited rather than counted at once.
 */
package org.bradero.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.bradero.sallyssalon2.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest {

    private GameActivity game;
    private GF2EditText textField;
    private GF2GLSurfaceView view;

    @Before
    public void startGame() {
        Game.clearEngine();
        game = Game.started();
        // Relies on the layout's first child holding the text field at index 0 and the GL view at
        // index 1; another order breaks the casts.
        ViewGroup main = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        textField = (GF2EditText) main.getChildAt(0);
        view = (GF2GLSurfaceView) main.getChildAt(1);
    }

    /** The GL host's part: the surface comes, changes size and draws, on a thread of its own. */
    @Test
    public void surfaceHandShakeThenSizeAndFramesReachTheEngine() throws Exception {
        // mRenderer is GLSurfaceView's private field for the renderer set on it, read here by
        // reflection.
        final GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
        assertTrue(renderer instanceof GF2Renderer);
        Thread gl = new Thread(new Runnable() {
            @Override
            public void run() {
                // The GL objects are passed as null, so the renderer must not use them in these
                // calls.
                renderer.onSurfaceCreated(null, null);
                renderer.onSurfaceChanged(null, 800, 480);
                renderer.onDrawFrame(null);
            }
        });
        gl.start();
        gl.join();
        // The renderer hands the end of downloading to the main thread, so the flag only turns
        // true once the looper is drained.
        assertFalse(game.downloadingDone);
        Game.idle();
        assertTrue(game.downloadingDone);
        assertEquals(1, Game.engineGot("engine: nativeResize(800, 480)"));
        assertEquals(1, Game.engineGot("engine: nativeRender()"));
    }

    @Test
    public void touchesAndTypedTextReachTheEngine() throws Exception {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
        Game.awaitEngine("engine: nativeTouch(0, 0, 10.0, 20.0)");

        // Appending hi sends it as one insert; deleting the range 1 to 2, the last character,
        // sends one backward delete.
        textField.append("hi");
        Game.awaitEngine("engine: nativeInsertText(hi)");
        textField.getText().delete(1, 2);
        Game.awaitEngine("engine: nativeDeleteBackward()");
    }

    @Test
    public void showMessageBoxShowsTitleAndMessage() {
        GF2Activity.showMessageBox("Saved", "Your game is saved.");
        Game.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Saved", shadowOf(dialog).getTitle());
        assertEquals("Your game is saved.", shadowOf(dialog).getMessage());
    }

    @Test
    public void keysGoToTheEngineFirstAndVolumeKeysMoveTheMusicStream() {
        // false means the activity did not consume the key, yet the engine still got it exactly
        // once.
        assertFalse(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(1, Game.engineGot("engine: nativeDispatchKeyEvent(0, " + KeyEvent.KEYCODE_A + ")"));

        AudioManager audio = (AudioManager) game.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Down and up are both consumed and the pair moves the music stream by one step; the
        // starting volume is read back rather than assumed to be 5.
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
