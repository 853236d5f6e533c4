/*
 * Robolectric tests of Play Games sign-in and achievements as the engine sees them. Sign-in goes
 * through the activity's GameHelper, which succeeds only after the player has chosen an account,
 * so a first start fails its automatic attempt and later results depend on the sign-in and
 * sign-out calls posted to the main thread.
 */
package org.bradero.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

    private GF2Activity game;

    @Before
    public void startGame() {
        Game.clearEngine();
        game = Game.started();
    }

    @Test
    public void firstStartTriesOnceAndReconnectTriesAgain() {
        // The automatic attempt in onStart finds no chosen account and reports one failure, while
        // the client already counts as initialized.
        assertEquals(1, Game.engineGot("engine: nativeOnGameCenterLoginFailed()"));
        assertTrue(GF2Activity.gameCircleIsInitialized());
        assertFalse(GF2Activity.gameCircleIsConnected());

        // A reconnect tries once more and fails again.
        GF2Activity.triggerStoreApiStatic();
        assertEquals(2, Game.engineGot("engine: nativeOnGameCenterLoginFailed()"));
        assertFalse(GF2Activity.gameCircleIsConnected());
    }

    @Test
    public void signInAndSignOutReachTheEngine() {
        GF2Activity.postStartSignIn();
        Game.idle();
        assertTrue(GF2Activity.gameCircleIsConnected());
        assertEquals(1, Game.engineGot("engine: nativeOnGameCenterLoginSucceed()"));

        // Signing out forgets the account choice, so the next reconnect fails; the count of 2
        // includes the failure at the first start.
        GF2Activity.postStartSignOut();
        Game.idle();
        assertFalse(GF2Activity.gameCircleIsConnected());
        GF2Activity.triggerStoreApiStatic();
        assertEquals(2, Game.engineGot("engine: nativeOnGameCenterLoginFailed()"));
    }

    @Test
    public void achievementsUnlockAtOneHundredWhileSignedIn() {
        GameHelper client = game.getGameHelper();
        // While signed out, even 100 unlocks nothing and the window is not opened.
        GF2Activity.updateAchievement("first", 100f);
        GF2Activity.showAchievementWindow();
        Game.idle();
        assertFalse(client.isAchievementUnlocked("first"));
        assertNull(shadowOf(game).getNextStartedActivityForResult());

        // No idle before the updates: the test relies on them running after the posted sign-in
        // once the looper is drained; 99.9 stays locked and only 100 unlocks.
        GF2Activity.postStartSignIn();
        GF2Activity.updateAchievement("first", 99.9f);
        GF2Activity.updateAchievement("second", 100f);
        GF2Activity.showAchievementWindow();
        Game.idle();
        assertFalse(client.isAchievementUnlocked("first"));
        assertTrue(client.isAchievementUnlocked("second"));
        ShadowActivity.IntentForResult window = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Games.AchievementsApi.ACTION_VIEW_ACHIEVEMENTS, window.intent.getAction());
        assertEquals(GF2Activity.RC_UNUSED, window.requestCode);
    }
}
