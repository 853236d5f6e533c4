/*
 * Watches its own text and turns each change into deletions followed by one insertion. These are
 * queued on the GL thread of the view that setGLSurfaceView attached.
 */
package org.bradero.lib;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * The field that the game's text input goes through: what is typed into it, and each deleted
 * character, reaches the engine on the GL thread of the view that it is attached to.
 */
public class GF2EditText extends EditText implements TextWatcher {

	private GF2GLSurfaceView glSurfaceView;

	public GF2EditText(Context context) {
		super(context);
		addTextChangedListener(this);
	}

	void setGLSurfaceView(GF2GLSurfaceView view) {
		glSurfaceView = view;
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		// Changes made before a view is attached are dropped and never reach the engine.
		if (glSurfaceView == null) {
			return;
		}
		// The inserted text is copied now, because the CharSequence can change before the GL
		// thread runs.
		final String inserted = text.subSequence(start, start + count).toString();
		glSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {
				// The replaced characters are deleted first. Typing "b" over a selected "a" gives
				// before 1 and count 1, so one delete and then insert "b".
				for (int i = 0; i < before; i++) {
					nativeDeleteBackward();
				}
				if (inserted.length() > 0) {
					nativeInsertText(inserted);
				}
			}
		});
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable text) {
	}

	private static native void nativeInsertText(String text);
	private static native void nativeDeleteBackward();
}
