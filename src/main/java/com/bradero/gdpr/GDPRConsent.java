/*
 * Gives every caller the same consent object, a GDPRConsentImpl made on first use. Its abstract
 * API shows the screens, records the choice, validates it and tracks whether the backend has the
 * record.
 */
package com.bradero.gdpr;

import android.app.Activity;
import android.app.Application;

/**
 * The GDPR consent of the player: shown, stored and sent to the consent backend.
 * setup(application) must be called before any other method.
 */
public abstract class GDPRConsent {

	private static GDPRConsent instance;

	/**
	 * The method is synchronized so that two threads asking at once cannot each create an
	 * instance.
	 */
	public static synchronized GDPRConsent getInstance() {
		if (instance == null) {
			instance = new GDPRConsentImpl();
		}
		return instance;
	}

	public abstract void setup(Application application);

	public abstract boolean validate();

	public abstract void requestConsent(Activity activity);

	public abstract void showUserDeclinedDialog(Activity activity);

	public abstract void setConsentGiven(boolean consentGiven);

	public abstract void updateBackend(String userId);

	public abstract boolean backendIsUpdated();

	public abstract void clearConsentInfo();
}
