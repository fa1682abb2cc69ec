package com.burstly.lib.ui;

/**
 * Stand-in for the Burstly SDK's ad size, which the listener's viewDidChangeSize receives. The
 * stand-in serves no ad, so no size is ever reported.
 */
public class AdSize {
}
