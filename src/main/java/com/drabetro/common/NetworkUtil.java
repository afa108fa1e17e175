package com.drabetro.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cmstopcloud.librarys.utils.StringUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtil {

    //判断是否有网络连接
    public static boolean isNetworkAvailable(Context context) {
        // A null context yields false instead of throwing.
        if (context == null) {
            return false;
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // There must be an active network and it must report itself available. Having no
            // active network at all also gives false.
            if (networkInfo != null && networkInfo.isAvailable()) {
                return true;
            } else {
                return false;
            }
        }

    }

    //判断是否wifi
    public static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            // Wi-Fi state is asked for separately from the active network. So this returns true
            // when Wi-Fi is connected or still connecting and some network is available, even if
            // the active one is not Wi-Fi.
            boolean isWifiConn = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    .isConnectedOrConnecting();
            if (!isWifiConn) {
                return isWifiConn;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Opens the named file in the app's private files directory and deserializes a single object.
     * A missing file, an I/O error or an unknown class is only printed, and null is returned, so
     * callers must check for null and cast. The finally block closes the object stream before the
     * file stream.
     */
    public static Object loadDataFromLocate(Context context, String path) {
        Object obj = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = context.openFileInput(path);
            ois = new ObjectInputStream(fis);
            obj = ois.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * True only for null or the empty string. For example "" gives true, while " " or an empty
     * array gives false.
     */
    public static boolean isObjectDataNull(Object object) {
        if ("".equals(object) || null == object) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * string1 must not be null or equals throws. A null string2 simply gives false.
     */
    public static boolean isTwoStringEqual(String string1, String string2) {
        if (string1.equals(string2)) {
            return true;
        } else {
            return false;
        }
    }

    public static String getLocalIP() {

        String ip = getLocalIpAddress();
        if (StringUtils.isEmpty(ip)) {
            return "100.100.100.100";
        } else {
            try {
                // split takes a regex, so the dot is escaped to match it literally.
                String[] split = ip.split("\\.");
                if (isObjectDataNull(split)) {
                    return "100.100.100.100";
                } else if (split.length != 4) {
                    return "100.100.100.100";
                } else if (isTwoStringEqual("0", split[0]) && isTwoStringEqual("0", split[1]) && isTwoStringEqual("0", split[2]) && isTwoStringEqual("0", split[3])) {
                    return "100.100.100.100";
                } else
                    return ip;
            } catch (Exception e) {
                return "100.100.100.100";
            }
        }
    }

    public static String getLocalIpAddress() {
        try {
            // Walks interfaces and their addresses in enumeration order and returns the first one
            // that is neither loopback nor link-local. That first address may be IPv6. It returns
            // null when nothing qualifies, and returns the fallback string on SocketException.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
            return null;
        } catch (SocketException e) {
            return "100.100.100.100";
        }
    }

}
