/*
 * Reads and writes three consent values in one private preferences file. Each setter commits with
 * apply, which updates the in-memory values at once and writes to disk in the background, so a
 * read right after a set sees the new value.
 */
package com.bradero.gdpr;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The consent, its option date and the sent flag, kept in the app's SharedPreferences.
 */
class GDPRStorage {

	private static final String PREFERENCES = "gdpr_consent";
	private static final String KEY_CONSENT = "consent";
	private static final String KEY_OPTION_DATE = "option_date";
	private static final String KEY_OPTION_SENT = "option_sent";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	static boolean getGdprConsent(Context context) {
		// Returns false when nothing is stored, so consent counts as not given until a choice has
		// been saved.
		return preferences(context).getBoolean(KEY_CONSENT, false);
	}

	static void setGdprConsent(Context context, boolean consent) {
		preferences(context).edit().putBoolean(KEY_CONSENT, consent).apply();
	}

	static String getGdprOptionDate(Context context) {
		// Returns null when no option date has been stored yet.
		return preferences(context).getString(KEY_OPTION_DATE, null);
	}

	static void setGdprOptionDate(Context context, String optionDate) {
		preferences(context).edit().putString(KEY_OPTION_DATE, optionDate).apply();
	}

	static boolean getGdprOptionSent(Context context) {
		// Returns false until a set, so a fresh or cleared install counts as not yet sent.
		return preferences(context).getBoolean(KEY_OPTION_SENT, false);
	}

	static void setGdprOptionSent(Context context, boolean sent) {
		preferences(context).edit().putBoolean(KEY_OPTION_SENT, sent).apply();
	}

	static void clearConsentInfo(Context context) {
		// clear removes every key in this preferences file, which resets consent, date and sent
		// flag together.
		preferences(context).edit().clear().apply();
	}
}
