package com.bradero.sallyssalon2;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class AppInstanceIDListenerService extends InstanceIDListenerService {

    private static final String TAG = "AppInstanceIDListenerService";

    /**
     * Called if InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        // Start the registration IntentService.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        // Re-registration is delegated to an IntentService so it runs off the main thread.
        startService(intent);
    }
}
