package com.norlania;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.Nornetia.Android.ClawActivityCommon;

public class AndroidKeyboard {

	private static AndroidKeyboardView mView;
	
	static final int KEY_BACKSPACE = 0;
	static final int KEY_ENTER = 1;

	/**
	 * Runs on the UI thread because views may only be added there. Each call builds a new view in
	 * place of any earlier one.
	 */
	public static void Show() {
		ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (mView != null) ClawActivityCommon.mLayout.removeView(mView);
				mView = new AndroidKeyboardView(ClawActivityCommon.mActivity);
				ClawActivityCommon.mLayout.addView(mView);
				// Focus is what routes key events to this view's onKeyDown.
				mView.requestFocus();
				InputMethodManager imm = (InputMethodManager) ClawActivityCommon.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		});
	}

	public static void Hide() {
		if (mView != null) {
			ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
				public void run() {
					// An earlier Hide queued before this one may already have removed the view.
					if (mView == null) return;
			        InputMethodManager imm = (InputMethodManager) ClawActivityCommon.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			        // Hide the keyboard before removing the view, since a detached view has no
			        // window token.
			        imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
					ClawActivityCommon.mLayout.removeView(mView);
					mView = null;
				}
			});
        }
	}
}
