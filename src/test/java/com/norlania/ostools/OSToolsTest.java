/*
 * Tests OSTools and CMDExecute on a launched activity: the SMS intent, the packed date and time,
 * the language numbers, command output, and total RAM.
 */
package com.norlania.ostools;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.Nornetia.Android.ClawActivityCommon;
import com.Nornetia.Android.GameTest;

import org.junit.Test;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class OSToolsTest extends GameTest {
	@Test public void smsGoesOutAsAViewIntentWhenTelephonyIsThere() {
		OSTools.sendSMS("hello");
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		// The text travels in the sms_body extra, with no number in the URI.
		assertEquals("sms:", sms.getDataString());
		assertEquals("hello", sms.getStringExtra("sms_body"));

		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
		// Support follows the package manager's telephony feature each time it is asked.
		assertFalse(OSTools.isSMSSupported());
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		assertTrue(OSTools.isSMSSupported());
	}

	@Test public void dateAndTimeArePackedIntoBitFields() {
		int date = OSTools.getDate(), time = OSTools.getTime();
		Calendar now = Calendar.getInstance();
		// In the date, the day of the month is in bits 0 to 5, Calendar's zero-based month in bits
		// 6 to 10, and the year from bit 11 up.
		assertEquals(now.get(Calendar.DATE), date & 63);
		assertEquals(now.get(Calendar.MONTH), (date >> 6) & 31);
		assertEquals(now.get(Calendar.YEAR), date >> 11);
		assertEquals(now.get(Calendar.DAY_OF_YEAR), OSTools.getDayOfYear());
		// In the time, the hour is from bit 14 up, the minute in bits 7 to 13 and the second in
		// bits 0 to 6. For example, 13:05:42 packs to 13*16384 + 5*128 + 42 = 213674.
		int seconds = (time >> 14) * 3600 + ((time >> 7) & 127) * 60 + (time & 127);
		int nowSeconds = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
		// This allows up to two seconds between the two readings, and never a packed time later
		// than now.
		assertTrue(nowSeconds - seconds <= 2 && nowSeconds >= seconds);
	}

	@Test public void localeGivesTheCodesAndTheLanguageNumber() {
		Locale before = Locale.getDefault();
		try {
			Locale.setDefault(Locale.CANADA_FRENCH);
			assertEquals("fr", ClawActivityCommon.GetLanguageCode());
			assertEquals("CA", ClawActivityCommon.GetCountryCode());
			assertEquals(1, OSTools.getLanguage());
			Locale.setDefault(Locale.KOREA);
			assertEquals(5, OSTools.getLanguage());
			Locale.setDefault(new Locale("pt", "BR"));
			// French gives 1 and Korean 5, while an unlisted language such as Portuguese falls
			// back to 0.
			assertEquals(0, OSTools.getLanguage());
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test public void commandOutputComesBackLineByLineAndAMissingCommandThrows() throws Exception {
		assertEquals(Arrays.asList("one", "two"), new CMDExecute().run(new String[] {"sh", "-c", "echo one; echo two"}, "/"));
		try {
			new CMDExecute().run(new String[] {"/no/such/command"}, "/");
			fail();
		} catch (IOException expected) {
		}
	}

	@Test public void totalRamIsMemTotalInBytes() throws Exception {
		Field memInfo = OSTools.class.getDeclaredField("memInfo");
		memInfo.setAccessible(true);
		// printf turns each \n into a line break, so the private memInfo gets two separate lines.
		memInfo.set(null, new CMDExecute().run(new String[] {"printf", "MemFree: 1 kB\\nMemTotal:  512000 kB\\n"}, "/"));
		Method parse = OSTools.class.getDeclaredMethod("parseDeviceTotalRam");
		parse.setAccessible(true);
		parse.invoke(null);
		// Only the MemTotal line counts: 512000 kB * 1024 = 524288000 bytes.
		assertEquals(524288000, OSTools.getDeviceTotalRAM());
	}
}
