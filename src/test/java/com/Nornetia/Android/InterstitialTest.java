/*
 * Runs the interstitial screen that ClawActivity.startInterstitial opens. waitSeconds advances the
 * main looper's clock, so the per-second loading text and the timeout fire on demand. Each way out
 * must finish the screen with a result and log gotoNextState(). Loads and clicks are delivered by
 * calling the listener methods directly.
 */
package com.Nornetia.Android;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.burstly.lib.ui.BurstlyView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InterstitialTest extends GameTest {
	private ActivityController<BurstlyInterstitialAdActivity> ad;

	private BurstlyInterstitialAdActivity startAd() {
		ClawActivity.startInterstitial();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// The screen is started for a result under CREATE_INTERSTITIAL, and the test builds it
		// from that same intent.
		assertEquals(ClawActivity.CREATE_INTERSTITIAL, started.requestCode);
		ad = Robolectric.buildActivity(BurstlyInterstitialAdActivity.class, started.intent).setup();
		return ad.get();
	}

	private static void waitSeconds(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private void assertEnded(int resultCode) {
		assertTrue(ad.get().isFinishing());
		assertEquals(resultCode, shadowOf(ad.get()).getResultCode());
		assertTrue(engineCalls().contains("gotoNextState()"));
	}

	/**
	 * With no active network no ad screen opens, and the engine goes on at once through
	 * gotoNextState1().
	 */
	@Test public void offlineTheEngineGoesOnWithoutAnAd() {
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ClawActivity.startInterstitial();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(engineCalls().contains("gotoNextState1()"));
	}

	@Test public void loadingCountsOneToThreeDotsUntilTheTimeoutCancels() {
		BurstlyInterstitialAdActivity screen = startAd();
		assertEquals("LOADING.  ", screen.mTimerTextView.getText().toString());
		waitSeconds(1);
		assertEquals("LOADING.. ", screen.mTimerTextView.getText().toString());
		waitSeconds(1);
		assertEquals("LOADING...", screen.mTimerTextView.getText().toString());
		waitSeconds(1);
		// The text is padded to ten characters and cycles through one, two and three dots, showing
		// one dot again after three seconds.
		assertEquals("LOADING.  ", screen.mTimerTextView.getText().toString());
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(screen.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		// Back is consumed but ends nothing. At 3 + 16 = 19 seconds the screen is still open, and
		// at 20 the timeout cancels it.
		waitSeconds(16);
		assertFalse(screen.isFinishing());
		waitSeconds(1);
		assertEnded(Activity.RESULT_CANCELED);
	}

	@Test public void aClickOnALoadedAdEndsOkAndTheTimeoutNoLongerFires() {
		BurstlyInterstitialAdActivity screen = startAd();
		screen.didLoad("glinterstitialview", true);
		// Once an ad has loaded, 30 seconds pass without the timeout firing.
		waitSeconds(30);
		assertFalse(screen.isFinishing());
		screen.adNetworkWasClicked("network");
		assertEnded(Activity.RESULT_OK);
	}

	@Test public void anAdThatCantBeShownCancels() {
		startAd().failedToDisplayAds();
		assertEnded(Activity.RESULT_CANCELED);
	}

	@Test public void pausesKeepTheTimeLeftAndOneAdView() {
		startAd();
		for (int pause = 0; pause < 2; pause++) {
			waitSeconds(5);
			ad.pause();
			waitSeconds(60);
			// Each round counts 5 seconds and the 60 paused seconds do not count, so 10 of the 20
			// seconds remain after two rounds.
			ad.resume();
		}
		int adViews = 0;
		for (int child = 0; child < ad.get().rootLayout.getChildCount(); child++)
			if (ad.get().rootLayout.getChildAt(child) instanceof BurstlyView) adViews++;
		// Resuming twice must not add a second ad view.
		assertEquals(1, adViews);
		waitSeconds(9);
		assertFalse(ad.get().isFinishing());
		waitSeconds(1);
		assertEnded(Activity.RESULT_CANCELED);
	}
}
