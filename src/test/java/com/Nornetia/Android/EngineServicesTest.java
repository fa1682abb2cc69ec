/*
 * Checks the services ClawActivityCommon offers the engine against the activity GameTest launched,
 * reading results from Robolectric shadows or from the ClawApp log through engineCalls. Tests that
 * change ClawConfig call launch again, because those settings are only read while the activity
 * starts.
 */
package com.Nornetia.Android;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.os.Vibrator;

import org.junit.Test;
import org.robolectric.shadows.ShadowVibrator;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class EngineServicesTest extends GameTest {
	@Test public void finishTellsTheEngine() {
		activity.finish();
		assertTrue(activity.isFinishing());
		// finish reaches the engine as a logged nativeFinish() call.
		assertTrue(engineCalls().contains("nativeFinish()"));
	}

	@Test public void theBrowserOpensTheUrl() {
		assertTrue(ClawActivityCommon.OpenWebBrowser("http://example.com/news"));
		Intent browse = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://example.com/news", browse.getDataString());
	}

	@Test public void vibrationRunsUntilStopped() {
		ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
		ClawActivityCommon.StartVibra(300);
		assertTrue(vibrator.isVibrating());
		assertEquals(300, vibrator.getMilliseconds());
		ClawActivityCommon.StopVibra();
		assertFalse(vibrator.isVibrating());
	}

	/**
	 * The lock is held only while the wake lock is enabled and dimming is prevented. Enabling it
	 * while PreventDimming(false) is in force does nothing, and PreventDimming(true) then takes it
	 * again.
	 */
	@Test public void theWakeLockFollowsDimmingPrevention() {
		ClawActivityCommon.EnableWakeLock(true);
		assertTrue(ClawActivityCommon.mWakeLock.isHeld());
		ClawActivityCommon.PreventDimming(false);
		assertFalse(ClawActivityCommon.mWakeLock.isHeld());
		ClawActivityCommon.EnableWakeLock(true);
		assertFalse(ClawActivityCommon.mWakeLock.isHeld());
		ClawActivityCommon.PreventDimming(true);
		assertTrue(ClawActivityCommon.mWakeLock.isHeld());
		ClawActivityCommon.EnableWakeLock(false);
		assertFalse(ClawActivityCommon.mWakeLock.isHeld());
	}

	@Test public void orientationIsPortraitForOneLandscapeForTwoAndElseUnchanged() {
		ClawActivityCommon.SetOrientation(1);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		ClawActivityCommon.SetOrientation(2);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		// Any value other than 1 or 2 leaves the last requested orientation, here landscape, in
		// place.
		ClawActivityCommon.SetOrientation(0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
	}

	@Test public void anAssetReachesTheEngineAsDescriptorOffsetAndLengthAndAMissingOneThrows() throws Exception {
		AssetFileDescriptor asset = activity.getAssets().openFd("level.dat");
		assertTrue(ClawActivityCommon.FillAndroidFD("level.dat"));
		List<String> calls = engineCalls();
		// The descriptor number may be anything, but the offset must match the asset's own start
		// offset inside the package, and level.dat must be 10 bytes long.
		assertTrue(calls.get(calls.size() - 1).matches("nativeFillAndroidFD\\(fd=\\d+, offset=" + asset.getStartOffset() + ", length=10\\)"));
		try {
			// A missing asset surfaces as an unchecked exception, not as a false return.
			ClawActivityCommon.FillAndroidFD("missing.dat");
			fail();
		} catch (RuntimeException expected) {
		}
	}

	@Test public void googleAccountsAreListedOnlyWhenTheConfigAsks() throws Exception {
		// Of these two accounts only one has type com.google, so the count below is 1 once
		// accounts are enabled.
		shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
		shadowOf(AccountManager.get(activity)).addAccount(new Account("player", "com.example"));
		launch();
		assertEquals(0, ClawActivityCommon.GetUserAccountsCount());
		// An index past the end gives null rather than throwing.
		assertNull(ClawActivityCommon.GetUserAccount(0));

		ClawConfig.mGetAccounts = true;
		launch();
		assertEquals(1, ClawActivityCommon.GetUserAccountsCount());
		assertEquals("player@example.com", ClawActivityCommon.GetUserAccount(0));
		assertNull(ClawActivityCommon.GetUserAccount(1));
	}
}
