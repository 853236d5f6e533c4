/*
 * Drives activities as the Android host would under Robolectric. launch prepares the device and
 * starts the manifest's launcher activity, and startedForResult runs whatever that activity then
 * started for a result. click presses a view found by its text, and handBack delivers the finished
 * activity's result to its caller. GDPRTest and StartTest are built from these helpers.
 */
package com.bradero.sallyssalon2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: plays the Android host under Robolectric. It launches the manifest's launcher
 * activity as Android does, on a device that reports OpenGL ES 2.0, and prints what the screen
 * shows. With -Dagree=true the player then agrees on the consent screen and the game view is
 * printed. Run: mvn -q test -Dtest=Launcher [-Dagree=true]
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        // get returns the activity after create, start and resume have run.
        Activity game = launch(0x20000).get();
        // This is null when the game started nothing for a result, as after an earlier consent.
        Activity consent = startedForResult(game);
        print(consent != null ? consent : game);
        // Boolean.getBoolean is true only when the system property agree equals "true", ignoring
        // case.
        if (consent != null && Boolean.getBoolean("agree")) {
            agree(game, consent);
            print(game);
        }
    }

    /** The player agrees on the consent screen, and the game gets the answer. */
    public static void agree(Activity game, Activity consent) {
        click(consent, "I agree");
        handBack(game, consent);
    }

    /**
     * Launches the launcher activity of the manifest on a device with the given GL ES version and
     * mounted shared storage.
     */
    public static ActivityController<? extends Activity> launch(int glEsVersion) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("storage");
        ConfigurationInfo info = new ConfigurationInfo();
        // reqGlEsVersion holds the major version in the high 16 bits and the minor in the low 16:
        // 0x20000 is 2.0 and 0x10000 is 1.0.
        info.reqGlEsVersion = glEsVersion;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        // The launch intent names the manifest's MAIN and LAUNCHER activity. If there is none it
        // is null, and run fails.
        return run(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Runs the activity that the caller last started for a result, or answers null. */
    public static Activity startedForResult(Activity caller) {
        // Each call takes one intent off the shadow's queue, so a second call for the same start
        // returns null.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        if (started == null) {
            return null;
        }
        // The started intent keeps its component and extras, so the new activity sees the same
        // screen extra that its caller attached.
        return run(started.intent).get();
    }

    /** Creates, starts and resumes the activity that the intent names. */
    private static ActivityController<? extends Activity> run(Intent intent) {
        try {
            // The class comes from the intent's explicit component; asSubclass throws if that
            // class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start, postCreate, resume and makes the window visible, so the
            // views exist for find and click.
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the finished activity's result back to the caller. */
    public static void handBack(Activity caller, Activity finished) {
        ShadowActivity shadow = shadowOf(finished);
        // receiveResult matches the caller's earlier request by this intent and calls its
        // onActivityResult. The result intent is null when the activity set only a code.
        shadowOf(caller).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    /** Clicks the view that shows the given text. */
    public static void click(Activity activity, String text) {
        // The search is depth first from the decor view, and the first match wins.
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new IllegalStateException("nothing shows " + text);
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // contentEquals compares by characters, so styled or spanned text matches plain text too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(Activity activity) {
        // The "(finished)" marker shows a screen that has already called finish.
        System.out.println("Screen: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
        print(activity.findViewById(android.R.id.content), "  ");
    }

    /**
     * Each level of the view tree is indented by two more spaces.
     */
    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
