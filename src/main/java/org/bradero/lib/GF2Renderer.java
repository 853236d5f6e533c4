/*
 * Forwards the GL thread's surface callbacks: surface creation goes to the activity, while size
 * changes and frames go to native code.
 */
package org.bradero.lib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs on the GL thread: tells the activity when the surface is there and hands the surface size
 * and each frame to the engine.
 */
public class GF2Renderer implements GLSurfaceView.Renderer {

	private final GF2Activity activity;

	public GF2Renderer(GF2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// GLSurfaceView calls this again whenever the EGL context is recreated, so
		// rendererInitialized can run more than once.
		activity.rendererInitialized(gl);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// This runs after onSurfaceCreated and again on each size change, before the frames at the
		// new size.
		nativeResize(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		nativeRender();
	}

	private static native void nativeResize(int width, int height);
	private static native void nativeRender();
}
