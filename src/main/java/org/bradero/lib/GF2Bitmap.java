/*
 * Keeps one context in a static field, which each setContext call replaces.
 */
package org.bradero.lib;

import android.content.Context;

/**
 * Holds the context that the game's bitmaps are made with.
 */
public class GF2Bitmap {
	private static Context context;

	public static void setContext(Context context) {
		GF2Bitmap.context = context;
	}
}
