/*
 * Each test gets a freshly launched ClawActivity from startGame, after the app's static flags are
 * reset to their defaults. Native calls are checked through Log messages under the tag ClawApp, in
 * call order. Calls queued on the GL thread appear only once that thread has run them, so tests
 * read those through engineCallsOf rather than engineCalls.
 */
package com.Nornetia.Android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/**
 * Starts the game as Android does, from the manifest's launcher entry, and reads what the engine
 * stand-in logged.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<? extends Activity> controller;
	protected ClawActivity activity;

	@Before public void startGame() throws Exception {
		// The app's static state outlives each test.
		ClawActivity.mInitialized = false;
		ClawActivityCommon.mPause = false;
		ClawActivityCommon.mAccelerometerEnabled = false;
		ClawActivityCommon.mMoviePlaying = false;
		ClawActivityCommon.mPreventDimming = true;
		ClawActivityCommon.mIsOXKeysSwapped = false;
		ClawActivityCommon.mAccounts = null;
		ClawConfig.mGetAccounts = false;
		// The launch comes last because the activity reads these flags, such as mGetAccounts,
		// while it starts.
		launch();
	}

	protected void launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup runs create, start and resume, so the activity is live and its GL view exists when
		// this returns.
		controller = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
		activity = (ClawActivity) controller.get();
	}

	/** The engine's calls so far, oldest first. */
	protected static List<String> engineCalls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ClawApp"))
			calls.add(item.msg);
		return calls;
	}

	/** The engine's calls whose names start with name, once the GL thread has run what it was given. */
	protected static List<String> engineCallsOf(String name) throws InterruptedException {
		drainGLThread();
		List<String> calls = new ArrayList<String>();
		for (String call : engineCalls())
			if (call.startsWith(name))
				calls.add(call);
		return calls;
	}

	/** Waits until the GL thread has run everything queued on it so far. */
	protected static void drainGLThread() throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		((GLSurfaceView) ClawActivityCommon.mLayout.getChildAt(0)).queueEvent(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		// Fails the test if the GL thread has not reached the latch within 5 seconds.
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}
}
