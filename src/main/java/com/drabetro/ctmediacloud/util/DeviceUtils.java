/*
 * Supplies screen size and density figures from the default display, plus a per-install device
 * identifier. getDeviceId caches its answer in the static mDeviceId, so once it has a value later
 * calls return it directly. On SDK levels above 28 it goes straight to an id file under external
 * storage. On lower levels it first tries the Wi-Fi interface MAC, found through getInterfaceName
 * and getMacAddr, and writes that MAC to the same file. Otherwise it falls back to the file's
 * first line or a new random UUID. writeDeviceIdToFile and getFileDeviceId must build the
 * identical path for a stored id to be found again.
 */
package com.drabetro.ctmediacloud.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class DeviceUtils {
    /**
     * Process-wide cache of the identifier; once non-null, getDeviceId returns it without touching
     * storage or network interfaces. It stays null when no id could be obtained, so a later call
     * tries again.
     */
    private static String mDeviceId;
    
    /**
     * 设备的屏幕高度
     * 
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // From API 17 the real metrics are used, which cover the full display including areas
        // taken by system decorations; older levels only offer getMetrics.
        if (Build.VERSION.SDK_INT >= 17){
            display.getRealMetrics( outMetrics );
        } else {
            display.getMetrics( outMetrics );
        }
        return outMetrics.heightPixels;
    }
    
    /**
     * 设备的屏幕宽度
     * 
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Unlike getScreenHeight, the width comes from getMetrics on every SDK level.
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /*
    获取设备唯一标识
     */
    public static String getDeviceId(Context context) {
        if (mDeviceId != null)
            return mDeviceId;
        // Above SDK 28 the MAC lookup is skipped entirely and only the file-based id is used.
        if (Build.VERSION.SDK_INT > 28) {
            mDeviceId = getFileDeviceId(context);
            return mDeviceId;
        }

        StringBuilder deviceId = new StringBuilder();
        String macAddr = null;
        try {
            macAddr = getMacAddr();
        } catch (Exception ex) {

        }
        // An empty or null result, or the fixed value "02:00:00:00:00:00", counts as no usable
        // MAC, and control falls through to the file id. A usable MAC is also written to the file
        // so storage holds the same value.
        if (!TextUtils.isEmpty(macAddr) && !"02:00:00:00:00:00".equals(macAddr)) {
            deviceId.append(macAddr);
            mDeviceId = deviceId.toString();
            writeDeviceIdToFile(context, mDeviceId);
            return mDeviceId;
        }

        // Reads the stored id, or creates and stores a random UUID when no file exists. If the
        // file exists but has no first line, mDeviceId stays null and null is returned.
        String fileDeviceId = getFileDeviceId(context);
        if (!TextUtils.isEmpty(fileDeviceId)) {
            deviceId.append(fileDeviceId);
            mDeviceId = deviceId.toString();
            return mDeviceId;
        }

        return mDeviceId;
    }

    private static void writeDeviceIdToFile(Context context, String deviceId) {
        // Path must match getFileDeviceId. Dots are stripped from the package name, e.g. "a.b.c"
        // becomes "abc". The parent directory is created if missing, and any write error is swallowed.
        String deviceIdFile = Environment.getExternalStorageDirectory().getPath() + "/" + context.getPackageName().replace(".", "") + "/deviceId";
        FileWriter fileWriter = null;
        try {
            new File(deviceIdFile).getParentFile().mkdirs();
            fileWriter = new FileWriter(deviceIdFile);
            fileWriter.write(deviceId);
        } catch (Exception e) {
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * 获取MAC地址
     *
     * @return
     */
    private static String getMacAddr() {
        // Only the interface whose name matches, ignoring case, is used, and the first match
        // returns, with an empty string when it has no hardware address. Null comes back when
        // nothing matches or enumeration throws.
        String interfaceName = getInterfaceName();
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {

                if (!intf.getName().equalsIgnoreCase(interfaceName)) {
                    continue;
                }
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) {
                    // Each byte becomes two uppercase hex digits plus a colon, e.g. bytes 0x1A and
                    // 0x2B build "1A:2B:", and the trailing colon is removed below to give
                    // "1A:2B".
                    buf.append(String.format("%02X:", aMac));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        } catch (Exception e) {
            // ignore it
        }
        return null;
    }

    /**
     * 获取网络接口名称
     *
     * @return
     */
    private static String getInterfaceName() {
        String interfaceName = "wlan0";
        try {
            @SuppressWarnings("rawtypes")
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", new Class<?>[]{String.class, String.class});
            interfaceName = (String) method.invoke(null, new Object[]{"wifi.interface", "wlan0"});
        } catch (Exception ignored) {
        }
        return interfaceName;
    }

    private static String getFileDeviceId(Context context) {
        String deviceIdFile = Environment.getExternalStorageDirectory().getPath() + "/" + context.getPackageName().replace(".", "") + "/deviceId";
        File file = new File(deviceIdFile);
        if(file.exists()){
            return getDeviceIdFromFile(file);
        }else {
            // With no stored file, a fresh random UUID is written and returned. It is returned
            // even if the write fails, so a later call may then produce a different one.
            String newDeviceId = UUID.randomUUID().toString();
            writeDeviceIdToFile(context, newDeviceId);
            return newDeviceId;
        }
    }

    private static String getDeviceIdFromFile(File file) {
        String line = null;
        if (file.isFile() && file.exists()) {
            InputStreamReader read = null;
            BufferedReader bufferedReader = null;
            try {
                // Only the first line is read; null comes back if the file is empty, is not a
                // regular file, or reading fails.
                read = new InputStreamReader(
                        new FileInputStream(file));
                bufferedReader = new BufferedReader(read);
                // 只读取第一行
                line = bufferedReader.readLine();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    bufferedReader.close();
                    read.close();
                } catch (Exception e) {
                }
            }
        }
        return line;
    }
    
    
    /**
     * @return 获取当前窗口图片显示的比例
     */
    public static int getImageShowScale(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int density = dm.densityDpi;
        int scale = 0;
        // Densities up to 400 dpi give scale 2 and 401 or more give 3, e.g. 320 returns 2 and 480
        // returns 3.
        if (density < 401) {
            scale = 2;
        }
        else {
            scale = 3;
        }
        return scale;
    }
    
}
