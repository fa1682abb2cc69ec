/*
 * Checks what launching alone leaves behind: the first native calls, the shared ClawActivityCommon
 * fields, the full-screen window with the GL view, the ad library's init log and the external
 * storage paths.
 */
package com.Nornetia.Android;

import android.os.Environment;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StartGameTest extends GameTest {
	@Test public void startHandsTheActivityToTheEngineAndShowsTheGLView() {
		// nativeSetContext gets the activity before nativeCreate, and the depth-buffer flag is
		// read right after.
		assertEquals(Arrays.asList("nativeSetContext(com.Nornetia.Android.ClawActivity)", "nativeCreate()", "nativeGetZBufferFlag()"),
				engineCalls().subList(0, 3));
		assertSame(activity, ClawActivityCommon.mActivity);
		assertNotNull(ClawActivityCommon.mWakeLock);
		assertEquals(activity.getFilesDir(), ClawActivityCommon.mFilesDir);
		assertTrue(ClawActivityCommon.mLayout.getChildAt(0) instanceof ClawGLSurfaceView);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertFalse(ShadowLog.getLogsForTag("Burstly").isEmpty());
		// No mounted storage state is set here, so the external directory is reported as
		// unavailable.
		assertFalse(ClawActivityCommon.mExternalAvailable);
	}

	@Test public void mountedStorageGivesTheExternalDir() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		launch();
		// The path is the storage root plus /Android/data/, the package name and /files/, ending
		// with a slash.
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.norlania.sims_lg_sra/files/",
				ClawActivityCommon.mExternalDir);
	}
}
