package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drabetro.cloud.dao.ReadedItemDao;
import com.drabetro.cloud.entities.NewReadedItem;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * App-level helpers: version, network state and objects kept in the app's files.
 */
public class AppUtil {

    /** Folder under the app's files that holds the objects saved by key. */
    private static final String DATA_DIR = "locate_data";
    /** Prefix of the read-state keys of official-account articles. */
    private static final String PLATFORM_READ_PREFIX = "PLATFORM";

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

    /**
     * Whether a network connection is up.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Whether the connection in use is Wi-Fi.
     */
    @SuppressWarnings("deprecation")
    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Saves a serializable object under the key in the app's files; a null object deletes what
     * the key held. Failures are logged and leave the earlier copy in place.
     */
    public static void saveDataToLocate(Context context, String key, Object data) {
        File file = dataFile(context, key);
        synchronized (AppUtil.class) {
            if (data == null) {
                file.delete();
                return;
            }
            File temp = new File(file.getPath() + ".tmp");
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(temp))) {
                out.writeObject(data);
            } catch (IOException e) {
                e.printStackTrace();
                temp.delete();
                return;
            }
            if (!temp.renameTo(file)) {
                temp.delete();
            }
        }
    }

    /**
     * The object saved under the key, or null when nothing readable is there.
     */
    public static Object loadDataFromLocate(Context context, String key) {
        File file = dataFile(context, key);
        synchronized (AppUtil.class) {
            if (!file.exists()) {
                return null;
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return in.readObject();
            } catch (IOException | ClassNotFoundException | ClassCastException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * The text of a file in the app's assets (UTF-8), or "" when it cannot be read.
     */
    public static String getFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Marks as read the official-account articles whose read key ("PLATFORM" + content id) is in
     * the read-items table.
     */
    public static void setPlatformReadedProperty(Context context, List<PlatformItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        Set<String> readIds = new HashSet<>();
        for (NewReadedItem readedItem : ReadedItemDao.getReadedItems(context)) {
            readIds.add(readedItem.getContentid());
        }
        for (PlatformItem item : items) {
            if (readIds.contains(PLATFORM_READ_PREFIX + item.getContentId())) {
                item.setIsReaded(1);
            }
        }
    }

    private static File dataFile(Context context, String key) {
        File dir = new File(context.getFilesDir(), DATA_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name;
        try {
            // Keys carry ids from the server, so they are encoded to stay one file name.
            name = URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            name = key;
        }
        return new File(dir, name);
    }
}
