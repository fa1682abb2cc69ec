/*
 * The constructor takes the GL version from ClawConfig.mGl and the depth-buffer choice from
 * ClawActivity.mFlags, so both must be set before the view is built. keyEvent, pause, resume and
 * the sensor callback run on the caller's thread. Each only queues one native call, which the GL
 * thread runs in queue order between frames. The renderer sets the shared
 * ClawActivity.mInitialized flag once nativeInit has returned.
 */
package com.Nornetia.Android;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's GL surface. Its renderer hands surface creation, size and each frame to native code;
 * keys, pause, resume and accelerometer values go there too, always on the GL thread.
 */
public class ClawGLSurfaceView extends GLSurfaceView implements SensorEventListener
{
	public ClawGLSurfaceView(Context context) {
		super(context);
		setEGLContextClientVersion(ClawConfig.mGl);
		// A depth buffer only when native code asked for one in the flags nativeCreate returned.
		setEGLConfigChooser((ClawActivity.mFlags & ClawActivity.CLAW_AF_DGL_Z_BUFFER) != 0);
		// This must come after the two EGL settings above, because GLSurfaceView throws
		// IllegalStateException if they are changed once a renderer is set.
		setRenderer(new Renderer() {
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
				nativeInit();
				// The flag is set only after nativeInit, so a true value means native setup has
				// finished on the GL thread.
				ClawActivity.mInitialized = true;
			}

			public void onSurfaceChanged(GL10 gl, int width, int height) {
				nativeResize(width, height);
			}

			public void onDrawFrame(GL10 gl) {
				nativeRender();
			}
		});
	}

	/**
	 * action is 1 for key down and 0 for key up.
	 */
	public void keyEvent(final int action, final int keyCode) {
		queueEvent(new Runnable() {
			public void run() {
				nativeKeyEvent(action, keyCode);
			}
		});
	}

	public void pause() {
		queueEvent(new Runnable() {
			public void run() {
				nativePause();
			}
		});
	}

	public void resume() {
		queueEvent(new Runnable() {
			public void run() {
				nativeResume();
			}
		});
	}

	public void onSensorChanged(SensorEvent event) {
		// The values are copied out now because the framework may reuse the SensorEvent object
		// before the queued runnable runs.
		final float x = event.values[0], y = event.values[1], z = event.values[2];
		queueEvent(new Runnable() {
			public void run() {
				nativeAccelerometer(x, y, z);
			}
		});
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private static native void nativeInit();
	private static native void nativeResize(int width, int height);
	private static native void nativeRender();
	private static native void nativePause();
	private static native void nativeResume();
	private static native void nativeKeyEvent(int action, int keyCode);
	private static native void nativeAccelerometer(float x, float y, float z);
}
