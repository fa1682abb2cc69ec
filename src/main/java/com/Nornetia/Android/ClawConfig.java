/*
 * Static switches read elsewhere: useBurstly gates BurstlySdk.init in ClawActivity, and
 * mGetAccounts gates the account lookup in OnStartup.
 */
package com.Nornetia.Android;

public class ClawConfig
{
	public static final boolean mLicenseCheck = false;
	public static int GL_ES1 = 1;
	public static int GL_ES2 = 2;

	public static boolean useBurstly = true;
	public static int mGl = GL_ES1;
	public static boolean mGetAccounts = false;
	public static boolean mNativeActivity = false;
	public static final String mLicenseKey = null;
	public static final byte[] mLicenseSalt = {
		0
	};
}
