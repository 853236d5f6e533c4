/*
 * Posts the consent, user id and option time as a form to the path "consent" under the base_url
 * resource. Each call uses a new thread, and success is reported on the main thread.
 */
package com.bradero.gdpr.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bradero.sallyssalon2.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends the consent record to the consent backend, whose address is the string base_url.
 */
public class GDPRBackendUploader {

	private static final String TAG = "GDPRBackendUploader";

	public interface OnUpdateComplete {
		void onUpdateComplete();
	}

	/**
	 * The record goes out on a thread of its own. onUpdateComplete runs on the main thread, and
	 * only when the backend accepted the record; a refusal or an unreachable backend is logged.
	 */
	public static void updateConsent(final boolean consent, final String userId, final String optionTime,
									 Context context, final OnUpdateComplete onUpdateComplete) {
		// The resource is read on the calling thread, before the worker starts, so the worker
		// never touches the context.
		final String baseUrl = context.getString(R.string.base_url);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The two-argument URL constructor resolves "consent" against the base. A base
					// ending in a slash gets it appended; otherwise it replaces the base's last
					// path segment.
					HttpURLConnection connection = (HttpURLConnection) new URL(new URL(baseUrl), "consent").openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					// Consent is sent as the text true or false. A null user id or option time is
					// sent as an empty value.
					String body = "consent=" + consent
							+ "&user_id=" + URLEncoder.encode(userId == null ? "" : userId, "UTF-8")
							+ "&option_time=" + URLEncoder.encode(optionTime == null ? "" : optionTime, "UTF-8");
					try (OutputStream out = connection.getOutputStream()) {
						out.write(body.getBytes("UTF-8"));
					}
					// getResponseCode waits for the reply, so the read timeout limits how long the
					// thread can block.
					int responseCode = connection.getResponseCode();
					connection.disconnect();
					// Integer division keeps only the hundreds: 204 gives 2 and passes, while 404
					// gives 4 and is logged as refused.
					if (responseCode / 100 != 2) {
						Log.w(TAG, "Consent refused by the backend: HTTP " + responseCode);
						return;
					}
					// The callback is posted to the main looper so that listeners may touch the UI
					// or the activity.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							onUpdateComplete.onUpdateComplete();
						}
					});
				} catch (Exception e) {
					Log.w(TAG, "Consent not sent: " + e);
				}
			}
		}).start();
	}
}
