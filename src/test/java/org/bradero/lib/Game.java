/*
 * Sets up a game the way a first start runs it and records what is printed for the engine. When
 * the class loads, System.out is replaced by a stream that copies every byte into a shared buffer
 * and onto the old console. Tests then count or wait for lines in that buffer, and clearEngine
 * empties it so later counts cover only what followed.
 */
package org.bradero.lib;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bradero.sallyssalon2.GameActivity;
import com.bradero.sallyssalon2.Launcher;

import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * For the tests: the game started as a player starts it the first time, and what the engine
 * stand-in printed.
 */
public final class Game {
    private static final ByteArrayOutputStream engine = new ByteArrayOutputStream();

    static {
        final PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                // Lines can be printed from the GL thread as well as the test thread, so every
                // access to the buffer locks on it.
                synchronized (engine) {
                    engine.write(b);
                }
                console.write(b);
            }
        }, true));
    }

    /** Launched on a device with GL ES 2.0, then consent given on the consent screen. */
    public static ActivityController<? extends Activity> start() {
        ActivityController<? extends Activity> game = Launcher.launch(0x20000);
        Launcher.agree(game.get(), Launcher.startedForResult(game.get()));
        return game;
    }

    public static GameActivity started() {
        return (GameActivity) start().get();
    }

    /** How often the engine got the line since the start of the test class. */
    public static int engineGot(String line) {
        String printed;
        synchronized (engine) {
            printed = engine.toString();
        }
        int count = 0;
        // Each match must end in a line break, and the search resumes one character past the last
        // hit; "a" in "a\nba\n" counts 2.
        for (int at = printed.indexOf(line + "\n"); at >= 0; at = printed.indexOf(line + "\n", at + 1)) {
            count++;
        }
        return count;
    }

    /** Waits for the GL thread, or another, to hand the line to the engine. */
    public static void awaitEngine(String line) throws InterruptedException {
        // Polls every 10 ms for at most 500 rounds, about five seconds, then checks once more
        // before failing.
        for (int i = 0; i < 500 && engineGot(line) == 0; i++) {
            Thread.sleep(10);
        }
        if (engineGot(line) == 0) {
            fail("the engine never got " + line);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void clearEngine() {
        synchronized (engine) {
            engine.reset();
        }
    }
}
