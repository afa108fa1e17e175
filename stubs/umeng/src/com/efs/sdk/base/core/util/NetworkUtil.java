/*
 * Stand-in for NetworkUtil of Umeng's EFS base SDK (part of the Umeng AARs, whose classes fail the
 * JVM's bytecode verifier): whether the device has a connected network, from the
 * ConnectivityManager.
 */
package com.efs.sdk.base.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
