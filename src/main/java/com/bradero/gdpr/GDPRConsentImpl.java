package com.bradero.gdpr;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.bradero.gdpr.internal.GDPRBackendUploader;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Default implementation of {@link GDPRConsent}
 */
class GDPRConsentImpl extends GDPRConsent {

	private static final String TAG = "GDPRConsent";

	private Application application;

	/**
	 * These fields cache storage. Only validate, setConsentGiven and the upload callback change
	 * them.
	 */
	private boolean consented;
	private String consentOptionTime;
	private boolean sent;

	/**
	 * Validate if the user is consented or not.
	 * Loads the stored consent status, option time and backend sent flag.
	 *
	 * @return true is user is consented, otherwise false.
	 */
	@Override
	public boolean validate() {
		checkSetup();

		// Reloading overwrites any in-memory values with what was last persisted.
		consented = GDPRStorage.getGdprConsent(application.getApplicationContext());
		consentOptionTime = GDPRStorage.getGdprOptionDate(application.getApplicationContext());
		sent = GDPRStorage.getGdprOptionSent(application.getApplicationContext());

		Log.d(TAG, "Validate - consented: " + consented + ", option time: " + consentOptionTime + ", sent: " + sent);

		return consented;
	}

	/**
	 * Request user consent by showing a screen with GDPR informations and the respective consent options.
	 *
	 * @param activity Activity that will show the screen
	 */
	@Override
	public void requestConsent(Activity activity) {
		checkSetup();
		createGDPRDialog(activity, GDPRActivityEnum.GDPR_CONSENT);
	}

	/**
	 * Show the user declined message again.
	 *
	 * @param activity Activity that will show the screen
	 */
	@Override
	public void showUserDeclinedDialog(Activity activity) {
		checkSetup();
		createGDPRDialog(activity, GDPRActivityEnum.GDPR_ASK_AGAIN);
	}

	/**
	 * Sets the consent status of the user and store other related informations.
	 * This is a simple way to give user consent to your classes without showing a Activity.
	 *
	 * @param consentGiven boolean that has information about the user status.
	 */
	@Override
	public void setConsentGiven(boolean consentGiven) {
		checkSetup();

		consented = consentGiven;
		consentOptionTime = getFormatedDate();
		// A new choice resets the flag so it is uploaded again by the next updateBackend.
		sent = false;

		Log.d(TAG, "Received user option - consent given: " + consented);

		GDPRStorage.setGdprConsent(application.getApplicationContext(), consented);
		GDPRStorage.setGdprOptionDate(application.getApplicationContext(), consentOptionTime);
		GDPRStorage.setGdprOptionSent(application.getApplicationContext(), sent);
	}

	/**
	 * Update the backend with GDPR user consent informations.
	 *
	 * @param userId User ID that identify the user in your system or in third party systems, such as your analytics or marketing systems.
	 */
	@Override
	public void updateBackend(String userId) {
		checkSetup();

		// Uploads the in-memory fields, not storage. Until validate or setConsentGiven runs after
		// setup, these are false and null. The sent flag is set only from the completion callback.
		GDPRBackendUploader.updateConsent(consented, userId, consentOptionTime, application.getApplicationContext(), new GDPRBackendUploader.OnUpdateComplete() {
			@Override
			public void onUpdateComplete() {
				sent = true;
				GDPRStorage.setGdprOptionSent(application.getApplicationContext(), sent);

				Log.d(TAG, "-- Backend was updated");
			}
		});
	}

	/**
	 * Clear all consent informations.
	 */
	@Override
	public void clearConsentInfo() {
		checkSetup();

		Log.d(TAG, "Clear consent info");
		// Only storage is cleared. The consented, consentOptionTime and sent fields keep their old
		// values until the next validate.
		GDPRStorage.clearConsentInfo(application.getApplicationContext());
	}

	/**
	 * Check if Backend has already been updated.
	 * Call this method if you want to know whenever the Backend has received the GDPR user decisions or not.
	 *
	 * @return true id Backend was updated, otherwise false.
	 */
	@Override
	public boolean backendIsUpdated() {
		checkSetup();

		// Returns the cached field without reading storage, so it stays false until validate, the
		// upload callback or a fresh process reload it.
		return sent;
	}

	@Override
	public void setup(Application application) {
		// There is no null check, so passing null keeps every other method throwing.
		this.application = application;
	}

	private void checkSetup() {
		if (application == null) {
			throw new RuntimeException("setup(app) should be called before using any other methods in this class.");
		}
	}

	/**
	 * Uses device-local time and millisecond precision, with a colon before the milliseconds. A
	 * new formatter is made per call because SimpleDateFormat is not thread-safe.
	 */
	private String getFormatedDate() {
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
		return sdf.format(Calendar.getInstance().getTime());
	}

	private void createGDPRDialog(Activity activity, GDPRActivityEnum step) {
		Intent intent = new Intent(application.getApplicationContext(), GDPRActivity.class);
		step.attachTo(intent);
		// Request code 1 is what the caller's onActivityResult will receive.
		activity.startActivityForResult(intent, 1);
	}
}
