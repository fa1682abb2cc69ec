/*
 * Shared static state and helpers used by the game activity and its native code. OnStartup must
 * run before any other helper, because it stores the activity and creates the wake lock they rely
 * on. It also detects controllers with swapped O and X keys. The other methods wrap platform
 * services: browser, vibration, wake lock, orientation, asset file descriptors, movie playback,
 * accounts and locale. Movie state is shared with ClawActivity, which clears mMoviePlaying when
 * the video activity returns.
 */
package com.Nornetia.Android;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileDescriptor;
import java.util.Locale;

public class ClawActivityCommon
{


	/**
	 * The ordinal of each value is used as a startActivityForResult request code, so VIDEO_VIEW is
	 * 0.
	 */
	public enum ChildActivity
	{
		VIDEO_VIEW
	}		

	private static final char DEFAULT_O_BUTTON_LABEL = 0x25CB; // ○
	public static SensorManager mSensorManager = null;
	public static Activity mActivity = null;
	public static PowerManager.WakeLock mWakeLock = null;
	public static AssetManager mAssetManager = null;
	public static boolean mExternalAvailable = false;
	public static String mExternalDir;
	public static File mFilesDir;
	public static RelativeLayout mLayout;
	public static boolean mAccelerometerEnabled = false;
	public static boolean mMoviePlaying = false;
	public static Account[] mAccounts = null;
	public static boolean mPause = false;
	public static boolean mIsOXKeysSwapped = false;
	/**
	 * Starts true, so EnableWakeLock(true) acquires the lock until PreventDimming(false) is
	 * called.
	 */
	public static boolean mPreventDimming = true;

	
	@SuppressLint("NewApi")
	public static void OnStartup(Activity cActiv)
	{
		mActivity = cActiv;
		// InputDevice.getDeviceIds is available only from API level 9, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			int[] deviceIds = InputDevice.getDeviceIds();
			for(int i = 0; deviceIds != null && i < deviceIds.length; ++i)
			{
				KeyCharacterMap kcm = KeyCharacterMap.load(deviceIds[i]);
				// The first input device whose center key shows the O label marks the keys as
				// swapped, and the scan stops there.
				if (kcm != null && DEFAULT_O_BUTTON_LABEL == kcm.getDisplayLabel(KeyEvent.KEYCODE_DPAD_CENTER))
				{
					mIsOXKeysSwapped = true;
					break;
				}
			}
		}			
		// Accounts are read only when the configuration asks for them. Otherwise mAccounts stays
		// null and the count is 0.
		if (ClawConfig.mGetAccounts)
			mAccounts = AccountManager.get(mActivity).getAccountsByType("com.google");
		mWakeLock = ((PowerManager) mActivity.getSystemService(Context.POWER_SERVICE)).newWakeLock( PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Claw");
		// Not reference counted, so a single release undoes any number of earlier acquires.
		mWakeLock.setReferenceCounted(false);
	}
	
	public static boolean OpenWebBrowser(String url) {
		Log.d("ClawActivityCommon", "OpenWebBrowser " + url);
		Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse(url) );
		mActivity.startActivity( browse );
		return true;
	}	

	public static void StartVibra(int time)
	{
		Log.d("ClawActivityCommon", "StartVibra time: " + time + " ms, power: ignored");
		Vibrator v = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(time);
	}
	
	public static void StopVibra()
	{
		Log.d("ClawActivityCommon", "StopVibra");
		Vibrator v = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
		v.cancel();
	}

	public static void PreventDimming(boolean freeze) {
		// Acts only on a change. Example: PreventDimming(false) releases the lock, and later
		// EnableWakeLock(true) calls acquire nothing while mPreventDimming stays false.
		if (freeze != mPreventDimming)
		{
			mPreventDimming = freeze;
			EnableWakeLock(mPreventDimming);
		}
	}	
	
	public static void EnableWakeLock(boolean enable) {
		if (enable && mPreventDimming) {
			mWakeLock.acquire();
		}
		else if (!enable) {
				mWakeLock.release();
		}
	}

	public static void SetOrientation(int mode) {
		Log.d("ClawActivityCommon", "SetOrientation " + mode);
		// Mode 1 requests portrait and mode 2 landscape. Any other value leaves the orientation as
		// it is.
		if (mode == 1) {
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (mode == 2) {
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	public static boolean FillAndroidFD(String name) {
		try {
			Log.d("ClawActivityCommon", "Checking for: " + name);
			
			// openFd throws for a missing asset or one stored compressed. The catch below turns
			// that into a RuntimeException, not a false result.
			AssetFileDescriptor afd = mAssetManager.openFd(name);
			FileDescriptor fd = afd.getFileDescriptor();
					
			if (!fd.valid()) {
				Log.d("ClawActivityCommon", "Invalid descriptor");
				afd.close();
				return false;
			}
			Log.d("ClawActivityCommon", "Descriptor found offset=" + afd.getStartOffset() + " length=" + afd.getLength());
			// Offset and length are narrowed to int before being passed to native code.
			nativeFillAndroidFD(fd, (int)afd.getStartOffset(), (int)afd.getLength());
			afd.close();
			return true;
		} catch (Exception e) {
            throw new RuntimeException(e);
		}
	}

	public static boolean PlayMovie(String name) {
		Log.d("ClawActivityCommon", "PlayMovie: " + name);
		// Only one movie at a time: a second call returns false until onActivityResult in
		// ClawActivity clears the flag.
		if (mMoviePlaying) {
			return false;
		}
		mMoviePlaying = true;
		
		String packageName = mActivity.getPackageName();
		// Builds an android.resource URI from the numeric id of the raw resource with this name.
		Uri videoUri = Uri.parse("android.resource://" + packageName + "/"
				+ mActivity.getResources().getIdentifier(packageName + ":raw/" + name, null, null));

		mActivity.startActivityForResult(new Intent(Intent.ACTION_RUN, videoUri, mActivity, ClawVideoView.class),
				ChildActivity.VIDEO_VIEW.ordinal());
		return true;
	}
	
	public static boolean IsMoviePlaying() {
		return mMoviePlaying;
	}
	
	public static int GetUserAccountsCount() {
		// Returns 0 when accounts were never fetched.
		return (mAccounts != null)?mAccounts.length:0;
	}
	
	public static String GetUserAccount(int index) {
		// Returns null when accounts were never fetched or the index is too large. The index must
		// not be negative.
		return (mAccounts != null && mAccounts.length > index)?mAccounts[index].name:null;
	}
	
	public static boolean IsOXKeysSwapped ()
	{
		return mIsOXKeysSwapped;
	}	
	
	public static String GetLanguageCode() {
		return Locale.getDefault().getLanguage();
	}

	public static String GetCountryCode() {
		return Locale.getDefault().getCountry();
	}
	
	private static native void nativeFillAndroidFD(FileDescriptor fd, int offset, int length);

}
