/*
 * Shows a full-screen interstitial ad over a black background, with a "LOADING" label whose dots
 * change once a second. onCreate builds the layout, requests the ad and starts a 20 s countdown,
 * but only if a network is connected. If no ad loads before the countdown ends, or the ad fails to
 * display, the activity closes with RESULT_CANCELED. A click on the ad or its dismissal closes it
 * with RESULT_OK. onPause cancels a pending countdown, and onResume restarts it from the time left
 * and requests a new ad. Every exit goes through DoFinish, which calls the native gotoNextState
 * before finishing.
 */
package com.Nornetia.Android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.burstly.lib.ui.AdSize;
import com.burstly.lib.ui.BurstlyView;
import com.burstly.lib.ui.IBurstlyAdListener;

public class BurstlyInterstitialAdActivity extends Activity implements IBurstlyAdListener{

	private static DisplayMetrics mMetrics = new DisplayMetrics();
	/**
	 * Points to the running instance from the start of onCreate until onDestroy.
	 * setLoadingTextView and setupInterstitial use it as the Context for their views, so it must
	 * be set before they run.
	 */
	public static BurstlyInterstitialAdActivity bActivity;
	TextView mTimerTextView;
	boolean setTimerTextViewVisibility = false;
	CountDownTimer mCountDownTimer = null;
	/**
	 * Set by didLoad. While true, the countdown's onFinish leaves the activity open and onResume
	 * keeps the current ad view. Each setupInterstitial call resets it to false.
	 */
	boolean mInterstitialAdPresented = false;
	/**
	 * Set only when onPause cancels an existing countdown, so an activity that never started the
	 * timer is not re-requested on resume.
	 */
	boolean mInterstitialAdPaused = false;
	/**
	 * Milliseconds of animation so far; it grows by TickInterval on each tick and selects the dot
	 * pattern.
	 */
	long mDotAnimationDeltaTime = 0;
	protected BurstlyView mInterstitial;
	FrameLayout layout2;

    /**
     * Both values are in milliseconds: one tick per second, and the wait for a loaded ad ends
     * after 20 s.
     */
    private static int TickInterval = 1000;
	private static int TimeOutLimit = 20000;
	/**
	 * Holds the millisUntilFinished value from the latest tick. ResumeThreeDotAnimation starts its
	 * new timer from this value instead of the full limit.
	 */
	long mRemainingTime = 0;
	ImageView bgView;
	FrameLayout rootLayout;
	protected BurstlyView mBanner;
	protected volatile boolean mAdPrecached;

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // to remove top info bar of android
		// Must come before setLoadingTextView, which builds rootLayout with bActivity as its
		// Context.
		bActivity = this;
		mDotAnimationDeltaTime = 0;
		
		setLoadingTextView(); 
		SetTimerTextViewVisibility(false);
		setupInterstitial ();
		// Both setLoadingTextView and setupInterstitial add views to rootLayout, so they must run
		// before the layout is shown.
		setContentView (rootLayout);
		// With no connected network, no countdown starts and the activity closes at once with
		// RESULT_CANCELED.
		if(IsOnline(this))
				StartThreeDotAnimation();
		else
			DoFinish(false);
	}        

	private void setLoadingTextView()
	{
		rootLayout = new FrameLayout(bActivity);
		rootLayout.setLayoutParams(new FrameLayout.LayoutParams(1024, 1024));
		
		bgView = new ImageView(this);
		bgView.setBackgroundColor(Color.BLACK);
		rootLayout.addView(bgView);
		// Starts hidden. didLoad, DoFinish and onDestroy make it visible so the black background
		// covers the screen.
		bgView.setVisibility(View.INVISIBLE);
		
		mTimerTextView = new TextView(getApplicationContext());
		mTimerTextView.setGravity(Gravity.CENTER);
		rootLayout.addView(mTimerTextView);
    }
  
    private void SetTimerTextViewVisibility(boolean value)
    {
    	int setVisible = value ? View.VISIBLE : View.INVISIBLE;
    	mTimerTextView.setVisibility(setVisible);
    }
    
    private void setupInterstitial () {
    	mInterstitialAdPresented = false;
        mInterstitial = new BurstlyView(bActivity);
        mInterstitial.setPublisherId("YOUR_PUBLISHER_ID");
        mInterstitial.setZoneId("YOUR_ZONE_ID");
		mInterstitial.setBurstlyViewId("glinterstitialview");
		mInterstitial.setPubTargetingParams("age=12");
        mInterstitial.setBurstlyAdListener(this);
        mInterstitial.sendRequestForAd();
        rootLayout.addView(mInterstitial);
    }
    
    private void StartThreeDotAnimation()
    {
    	SetTimerTextViewVisibility(true);
    	
    	 // Because the timer is created on the UI thread, its callbacks also run there and can
    	 // update mTimerTextView directly.
    	 mCountDownTimer = new CountDownTimer(TimeOutLimit,TickInterval)
         {      	                         
            @Override
        	public void onFinish() {
            	// if ad isn't loaded some how kill the activity and return to game screen
            	if(!mInterstitialAdPresented)
            		DoFinish(false);
        	}           

            public void onTick(long millisUntilFinished) {
                mTimerTextView.setTextColor(Color.WHITE);
                mTimerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                mTimerTextView.setText("LOADING" + GetTimerDotAnimation(mDotAnimationDeltaTime));
                // The latest remaining time is saved so a pause can resume the countdown from this
                // point.
                mRemainingTime = millisUntilFinished;
                mDotAnimationDeltaTime += TickInterval;
            }
         };
         mCountDownTimer.start();
     }
    
    private void ResumeThreeDotAnimation()
	{
    	SetTimerTextViewVisibility(true);
    	 // Continues from the saved remaining time. For example, if the last tick reported about
    	 // 12000 ms left, the new timer runs about 12 s more, not another 20 s. The dot counter is
    	 // not reset.
    	 mCountDownTimer = new CountDownTimer(mRemainingTime,TickInterval)
         {                              
            @Override
        	public void onFinish() {
            	// if ad isn't loaded some how kill the activity and return to game screen
            	if(!mInterstitialAdPresented)
            		DoFinish(false);
        	}           

            public void onTick(long millisUntilFinished) {
            	mTimerTextView.setTextColor(Color.WHITE);
                mTimerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                mTimerTextView.setText("LOADING" + GetTimerDotAnimation(mDotAnimationDeltaTime));
                mRemainingTime = millisUntilFinished;
                mDotAnimationDeltaTime += TickInterval;
            }
         };
         mCountDownTimer.start();  
	}
    
    /**
     * deltaTime moves in steps of 1000, and 1000 % 3 is 1. So 0 gives ".  ", 1000 gives ".. ",
     * 2000 gives "...", and 3000 gives ".  " again: the three patterns cycle once per second.
     */
    private static String GetTimerDotAnimation(long deltaTime)
    {
    	if(deltaTime%3 == 0)
    	   return ".  ";
    	else if(deltaTime%3 == 1)
    		return ".. ";
    	else if(deltaTime%3 == 2)
    		return "...";
    	else
    		return "";
	}
    
    /**
     * Calls native code first, then hides the ad view and covers the screen. It then returns the
     * launching intent with the result code and finishes.
     */
    private void DoFinish(boolean bResultOK) {
  		gotoNextState();
  		if (mInterstitial!=null) {
  			mInterstitial.onHideActivity();    			
  		}
  		bgView.setVisibility(View.VISIBLE);
  		// RESULT_OK comes from an ad click or dismissal. RESULT_CANCELED comes from being offline,
  		// a timeout or a display failure.
  		setResult(bResultOK ? RESULT_OK : RESULT_CANCELED, getIntent());
  		finish();
  	}
    
    /**
     * Returns true only when an active network exists and reports itself connected. A null active
     * network counts as offline.
     */
    public static boolean IsOnline(Activity cActivity) {
		    ConnectivityManager cm =
		        (ConnectivityManager)cActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

		    NetworkInfo netInfo = cm.getActiveNetworkInfo();
		    if (netInfo != null && netInfo.isConnected()) {
		        return true;
		    }
		    return false;
    }
    
    protected void onPause()
	{
	  // The timer is null when onCreate took the offline path, so there is nothing to cancel or
	  // resume then.
	  if(mCountDownTimer != null)
	  {
		mInterstitialAdPaused = true;
		mCountDownTimer.cancel();	
	  }
	  super.onPause();
	  // Tells the ad view that the activity is hidden, after the framework's own pause handling.
	  mInterstitial.onHideActivity();
	}
	
	protected void onResume()
	{
	  // Only if paused before an ad loaded: restart the countdown from the saved time and request
	  // a fresh interstitial in place of the old one.
	  if(mInterstitialAdPaused && !mInterstitialAdPresented)
	  {
		  mInterstitialAdPaused = false;
		  ResumeThreeDotAnimation();
		  // The old ad view is destroyed and removed before the replacement is built. Otherwise
		  // setupInterstitial would add a second BurstlyView to rootLayout.
		  mInterstitial.destroy();
		  rootLayout.removeView(mInterstitial);
		  setupInterstitial();
	  }
	  super.onResume();
	  // Runs on every resume, including the first, so the current ad view always learns that the
	  // activity is visible.
	  mInterstitial.onShowActivity();
	}
	
	protected void onDestroy() {
		// Covers the screen, hides the label, releases the ad view and clears the static reference
		// so it no longer points at a destroyed activity.
		bgView.setVisibility(View.VISIBLE);
		SetTimerTextViewVisibility(false);
    	if (mInterstitial != null) {
    		mInterstitial.destroy();
    		mInterstitial = null;
    	}
    	bActivity = null;
        super.onDestroy();
	}

	@Override
	public void didPrecacheAd(String s) {
		mAdPrecached = true;
	}

	@Override
	public void onHide() {
		
	}

	@Override
	public void onShow() {
		
	}

	@Override
	public void onExpand(boolean fullscreen) {
		
	}

	@Override
	public void onCollapse() {
		
	}

	@Override
	public void viewDidChangeSize(AdSize oldSize, AdSize newSize) {
		
	}

	@Override
	public void failedToDisplayAds() {
		// A display failure closes the activity right away, without waiting for the countdown.
		DoFinish(false);
	}

	@Override
	public void didLoad(String s, boolean isInterstitial) {
		// Marking the ad as presented and cancelling the timer stops any timeout close. It also
		// keeps onResume from replacing this ad.
		mInterstitialAdPresented =  true;
		if(mCountDownTimer != null)
	      mCountDownTimer.cancel();
		bgView.setVisibility(View.VISIBLE);
		SetTimerTextViewVisibility(false);
	}

	@Override
	public void failedToLoad(String s) {
	}

	@Override
	public void startRequestToServer() {
		
	}

	@Override
	public void finishRequestToServer() {
		
	}

	@Override
	public void attemptingToLoad(String s) {
	}

	@Override
	public void adNetworkWasClicked(String s) {
		// A click on the ad ends the activity with RESULT_OK.
		DoFinish(true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back is consumed on key down and key up, so the user cannot leave this screen with the
	    // back key.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        return true;
	    }	    
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        return true;
	    }	    
	    return super.onKeyUp(keyCode, event);
	}

	@Override
	public void adNetworkDismissFullScreen(String s) {
		// Dismissing the full-screen ad also ends the activity with RESULT_OK.
		DoFinish(true);
	}

	@Override
	public void adNetworkPresentFullScreen(String s) {
		
	}

	@Override
	public void requestThrottled(int milliseconds) {
		
	}

	/**
	 * Implemented in the native library loaded by ClawActivity, and called on every exit through
	 * DoFinish.
	 */
	private static native void gotoNextState();
}
