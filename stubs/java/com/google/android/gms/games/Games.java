/*
 * Stand-in for Google's Play Games API (play-services-games, not served here): the achievements
 * calls that the game makes, on the GameHelper stand-in as the client.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.example.games.basegameutils.GameHelper;

public final class Games {
    public static final AchievementsApi Achievements = new AchievementsApi();

    public static final class AchievementsApi {
        public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";

        public void unlock(GameHelper client, String id) {
            // Stored locally at once; the real call reports the unlock to Play Games.
            client.unlockAchievement(id);
        }

        public Intent getAchievementsIntent(GameHelper client) {
            return new Intent(ACTION_VIEW_ACHIEVEMENTS);
        }
    }
}
