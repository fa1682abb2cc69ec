/*
 * Supplies small device facts through static methods: total memory, a packed date and time, a
 * language index and an SMS composer. init must run first. It stores the activity that sendSMS and
 * isSMSSupported use. It also fills memInfo with the lines of /proc/meminfo, which
 * parseDeviceTotalRam then reduces to a byte count kept in deviceTotalRAM.
 */
package com.norlania.ostools;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Scanner;

public class OSTools {
    public static final String TAG = "OSToolsGL";
    public static final boolean DEBUG = true;

    private static Activity activity;
    /**
     * Starts empty; init replaces it with the lines read from /proc/meminfo.
     */
    private static ArrayList<String> memInfo = new ArrayList<String>();
    /**
     * Total RAM in bytes, or 0 when it could not be read.
     */
    private static int deviceTotalRAM;

    /**
     * Called once as the app starts: keeps the activity and reads the device's memory info.
     */
    public static void init(Activity startActivity) {
        activity = startActivity;
        memInfo = getMemoryInfo();
        parseDeviceTotalRam();
    }

    public static int getDeviceTotalRAM() {
        return deviceTotalRAM;
    }

    public static void sendSMS(String content) {
        // An sms: URI with no number opens the messaging app with only the body filled in, leaving
        // the user to choose the recipient.
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
        sendIntent.putExtra("sms_body", content);
        activity.startActivity(sendIntent);
    }

    public static boolean isSMSSupported() {
        PackageManager manager = activity.getPackageManager();
        // The telephony feature is used as the test for SMS support.
        boolean isSupported = manager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        if (isSupported) {
            Log.i(TAG, "SMS supported");
        } else {
            Log.i(TAG, "SMS not supported");
        }
        return isSupported;
    }

    public static int getDate() {
        Calendar c = Calendar.getInstance();
        int date = 0;
        // Day of month goes in bits 0-5, the zero-based month from bit 6 and the year from bit 11;
        // for example, day 15 with MONTH 2 gives 15 | 128 = 143 before the year is added.
        date |= c.get(Calendar.DATE);
        date |= c.get(Calendar.MONTH) << 6;
        date |= c.get(Calendar.YEAR) << 11;
        return date;
    }

    public static int getTime() {
        Calendar c = Calendar.getInstance();
        int time = 0;
        // Seconds go in bits 0-6, minutes from bit 7 and the hour from bit 14; for example,
        // 10:30:45 gives 45 + 3840 + 163840 = 167725.
        time |= c.get(Calendar.SECOND);
        time |= c.get(Calendar.MINUTE) << 7;
        time |= c.get(Calendar.HOUR_OF_DAY) << 14;
        return time;
    }

    public static int getDayOfYear() {
        Calendar c = Calendar.getInstance();
        // Counts from 1 for the first day of the year.
        return c.get(Calendar.DAY_OF_YEAR);
    }

    public static int getLanguage() {
        // Any language other than the five listed below also falls back to 0.
        int lInt = 0; // EN
        Locale current = Locale.getDefault();
        String lString = current.getLanguage();
        Log.i(TAG, "language found: " + lString);
        if (lString.equals("en")) {
            lInt = 0;
        } else if (lString.equals("fr")) {
            lInt = 1;
        } else if (lString.equals("de")) {
            lInt = 2;
        } else if (lString.equals("es")) {
            lInt = 3;
        } else if (lString.equals("it")) {
            lInt = 4;
        } else if (lString.equals("ko")) {
            lInt = 5;
        }
        return lInt;
    }

    private static void parseDeviceTotalRam() {
        try {
            String stringDeviceTotalRAM = "";
            Log.i(TAG, "sizeMemInfo(ROWS): " + memInfo.size());
            for (String str : memInfo) {
                Log.i(TAG, str);
                // If several lines match, the last one wins. With none, the scanner below sees an
                // empty string and the total stays 0.
                if (str.toLowerCase().startsWith("memtotal")) {
                    stringDeviceTotalRAM = str;
                }
            }

            Scanner sc = new Scanner(stringDeviceTotalRAM);
            Log.i(TAG, "dupa: " + stringDeviceTotalRAM);
            while (sc.hasNext()) {
                // Skips non-numeric tokens such as the MemTotal: label and takes the first
                // integer. /proc/meminfo gives this value in kB, hence the multiplication by 1024.
                if (sc.hasNextInt()) {
                    deviceTotalRAM = sc.nextInt();
                    deviceTotalRAM *= 1024;
                    Log.i(TAG, "I: " + deviceTotalRAM);
                    break;
                } else {
                    sc.next();
                }
            }
        } catch (Exception ex) {
            // Any parsing error is only logged, leaving deviceTotalRAM as it was.
            Log.i(TAG, ex.toString());
        }
    }

    private static ArrayList<String> getMemoryInfo() {
        ArrayList<String> dataToSend = new ArrayList<String>();
        String[] cmd;

        // reads the device memory information
        CMDExecute cmdexe = new CMDExecute();
        try {
            cmd = new String[] {"/system/bin/cat", "/proc/meminfo"};
            // On IOException the list stays empty, so the total RAM is read as 0.
            dataToSend = cmdexe.run(cmd, "/system/bin/");
        } catch (IOException ex) {
            Log.i("fetch_process_info", "ex=" + ex.toString());
        }
        return dataToSend;
    }

}
