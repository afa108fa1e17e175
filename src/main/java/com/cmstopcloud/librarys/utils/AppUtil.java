package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App-level helpers: version, network state and objects kept in the app's files.
 */
public class AppUtil {

    /**
     * The versionName of this package, or "" when the package manager does not know it.
     */
    public static String getAppCodeName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
