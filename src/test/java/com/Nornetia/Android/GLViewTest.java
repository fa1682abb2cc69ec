/*
 * Drives the launched activity's key, focus and lifecycle callbacks and the accelerometer. It then
 * reads the engine calls they queued through engineCallsOf, which first waits for the GL thread.
 * Sensors are added to the shadow SensorManager before EnableAccelerometer is called.
 */
package com.Nornetia.Android;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GLViewTest extends GameTest {
	private ShadowSensorManager sensors() {
		return shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
	}

	@Test public void keysReachTheEngineOnTheGLThreadButVolumeKeysDoNot() throws Exception {
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN)));
		// Key code 29 is KEYCODE_A, and the first number is 1 for down and 0 for up. Volume keys
		// return false, so the system can handle them, and they send nothing.
		assertEquals(Arrays.asList("nativeKeyEvent(1, 29)", "nativeKeyEvent(0, 29)"), engineCallsOf("nativeKeyEvent"));
	}

	@Test public void swappedKeysTurnAltBackIntoTheCentreKeyAndTheCentreKeyIntoBack() throws Exception {
		ClawActivityCommon.mIsOXKeysSwapped = true;
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0, KeyEvent.META_ALT_ON));
		activity.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// With the swap on, ALT+BACK down arrives as 23 (DPAD_CENTER), DPAD_CENTER up arrives as 4
		// (BACK), and a plain BACK up stays 4.
		assertEquals(Arrays.asList("nativeKeyEvent(1, 23)", "nativeKeyEvent(0, 4)", "nativeKeyEvent(0, 4)"), engineCallsOf("nativeKeyEvent"));
	}

	@Test public void focusLossAfterPausePausesOnceAndFocusBackResumes() throws Exception {
		sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ClawActivity.mInitialized = true; // set by the renderer, which needs a real surface
		ClawActivity.EnableAccelerometer();
		ClawActivityCommon.mWakeLock.acquire();
		ClawGLSurfaceView glView = (ClawGLSurfaceView) ClawActivityCommon.mLayout.getChildAt(0);

		controller.pause();
		// Pausing the activity alone does not pause the engine; that waits for the loss of focus.
		assertEquals(Collections.emptyList(), engineCallsOf("nativePause"));
		activity.onWindowFocusChanged(false);
		activity.onWindowFocusChanged(false);
		// The second focus loss adds no second call. The first one also released the wake lock and
		// unregistered the accelerometer listener.
		assertEquals(Arrays.asList("nativePause()"), engineCallsOf("nativePause"));
		assertFalse(ClawActivityCommon.mWakeLock.isHeld());
		assertFalse(sensors().hasListener(glView));

		activity.onWindowFocusChanged(true);
		// Regaining focus alone does not resume the engine; the resume callback does, and it takes
		// back the lock and the listener.
		assertEquals(Collections.emptyList(), engineCallsOf("nativeResume"));
		controller.resume();
		assertEquals(Arrays.asList("nativeResume()"), engineCallsOf("nativeResume"));
		assertTrue(ClawActivityCommon.mWakeLock.isHeld());
		assertTrue(sensors().hasListener(glView));
	}

	@Test public void accelerometerValuesReachTheEngine() throws Exception {
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors().addSensor(accelerometer);
		ClawActivity.EnableAccelerometer();
		sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setTimestamp(1).setValues(new float[] {1.5f, -2f, 9.81f}).build());
		// Each value is logged with two decimals, so 1.5f shows as 1.50.
		assertEquals(Arrays.asList("nativeAccelerometer(1.50, -2.00, 9.81)"), engineCallsOf("nativeAccelerometer"));
	}
}
