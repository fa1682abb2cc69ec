/*
 * The stub view calls none of these.
 */
package com.burstly.lib.ui;

/**
 * Stand-in for the Burstly SDK's ad listener: the callbacks that BurstlyInterstitialAdActivity
 * implements.
 */
public interface IBurstlyAdListener {
	void didPrecacheAd(String s);
	void onHide();
	void onShow();
	void onExpand(boolean fullscreen);
	void onCollapse();
	void viewDidChangeSize(AdSize oldSize, AdSize newSize);
	void failedToDisplayAds();
	void didLoad(String s, boolean isInterstitial);
	void failedToLoad(String s);
	void startRequestToServer();
	void finishRequestToServer();
	void attemptingToLoad(String s);
	void adNetworkWasClicked(String s);
	void adNetworkDismissFullScreen(String s);
	void adNetworkPresentFullScreen(String s);
	void requestThrottled(int milliseconds);
}
