/*
 * Runs the consent flow under Robolectric in three parts. The first walks through decline, ask
 * again and agree on the launched game. The second uses the library calls that start screens and
 * keep the choice. The third uploads to a local GDPRBackend, where the updated flag must follow
 * only a record the backend took.
 */
package com.bradero.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.bradero.sallyssalon2.Launcher;
import com.bradero.sallyssalon2.R;

import org.bradero.lib.GF2GLSurfaceView;
import org.bradero.lib.Game;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import gdprbackend.GDPRBackend;

@RunWith(RobolectricTestRunner.class)
public class GDPRTest {

    @Test
    public void decliningShowsTheDeclinedScreenWhoseButtonAsksAgain() {
        // 0x20000 reports OpenGL ES 2.0, so the game passes its GL check and asks for consent
        // first.
        Activity game = Launcher.launch(0x20000).get();
        Activity consent = Launcher.startedForResult(game);
        Launcher.click(consent, "I decline");
        // The result code is read from the consent activity's shadow before it is handed back.
        assertEquals(GDPRActivity.GDPR_CONSENT_NOK, shadowOf(consent).getResultCode());
        // Handing the decline to the game makes it start the declined screen next, which the
        // following startedForResult picks up.
        Launcher.handBack(game, consent);
        assertFalse(GDPRConsent.getInstance().validate());

        Activity declined = Launcher.startedForResult(game);
        assertEquals(GDPRActivityEnum.GDPR_ASK_AGAIN, GDPRActivityEnum.detachFrom(declined.getIntent()));
        // Give consent stores nothing, so after handing it back the game is expected to show the
        // consent screen again.
        Launcher.click(declined, "Give consent");
        Launcher.handBack(game, declined);

        consent = Launcher.startedForResult(game);
        assertEquals(GDPRActivityEnum.GDPR_CONSENT, GDPRActivityEnum.detachFrom(consent.getIntent()));
        Launcher.agree(game, consent);
        assertTrue(GDPRConsent.getInstance().validate());
        // The content view's first child is the game layout, and its child 1 is the GL view, as in
        // StartTest.
        ViewGroup main = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(main.getChildAt(1) instanceof GF2GLSurfaceView);
    }

    @Test
    public void libraryShowsScreensAndKeepsTheChoice() {
        GDPRConsent gdpr = GDPRConsent.getInstance();
        Activity game = Game.started();
        gdpr.showUserDeclinedDialog(game);
        // getNextStartedActivityForResult takes intents in the order they were started, so the
        // declined screen's intent comes out first.
        assertEquals(GDPRActivityEnum.GDPR_ASK_AGAIN, GDPRActivityEnum.detachFrom(shadowOf(game).getNextStartedActivityForResult().intent));
        gdpr.requestConsent(game);
        assertEquals(GDPRActivityEnum.GDPR_CONSENT, GDPRActivityEnum.detachFrom(shadowOf(game).getNextStartedActivityForResult().intent));

        gdpr.setConsentGiven(false);
        assertFalse(gdpr.validate());
        gdpr.setConsentGiven(true);
        assertTrue(gdpr.validate());
        // Clearing drops the stored consent, so validate falls back to false.
        gdpr.clearConsentInfo();
        assertFalse(gdpr.validate());
    }

    @Test
    public void updateBackendIsUpdatedOnlyWhenTheBackendTookTheRecord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GDPRConsent gdpr = GDPRConsent.getInstance();
        gdpr.setup(app);
        // The backend listens on base_url's port, so the uploader reaches it; getPort gives -1 if
        // the resource names no explicit port.
        GDPRBackend backend = new GDPRBackend(new URL(app.getString(R.string.base_url)).getPort());
        try {
            gdpr.setConsentGiven(true);
            // An empty user id is expected not to set the updated flag within a second.
            gdpr.updateBackend("");
            assertFalse(updatedWithin(1000));
            gdpr.updateBackend("player-1");
            assertTrue(updatedWithin(5000));
            // The backend keeps each record's form fields as strings, so consent arrives as
            // "true".
            assertEquals("player-1", backend.records.get(0).get("user_id"));
            assertEquals("true", backend.records.get(0).get("consent"));
            assertTrue(gdpr.validate());
            assertTrue(gdpr.backendIsUpdated());
        } finally {
            backend.stop();
        }
        // With the backend stopped the post fails and is only logged. This check relies on the new
        // choice or the new upload having cleared the flag set above.
        gdpr.setConsentGiven(true);
        gdpr.updateBackend("player-1");
        assertFalse(updatedWithin(1000));
    }

    private static boolean updatedWithin(long millis) throws InterruptedException {
        // Polls in 20 ms steps, so 1000 ms allows 50 checks. Each round calls Game.idle before
        // reading the flag.
        for (long waited = 0; waited < millis; waited += 20) {
            Game.idle();
            if (GDPRConsent.getInstance().backendIsUpdated()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
