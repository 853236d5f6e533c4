/*
 * Checks the three ways the game starts. A first start asks for consent and shows nothing. A start
 * after consent builds the game view without asking. A device that reports only GL ES 1.0 finishes
 * once consent is handed back.
 */
package com.bradero.sallyssalon2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.bradero.gdpr.GDPRActivity;
import com.bradero.gdpr.GDPRActivityEnum;

import org.bradero.lib.GF2Activity;
import org.bradero.lib.GF2EditText;
import org.bradero.lib.GF2GLSurfaceView;
import org.bradero.lib.Game;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartAsksForConsent() {
        Activity game = Launcher.launch(0x20000).get();
        // The first intent started for a result must be the consent screen with the GDPR_CONSENT
        // extra.
        Intent consent = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(GDPRActivity.class.getName(), consent.getComponent().getClassName());
        assertEquals(GDPRActivityEnum.GDPR_CONSENT, GDPRActivityEnum.detachFrom(consent));
        // The content view is empty because the game builds its layout only after consent.
        assertEquals(0, ((ViewGroup) game.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void laterStartAfterConsentSetsTheGameUp() {
        // The test relies on Game.start leaving consent stored, since no consent screen is
        // expected afterwards.
        Game.start();
        GameActivity game = (GameActivity) Launcher.launch(0x20000).get();
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        assertEquals("googleplay", GF2Activity.getStoreID());
        assertTrue(GameActivity.usingSDK);
        // The expected data file name is compared exactly as written.
        assertEquals("main.28444410.com.bradero.sallyssalon2.obb", GF2Activity.getDataFileName());
        ViewGroup main = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // The layout order is fixed: the text field is child 0 and the GL view is child 1.
        assertTrue(main.getChildAt(0) instanceof GF2EditText);
        assertTrue(main.getChildAt(1) instanceof GF2GLSurfaceView);
        assertFalse(game.isFinishing());
    }

    @Test
    public void deviceWithoutGlEs2Finishes() {
        Activity game = Launcher.launch(0x10000).get();
        // The GL check comes only after consent is handed back, so the game finishes at that
        // point.
        Launcher.agree(game, Launcher.startedForResult(game));
        assertTrue(game.isFinishing());
    }
}
