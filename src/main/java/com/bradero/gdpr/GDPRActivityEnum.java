/*
 * Carries the screen that GDPRActivity should show in an Intent extra, stored as the constant's
 * name: attachTo writes it and detachFrom reads it back.
 */
package com.bradero.gdpr;

import android.content.Intent;

/**
 * The screen that GDPRActivity shows, carried in its Intent.
 */
public enum GDPRActivityEnum {
	GDPR_CONSENT,
	GDPR_ASK_AGAIN;

	private static final String EXTRA_SCREEN = "com.bradero.gdpr.screen";

	public void attachTo(Intent intent) {
		intent.putExtra(EXTRA_SCREEN, name());
	}

	public static GDPRActivityEnum detachFrom(Intent intent) {
		// valueOf throws when the extra is missing or names no constant.
		return valueOf(intent.getStringExtra(EXTRA_SCREEN));
	}
}
