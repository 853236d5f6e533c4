/*
 * Carries a dialog's title and message in two final fields, set once by the constructor.
 */
package org.bradero.lib;

/**
 * The title and message of a dialog that showMessageBox hands to the UI handler.
 */
public class DialogMessage {
	public final String title;
	public final String message;

	public DialogMessage(String title, String message) {
		this.title = title;
		this.message = message;
	}
}
