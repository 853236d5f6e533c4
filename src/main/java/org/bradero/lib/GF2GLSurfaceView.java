/*
 * Asks for an OpenGL ES 2 context and turns touch events into native calls queued on the GL
 * thread. Each reported pointer gets one call with the masked action, the pointer id and its
 * position.
 */
package org.bradero.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

/**
 * The game's OpenGL ES 2 view. Touches go to the engine on the GL thread.
 */
public class GF2GLSurfaceView extends GLSurfaceView {

	public GF2GLSurfaceView(Context context) {
		super(context);
		// This must come before setRenderer, which setGF2Renderer calls; GLSurfaceView throws if
		// it comes later.
		setEGLContextClientVersion(2);
		setFocusableInTouchMode(true);
	}

	public void setGF2Renderer(GF2Renderer renderer) {
		setRenderer(renderer);
	}

	/**
	 * The text typed into the field goes to the engine through this view's GL thread.
	 */
	public void setTextField(GF2EditText textField) {
		textField.setGLSurfaceView(this);
	}

	/**
	 * A move reports every pointer; the other actions report the pointer that they concern.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getActionMasked();
		// A second finger going down is ACTION_POINTER_DOWN with action index 1, so only pointer 1
		// is sent. A move with three fingers sends pointers 0 to 2.
		int first = action == MotionEvent.ACTION_MOVE ? 0 : event.getActionIndex();
		int last = action == MotionEvent.ACTION_MOVE ? event.getPointerCount() - 1 : first;
		for (int i = first; i <= last; i++) {
			// The id, not the index, names a finger across events, since indices shift when other
			// fingers lift.
			final int id = event.getPointerId(i);
			final float x = event.getX(i);
			final float y = event.getY(i);
			// The values are copied into finals because the MotionEvent may be reused after this
			// method returns.
			queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeTouch(action, id, x, y);
				}
			});
		}
		// Returning true consumes the event, so the later moves and the up of the same gesture are
		// delivered here.
		return true;
	}

	private static native void nativeTouch(int action, int id, float x, float y);
}
