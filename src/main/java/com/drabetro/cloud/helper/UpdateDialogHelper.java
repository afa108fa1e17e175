/*
 * Builds and shows a three-button dialog, and each answer calls
 * SharePreferenceHelper.setLastRateTimeAndVersionCode with the current time. The rate button and
 * the "don't ask again" button store the running version code. The "later" button stores 0, so
 * code that reads the stored pair can tell a postponed answer from the other two.
 */
package com.drabetro.cloud.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.drabetro.cloud.base.SharePreferenceHelper;

/**
 * Asks the user to rate the app in the app store. Every answer is remembered with the time and
 * this version code; "don't ask again" stops the question for this version.
 */
public class UpdateDialogHelper {

    public static void showRateDialog(final Activity activity) {
        // Read once before the dialog opens, so both buttons that store a version record the same
        // value; it is 0 when the package cannot be looked up.
        final long versionCode = versionCode(activity);
        new AlertDialog.Builder(activity)
                .setTitle("给我们评分")
                .setMessage("喜欢这个应用吗？去应用市场给我们评个分吧")
                .setPositiveButton("去评分", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saved before the store is opened, so the answer is recorded even when no
                        // store app exists.
                        SharePreferenceHelper.setLastRateTimeAndVersionCode(activity, System.currentTimeMillis(), versionCode);
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            // No app store on this device.
                        }
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A version code of 0 marks this answer as postponed.
                        SharePreferenceHelper.setLastRateTimeAndVersionCode(activity, System.currentTimeMillis(), 0);
                    }
                })
                .setNeutralButton("不再提示", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharePreferenceHelper.setLastRateTimeAndVersionCode(activity, System.currentTimeMillis(), versionCode);
                    }
                })
                .show();
    }

    private static long versionCode(Activity activity) {
        try {
            // Reads the int versionCode of PackageInfo; the return widens it to long.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
