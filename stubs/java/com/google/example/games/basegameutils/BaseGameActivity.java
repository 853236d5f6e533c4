/*
 * Stand-in for the BaseGameActivity of Google's BaseGameUtils sample, which was never a package:
 * an Activity that owns a GameHelper, starts its automatic sign-in in onStart and hands its
 * callbacks to the subclass.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Unlike the sample, activity results are not passed on to the helper.
 */
public abstract class BaseGameActivity extends Activity implements GameHelper.GameHelperListener {
    public static final int CLIENT_GAMES = GameHelper.CLIENT_GAMES;

    private GameHelper mHelper;
    private final int mRequestedClients;

    protected BaseGameActivity(int requestedClients) {
        mRequestedClients = requestedClients;
    }

    public GameHelper getGameHelper() {
        if (mHelper == null) {
            mHelper = new GameHelper(this, mRequestedClients);
        }
        return mHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getGameHelper().setup(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getGameHelper().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getGameHelper().onStop();
    }

    protected void enableDebugLog(boolean enabled) {
        getGameHelper().enableDebugLog(enabled);
    }

    protected boolean isSignedIn() {
        return getGameHelper().isSignedIn();
    }

    protected void beginUserInitiatedSignIn() {
        getGameHelper().beginUserInitiatedSignIn();
    }

    protected void signOut() {
        getGameHelper().signOut();
    }

    /**
     * Returns the helper itself, where the sample returns the GoogleApiClient it holds.
     */
    protected GameHelper getApiClient() {
        return getGameHelper();
    }
}
