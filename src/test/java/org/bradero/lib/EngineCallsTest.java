/*
 * Robolectric tests of the static calls that GF2Activity and GameActivity offer the engine:
 * messages and progress dialogs, the chain of rating prompts, text and image sharing, links,
 * device facts, event tracking and the token-refresh service. Each test starts the game through
 * Game, which also captures every line printed as "engine: ..." so a test can count what reached
 * the engine. Calls that post work to the main thread are followed by Game.idle() before their
 * effect is checked, and dialogs are driven by clicking the latest one's buttons.
 */
package org.bradero.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import com.bradero.sallyssalon2.AppInstanceIDListenerService;
import com.bradero.sallyssalon2.GameActivity;
import com.bradero.sallyssalon2.RegistrationIntentService;
import com.google.android.gms.iid.InstanceIDListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class EngineCallsTest {

    @Test
    public void messagesShowAToastAndDismissTheProgressDialog() {
        GameActivity game = Game.started();
        // The toast is shown at once, so it is checked with no idle in between.
        game.displayMessage("Hello");
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());

        ProgressDialog progress = ProgressDialog.show(game, "Loading", "");
        // The field is set by hand so that dismissCurrentProgressDialog has a dialog to close; the
        // call must both dismiss it and clear the field.
        game.progressDialog = progress;
        game.dismissCurrentProgressDialog();
        assertFalse(progress.isShowing());
        assertNull(game.progressDialog);
        // A second call finds the field null and must return quietly; any exception here fails the
        // test.
        game.dismissCurrentProgressDialog();
    }

    @Test
    public void ratingPromptsTakeTheirTextsFromTheEngineAndActOnEachButton() {
        GameActivity game = Game.started();
        // Empties the captured output so the setNeverShowRatingPrompt counts below start at zero
        // and leave out lines from earlier tests.
        Game.clearEngine();
        // The engine these tests run against answers each text key with the key itself, so titles
        // are compared with keys such as RATING_DERIVER_TITLE.
        GF2Activity.showRatingPromptDeriver();
        Game.idle();
        assertEquals("RATING_DERIVER_TITLE", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Positive on the first prompt leads to the like prompt; there the neutral button closes
        // it without telling the engine to stop prompting, hence the count of 0.
        clickLatest(AlertDialog.BUTTON_POSITIVE);
        assertEquals("RATING_LIKE_TITLE", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        clickLatest(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(0, Game.engineGot("engine: setNeverShowRatingPrompt(true)"));
        GF2Activity.showRatingPromptLike();
        Game.idle();
        // On the like prompt, positive opens the store page for the package and negative just
        // declines; both set never-show, taking the count from 0 to 1 and then 2.
        clickLatest(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Uri.parse("market://details?id=com.bradero.sallyssalon2"), shadowOf(game).getNextStartedActivity().getData());
        assertEquals(1, Game.engineGot("engine: setNeverShowRatingPrompt(true)"));
        GF2Activity.showRatingPromptLike();
        Game.idle();
        clickLatest(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, Game.engineGot("engine: setNeverShowRatingPrompt(true)"));

        GF2Activity.showRatingPromptDeriver();
        Game.idle();
        // Negative on the first prompt leads to the dislike prompt, whose positive button starts a
        // mailto intent with a subject made of GAME_TITLE in brackets and RATING_FEEDBACK_MESSAGE.
        clickLatest(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("RATING_DISLIKE_TITLE", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        clickLatest(AlertDialog.BUTTON_POSITIVE);
        Intent mail = shadowOf(game).getNextStartedActivity();
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getData().toString().endsWith("subject=[GAME_TITLE] RATING_FEEDBACK_MESSAGE"));
        // Counts 3 and 4: both buttons of the dislike prompt also stop further prompts.
        assertEquals(3, Game.engineGot("engine: setNeverShowRatingPrompt(true)"));
        GF2Activity.showRatingPromptDislike();
        Game.idle();
        clickLatest(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(4, Game.engineGot("engine: setNeverShowRatingPrompt(true)"));
    }

    /**
     * Tells whether this process holds the file open by reading every link in /proc/self/fd, which
     * exists on Linux only; the canonical path is compared because those links point at fully
     * resolved paths.
     */
    private static boolean isOpen(File file) throws IOException {
        Path path = file.getCanonicalFile().toPath();
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                // A descriptor can close between the listing and this read, which then throws
                // IOException; that entry is skipped.
                if (Files.readSymbolicLink(fd.toPath()).equals(path)) {
                    return true;
                }
            } catch (IOException closedMeanwhile) {
            }
        }
        return false;
    }

    private static void clickLatest(int button) {
        // Clicks through the real button view, then drains the main looper so the next dialog or
        // started activity is in place for the following assertion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Game.idle();
    }

    @Test
    public void textAndImageShareThenCleanUpOnResume() throws IOException {
        // Keeps the controller and not just the activity, so the test can pause and resume it
        // later.
        ActivityController<? extends Activity> controller = Game.start();
        Activity game = controller.get();
        GF2Activity.showNativeShare("Title", "", "Come play");
        // The share goes out as a chooser; the intent built for sharing travels as its
        // EXTRA_INTENT.
        Intent text = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Come play", text.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", text.getType());

        // 2 by 2 pixels at 4 bytes each gives 16 bytes.
        ByteBuffer buffer = GF2Activity.bufferTransferAllocate(2, 2);
        assertEquals(16, buffer.capacity());
        // The buffer becomes a bitmap, which is then written as shot.png into the activity's cache
        // directory; the size check only shows that bytes were written.
        GF2Activity.bufferTransferToBitmap();
        GF2Activity.saveTransferredBitmap("shot.png");
        File shot = new File(game.getCacheDir(), "shot.png");
        assertTrue(shot.length() > 0);
        GF2Activity.showNativeShareImage("My game", "Look", "shot.png");
        Intent image = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The image share points at the cached file by its file URI.
        assertEquals(Uri.fromFile(shot), image.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/png", image.getType());

        // Pausing and resuming frees the held bitmap, leaving the static mBitmap null.
        controller.pause().resume();
        assertNull(ReflectionHelpers.getStaticField(GF2Activity.class, "mBitmap"));
        // Saving when no bitmap is held must not leave the file open, which isOpen checks through
        // the process's descriptors.
        GF2Activity.saveTransferredBitmap("shot.png");
        assertFalse(isOpen(shot));
        // A further pause and resume with nothing held must also pass without error.
        controller.pause().resume();
    }

    @Test
    public void linksOpenTheBrowserAndTheCompanionAppWhenInstalled() {
        GameActivity game = Game.started();
        GF2Activity.showBrowser("https://example.com/news");
        assertEquals(Uri.parse("https://example.com/news"), shadowOf(game).getNextStartedActivity().getData());

        // With no companion package present, the call reports false and starts nothing.
        assertFalse(GF2Activity.tryOpenGHOSApp());
        ComponentName companion = new ComponentName("com.bradero.gca", "com.bradero.gca.Main");
        // The test registers the activity and gives it a MAIN/LAUNCHER filter, as an installed
        // app's launcher entry would have.
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(companion);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(companion, launcher);
        assertTrue(GF2Activity.tryOpenGHOSApp());
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(companion, started.getComponent());
        // The started intent names that component and carries FLAG_ACTIVITY_NEW_TASK, so it opens
        // in a task of its own.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void factsForTheEngine() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 300 << 20 is 300 MiB, 314572800 bytes, and 64 << 20 is 67108864 bytes; both are set on
        // the application's ActivityManager before the game starts, so they are in place whenever
        // the game reads them.
        memory.availMem = 300L << 20;
        memory.threshold = 64L << 20;
        memory.lowMemory = true;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        GameActivity game = Game.started();

        // en-US is the default locale of the Robolectric environment.
        assertEquals("en-US", GF2Activity.getCurrentLanguage());
        assertEquals("googleplay", GF2Activity.getStoreID());
        assertEquals("1.14.28444410", GF2Activity.getCurrentVersionStatic());
        // The expansion file name has the form main.<versionCode>.<package>.obb, and 28444410 is
        // the same number that ends the version string.
        assertEquals("main.28444410.com.bradero.sallyssalon2.obb", GF2Activity.getDataFileName());
        // getExternalFilesDir answers with the OBB directory path.
        assertEquals(game.getObbDir().getAbsolutePath(), GF2Activity.getExternalFilesDir());
        assertEquals("com.bradero.sallyssalon2", GF2Activity.getGF2PackageName());
        assertEquals(Build.VERSION.SDK_INT, GF2Activity.getBuildVersionSDK());
        assertEquals(System.getProperty("http.agent"), GameActivity.getDefaultUserAgentString());
        assertEquals(300L << 20, GF2Activity.getAvailableMemory());
        assertEquals(64L << 20, GF2Activity.getMemoryThreshold());
        assertTrue(GF2Activity.isLowOnMemory());

        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The WiFi answer follows the NetworkInfo the ConnectivityManager holds at call time, so
        // replacing that info flips the result.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(GF2Activity.isOnWifiConnection());
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(GF2Activity.isOnWifiConnection());
    }

    @Test
    public void appsflyerCustomEventsGoOut() {
        Game.started();
        // Only checks that tracking returns without throwing, both with matching key and value
        // arrays and with no arrays.
        GF2Activity.appsflyerTrackCustomEventStatic("level_done", new String[] {"level"}, new String[] {"3"});
        GF2Activity.appsflyerTrackCustomEventStatic("opened", null, null);
    }

    @Test
    public void tokenRefreshStartsTheRegistration() {
        // Starting the service with the InstanceID action leads to onTokenRefresh, which must in
        // turn start RegistrationIntentService.
        Robolectric.buildService(AppInstanceIDListenerService.class,
                new Intent(InstanceIDListenerService.ACTION)).create().startCommand(0, 1);
        Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
    }
}
