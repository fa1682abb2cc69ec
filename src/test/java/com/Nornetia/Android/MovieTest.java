/*
 * Follows one movie from PlayMovie through the ClawVideoView it starts and back again.
 * Robolectric's ShadowVideoView fires completion and error without any playback.
 */
package com.Nornetia.Android;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MovieTest extends GameTest {
	/**
	 * setContentView made the VideoView the only child of the content frame.
	 */
	private static VideoView videoOf(Activity video) {
		return (VideoView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test public void aMoviePlaysOnceAtATimeAndItsEndClearsTheFlag() {
		assertTrue(ClawActivityCommon.PlayMovie("intro"));
		// A second call while the first movie plays returns false and starts nothing more.
		assertFalse(ClawActivityCommon.PlayMovie("intro"));
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ClawActivityCommon.ChildActivity.VIDEO_VIEW.ordinal(), started.requestCode);
		// The app ships no raw movie, so getIdentifier gives 0.
		assertEquals("android.resource://com.norlania.sims_lg_sra/0", started.intent.getDataString());

		ClawVideoView video = Robolectric.buildActivity(ClawVideoView.class, started.intent).setup().get();
		ShadowVideoView player = shadowOf(videoOf(video));
		assertEquals(started.intent.getDataString(), player.getVideoURIString());
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		player.getOnCompletionListener().onCompletion(null);
		assertTrue(video.isFinishing());
		// The game learns that the movie ended only from the returned result, which clears the
		// playing flag. The result is RESULT_CANCELED because ClawVideoView never sets one.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertFalse(ClawActivityCommon.IsMoviePlaying());

		ClawVideoView broken = Robolectric.buildActivity(ClawVideoView.class, started.intent).setup().get();
		// An error finishes the screen the same way as completion does.
		shadowOf(videoOf(broken)).getOnErrorListener().onError(null, 1, 0);
		assertTrue(broken.isFinishing());
	}
}
