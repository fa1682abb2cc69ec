/*
 * Only logs the context's class under tag Burstly.
 */
package com.burstly.lib;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Burstly ad SDK's entry point, which can't be had here. It only logs that the
 * app initialised it.
 */
public class BurstlySdk {
	public static void init(Context context) {
		Log.d("Burstly", "init " + context.getClass().getName());
	}
}
