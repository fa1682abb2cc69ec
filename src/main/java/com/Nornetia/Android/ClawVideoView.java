/*
 * The movie's URI comes from the intent's data. Since no result is ever set, the starting activity
 * always gets RESULT_CANCELED, whether the movie ended or failed.
 */
package com.Nornetia.Android;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

/**
 * Plays the movie at the intent's URI full screen and finishes when it ends, or when it can't be
 * played, so the game is never left waiting.
 */
public class ClawVideoView extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
{
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must precede setContentView, or requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		VideoView video = new VideoView(this);
		setContentView(video);
		video.setOnCompletionListener(this);
		video.setOnErrorListener(this);
		video.setVideoURI(getIntent().getData());
		video.start();
	}

	public void onCompletion(MediaPlayer player) {
		finish();
	}

	public boolean onError(MediaPlayer player, int what, int extra) {
		finish();
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion and VideoView shows no error dialog.
		return true;
	}
}
