/*
 * Stand-in for the sign-in helper of Google's BaseGameUtils sample and the Play Games sign-in
 * service behind it; neither can be had here. There is no network: the helper keeps in the app's
 * preferences whether the player has chosen an account (from a user-initiated sign-in until a
 * sign-out), and a sign-in attempt succeeds only with a chosen account. The helper is also the
 * client that Games takes, and it keeps the unlocked achievements.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class GameHelper {
    public static final int CLIENT_GAMES = 1;

    private static final String TAG = "GameHelper";
    private static final String KEY_ACCOUNT_CHOSEN = "accountChosen";

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final Activity mActivity;
    private final int mRequestedClients;
    private GameHelperListener mListener;
    private boolean mDebugLog = false;
    private int mMaxAutoSignInAttempts = 3;
    private int mAutoSignInAttempts = 0;
    private boolean mSignedIn = false;
    private final Set<String> mUnlockedAchievements = new HashSet<String>();

    public GameHelper(Activity activity, int clientsToUse) {
        mActivity = activity;
        mRequestedClients = clientsToUse;
    }

    public void setup(GameHelperListener listener) {
        // A second call just replaces the listener, where the sample's setup throws
        // IllegalStateException.
        mListener = listener;
    }

    public void enableDebugLog(boolean enabled) {
        mDebugLog = enabled;
    }

    public void setMaxAutoSignInAttempts(int max) {
        mMaxAutoSignInAttempts = max;
    }

    /** The automatic sign-in, while attempts are left. */
    public void onStart() {
        // Counts every automatic attempt in memory and resets on success; the sample counts
        // cancelled sign-ins in preferences and takes an Activity here.
        if (!mSignedIn && mAutoSignInAttempts < mMaxAutoSignInAttempts) {
            mAutoSignInAttempts++;
            reconnectClient();
        }
    }

    public void onStop() {
        // Only clears the flag; the sample disconnects its API client here.
        mSignedIn = false;
    }

    public boolean isSignedIn() {
        return mSignedIn;
    }

    /** An attempt runs to its end within the call that starts it, so none is ever under way. */
    public boolean isConnecting() {
        return false;
    }

    /** One sign-in attempt, reported through the listener. */
    public void reconnectClient() {
        mSignedIn = preferences().getBoolean(KEY_ACCOUNT_CHOSEN, false);
        debugLog("sign-in attempt for clients " + mRequestedClients + ": " + (mSignedIn ? "succeeded" : "failed"));
        if (mSignedIn) {
            mAutoSignInAttempts = 0;
            mListener.onSignInSucceeded();
        } else {
            mListener.onSignInFailed();
        }
    }

    /** The player picks an account. */
    public void beginUserInitiatedSignIn() {
        preferences().edit().putBoolean(KEY_ACCOUNT_CHOSEN, true).apply();
        reconnectClient();
    }

    public void signOut() {
        preferences().edit().remove(KEY_ACCOUNT_CHOSEN).apply();
        mSignedIn = false;
        debugLog("signed out");
    }

    public void unlockAchievement(String id) {
        mUnlockedAchievements.add(id);
    }

    public boolean isAchievementUnlocked(String id) {
        return mUnlockedAchievements.contains(id);
    }

    private SharedPreferences preferences() {
        return mActivity.getSharedPreferences(TAG, Activity.MODE_PRIVATE);
    }

    private void debugLog(String message) {
        if (mDebugLog) {
            Log.d(TAG, message);
        }
    }
}
