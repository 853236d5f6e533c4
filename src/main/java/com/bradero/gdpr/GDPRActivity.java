/*
 * Builds one of two screens in code, picked by the screen value in the starting Intent.
 * GDPR_CONSENT shows the consent question with agree and decline buttons. Any other value shows
 * the declined notice with a single button. Each button stores its choice in the GDPRConsent
 * singleton when it makes one, sets its result code and finishes, so the caller reads the choice
 * in onActivityResult.
 */
package com.bradero.gdpr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The consent screen and the "declined" screen. The result code tells the caller what the player
 * chose.
 */
public class GDPRActivity extends Activity {

	/**
	 * The codes count up from RESULT_FIRST_USER so that none equals RESULT_OK or RESULT_CANCELED.
	 * Leaving with Back therefore gives a code that is none of these three.
	 */
	public static final int GDPR_CONSENT_OK = RESULT_FIRST_USER;
	public static final int GDPR_CONSENT_NOK = RESULT_FIRST_USER + 1;
	public static final int GDPR_ASK_AGAIN_OK = RESULT_FIRST_USER + 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(32, 32, 32, 32);
		TextView text = new TextView(this);
		layout.addView(text);

		// detachFrom throws when the Intent has no screen extra, so whoever starts this activity
		// must attach a GDPRActivityEnum first.
		if (GDPRActivityEnum.detachFrom(getIntent()) == GDPRActivityEnum.GDPR_CONSENT) {
			text.setText("We and our partners use data from your device to run the game, measure how it is played and show ads. Do you agree?");
			addButton(layout, "I agree", GDPR_CONSENT_OK, true);
			addButton(layout, "I decline", GDPR_CONSENT_NOK, false);
		} else {
			text.setText("You declined. The game needs your consent to run.");
			// Null makes this button store nothing. It only reports GDPR_ASK_AGAIN_OK, so the
			// caller can show the consent screen again.
			addButton(layout, "Give consent", GDPR_ASK_AGAIN_OK, null);
		}
		setContentView(layout);
	}

	/**
	 * A button that stores the choice, if it makes one, and answers with the result code.
	 */
	private void addButton(LinearLayout layout, String label, final int resultCode, final Boolean consentGiven) {
		Button button = new Button(this);
		button.setText(label);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The parameter is a Boolean rather than a boolean so that null can mark the
				// button that makes no choice.
				if (consentGiven != null) {
					// The choice is saved before finish, so it is already in place when the caller
					// handles the result code.
					GDPRConsent.getInstance().setConsentGiven(consentGiven);
				}
				setResult(resultCode);
				finish();
			}
		});
		layout.addView(button);
	}
}
