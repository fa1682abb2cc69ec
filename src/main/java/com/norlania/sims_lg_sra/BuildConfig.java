package com.norlania.sims_lg_sra;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
