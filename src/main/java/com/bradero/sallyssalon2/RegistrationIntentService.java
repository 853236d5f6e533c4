/*
 * IntentService that AppInstanceIDListenerService starts when the token is refreshed;
 * onHandleIntent runs on the service's worker thread and gets the default shared preferences.
 */
package com.bradero.sallyssalon2;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegistrationIntentService";
    private static final String SENDER_ID = "YOUR_SENDER_ID";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);
    }
}
