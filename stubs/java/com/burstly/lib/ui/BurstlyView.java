/*
 * Every method body is empty, so no ad is ever requested.
 */
package com.burstly.lib.ui;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Burstly SDK's ad view, which can't be had here: a plain view that takes the
 * settings the app gives it and serves no ad, so its listener is never called.
 */
public class BurstlyView extends View {
	public BurstlyView(Context context) {
		super(context);
	}

	public void setPublisherId(String publisherId) {
	}

	public void setZoneId(String zoneId) {
	}

	public void setBurstlyViewId(String viewId) {
	}

	public void setPubTargetingParams(String params) {
	}

	public void setBurstlyAdListener(IBurstlyAdListener listener) {
	}

	public void sendRequestForAd() {
	}

	public void onShowActivity() {
	}

	public void onHideActivity() {
	}

	public void destroy() {
	}
}
