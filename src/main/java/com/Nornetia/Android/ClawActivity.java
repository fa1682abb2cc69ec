/*
 * Main activity of a native game. Its static block loads the native libraries, and onCreate
 * records the context and storage paths in ClawActivityCommon. It then creates the native
 * application and shows a GL surface view full screen. Lifecycle pauses and window-focus changes
 * both feed the private Pause and Resume. These pause only when the activity is both paused and
 * unfocused, and resume only when it is both resumed and focused. ClawActivityCommon.mPause keeps
 * either one from running twice in a row. Key events go to the GL view, and startInterstitial
 * launches BurstlyInterstitialAdActivity when a network is connected.
 */
package com.Nornetia.Android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.burstly.lib.BurstlySdk;
import com.norlania.ostools.OSTools;

import java.util.List;

public class ClawActivity extends Activity
{
	/**
	 * Request code passed to startActivityForResult when launching the ad activity.
	 */
	static final int CREATE_INTERSTITIAL = 1;
	/**
	 * Static so the static EnableAccelerometer and DisableAccelerometer can register and
	 * unregister it as the sensor listener.
	 */
	private static ClawGLSurfaceView mGLView;	
	public static ClawActivity cActivity;
	public static boolean mInitialized = false;
	public static long mPackageTimeStamp;
	public static boolean mFocus = false;
	public static int mFlags;
	public static int CLAW_AF_DGL_Z_BUFFER = 0;
	private static DisplayMetrics mMetrics = new DisplayMetrics();
	public static int initWidth, initHeight;
    /**
     * mPauseEvent tracks onPause and onResume, and mFocusEvent tracks window focus. Pause and
     * Resume act only when both agree.
     */
    private boolean mPauseEvent, mFocusEvent; 
	
	@Override protected void onCreate(Bundle savedInstanceState) {
        // The activity starts as not paused and focused, so the first onResume does not trigger
        // Resume's work.
        mPauseEvent = false;
        mFocusEvent = true;	
        
		// Must run first: it sets ClawActivityCommon.mActivity, which the next line hands to
		// native code.
		ClawActivityCommon.OnStartup(this);
		nativeSetContext(ClawActivityCommon.mActivity);
		cActivity = this;
		OSTools.init(this);
		
		super.onCreate(savedInstanceState);
		ClawActivityCommon.mAssetManager = getAssets();
		try {
			// The parent of a private-file path gives the app's files directory; the file itself
			// need not exist.
			ClawActivityCommon.mFilesDir = getFileStreamPath("aaa").getParentFile();
			
			Log.d(this.getClass().getName(), "files dir: " + ClawActivityCommon.mFilesDir);			
			String storageState = Environment.getExternalStorageState();
			ClawActivityCommon.mExternalAvailable = Environment.MEDIA_MOUNTED.equals(storageState);
			if (ClawActivityCommon.mExternalAvailable){
				// Builds the app-specific directory on external storage, set only when the storage
				// state is mounted.
				ClawActivityCommon.mExternalDir = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/Android/data/" + getPackageName() + "/files/";				
				Log.d(this.getClass().getName(), "external dir: " + ClawActivityCommon.mExternalDir);
			} else 
				Log.d(this.getClass().getName(), "SD card not available or not writable");
		} catch (Exception e) {
            // Any failure here aborts creation with an unchecked exception.
            throw new RuntimeException(e);
		}
	
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // to remove top info bar of android
		// requestWindowFeature has to come before setContentView, which happens further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // to remove application name from titlebar
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		ClawActivityCommon.mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		
		// get the screen dimensions
		Display d = getWindowManager().getDefaultDisplay(); 
		// The display size is captured once at creation and not updated later.
		initWidth = d.getWidth();
		initHeight = d.getHeight();
		
        // to create application
		mFlags = nativeCreate();
        // Queried only after nativeCreate has built the native application.
        CLAW_AF_DGL_Z_BUFFER = nativeGetZBufferFlag();
        
        // create OpenGL view
		mGLView = new ClawGLSurfaceView(this);
		// The GL view fills a RelativeLayout that is stored in ClawActivityCommon.mLayout, where
		// other code can add views over the game.
		ClawActivityCommon.mLayout = new RelativeLayout(this);
		ClawActivityCommon.mLayout.addView(mGLView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(ClawActivityCommon.mLayout);
        
        // The ad SDK is initialised only when the configuration switch is on.
        if (ClawConfig.useBurstly)
        	BurstlySdk.init(this);
        
	}            
	       
	 public static boolean IsOnline(Activity cActivity) {
			    ConnectivityManager cm =
			        (ConnectivityManager)cActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

			    NetworkInfo netInfo = cm.getActiveNetworkInfo();
			    if (netInfo != null && netInfo.isConnected()) {
			        return true;
			    }
			    return false;
	 }
	 
	/**
	 * When online, this starts the ad activity. Otherwise it skips the ad and calls native
	 * gotoNextState1 directly.
	 */
	public static void startInterstitial(){
		if(IsOnline(cActivity)) { // check for active network
			System.out.println("calling BurstlyAD 111111111");
			cActivity.StartLaunchInterstitialAd();
		}
		else {
			gotoNextState1();
			System.out.println("Network Not Available 1111111111");
		}
	}
	
	public void StartLaunchInterstitialAd()
    {
    	// The launch is posted to the UI thread, so startInterstitial may be called from any
    	// thread. A failure is only printed.
    	runOnUiThread(new Runnable()
        {
    	    public void run()
    	    {
    	        try
    	        {
    	        	Intent i = new Intent(ClawActivity.cActivity, BurstlyInterstitialAdActivity.class);
     	        	startActivityForResult(i,CREATE_INTERSTITIAL);
    	        }
    	        catch (Exception e)
    	          {
    	            e.printStackTrace();
    	          } 	         
    	    }
        });
    }
    
	@Override
	public void finish() {
		// After the framework finish, the native side is told to shut down.
		super.finish();
		nativeFinish();
	}
	
	@Override protected void onDestroy() {
		super.onDestroy();
	}
	
    @Override protected void onPause() {
        super.onPause();
        mGLView.onPause();
        mPauseEvent = true;
        // mPauseEvent is set before Pause runs. If the window still has focus, nothing pauses
        // until focus is lost.
        Pause();
    }
    
    @Override protected void onResume() {
        super.onResume();
        mGLView.onResume();
        mPauseEvent = false;
        Resume();
    }
    
    private void Pause()
    {
    	// Example: onPause while focused does nothing here. The later onWindowFocusChanged(false)
    	// then meets all three conditions and pauses the GL view, sensors and wake lock.
    	if (!mFocusEvent && mPauseEvent && !ClawActivityCommon.mPause)
		{			
    		if (mInitialized)
				mGLView.pause();
			if (ClawActivityCommon.mAccelerometerEnabled)
			{
				DisableAccelerometer();
				// DisableAccelerometer clears the flag, so it is set back to true to remember that
				// Resume should re-enable the sensor.
				ClawActivityCommon.mAccelerometerEnabled = true; // keep flag true to activate accelerometer if game returns
			}
			ClawActivityCommon.EnableWakeLock(false);
			ClawActivityCommon.mPause = true;
		}    	
    }
    
    private void Resume()
    {
    	// Needs focus, no pending pause and a game that is currently paused. So onResume alone
    	// waits until focus returns too.
    	if(mFocusEvent && !mPauseEvent && ClawActivityCommon.mPause)
    	{
    		if (mInitialized)
    			mGLView.resume();
    		if (ClawActivityCommon.mAccelerometerEnabled)
    		{
    			// The flag is cleared first because EnableAccelerometer registers the listener
    			// only while the flag is false.
    			ClawActivityCommon.mAccelerometerEnabled = false;
    			EnableAccelerometer();
    		}
    		ClawActivityCommon.EnableWakeLock(true);
    		ClawActivityCommon.mPause = false;
    	}
    }
    
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
    	super.onWindowFocusChanged(hasFocus);
    	// mFocus is the public copy of focus state, and mFocusEvent is the copy Pause and Resume
    	// test.
    	mFocus = hasFocus;
    	mFocusEvent = hasFocus;
    	if(hasFocus)
    		Resume();
    	else
    		Pause();
    	
    }
    
    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bResult = true;
		// Volume keys return false so the system still adjusts the music stream. All other keys
		// are consumed and forwarded.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			bResult = false;
		} else {
			// On devices whose center key is labelled as the O button, Alt+Back becomes the
			// confirm key and the center key becomes Back.
			if (ClawActivityCommon.mIsOXKeysSwapped) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.isAltPressed())
					keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
				else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
					keyCode = KeyEvent.KEYCODE_BACK;
			}
			// The first argument is 0 for key up; onKeyDown passes 1 for key down.
			mGLView.keyEvent(0, keyCode);
		}
		return bResult;
	}
	
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bResult = true;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
			bResult = false;
		else {
			if (ClawActivityCommon.mIsOXKeysSwapped) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.isAltPressed())
					keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
				else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
					keyCode = KeyEvent.KEYCODE_BACK;
			}
			mGLView.keyEvent(1, keyCode);
		}
		return bResult;
	}
		
	public static void EnableAccelerometer()
	{
		Log.d("ClawActivity", "EnableAccelerometer");
		// Guarded by the flag, so repeated calls do not register the listener again. The flag is
		// set even when no accelerometer exists.
		if (!ClawActivityCommon.mAccelerometerEnabled) {
			List<Sensor> sensors = ClawActivityCommon.mSensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
			Log.d("ClawActivity", "detected " + sensors.size() + " accelerometer(s)");
			if (sensors.size() > 0)
				ClawActivityCommon.mSensorManager.registerListener(mGLView, sensors.get(0), SensorManager.SENSOR_DELAY_GAME);
			ClawActivityCommon.mAccelerometerEnabled = true;
		}
	}
	
	public static void DisableAccelerometer()
	{
		Log.d("ClawActivity", "DisableAccelerometer");
		if (ClawActivityCommon.mAccelerometerEnabled) {
			// One unregister removes the GL view from all sensors it listens to.
			ClawActivityCommon.mSensorManager.unregisterListener(mGLView);
			ClawActivityCommon.mAccelerometerEnabled = false;
		}
	}

	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		// Only the movie request is handled. Clearing the flag lets ClawActivityCommon.PlayMovie
		// start another movie.
		if (requestCode == ClawActivityCommon.ChildActivity.VIDEO_VIEW.ordinal()) {
			Log.d("ClawActivity", "Movie stopped");
			ClawActivityCommon.mMoviePlaying = false;
		}
	}

	private static native int nativeCreate();
	private static native void nativeFinish();
	private static native int nativeGetZBufferFlag();
	private static native void nativeSetContext (Object context);
	private static native void gotoNextState1();

	static {
		// The shared STL library is loaded first so that it is already present when ClawApp is
		// loaded.
		System.loadLibrary("stlport_shared");
		System.loadLibrary("ClawApp");
	}
}
