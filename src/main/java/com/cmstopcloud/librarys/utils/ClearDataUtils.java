package com.cmstopcloud.librarys.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Measures and deletes the app's cache folders.
 */
public class ClearDataUtils {

    /**
     * Deletes everything in the app's cache folder on external storage.
     */
    public static void clearExternalCache(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir != null) {
            deleteContents(dir);
        }
    }

    /**
     * Deletes everything in the app's internal cache folder.
     */
    public static void clearInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    /**
     * Deletes the file, or the folder with all it holds. Returns whether it is gone.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        if (dir.isDirectory()) {
            deleteContents(dir);
        }
        return dir.delete();
    }

    /**
     * Total size in bytes of the files in the folder and its subfolders; 0 for a missing folder.
     */
    public static long getFolderSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (!dir.isDirectory()) {
            return dir.length();
        }
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getFolderSize(file) : file.length();
            }
        }
        return size;
    }

    /**
     * A byte count for display: KB below one MB (one decimal), MB below one GB, GB above, with
     * two decimals. For example 0 gives "0.0KB" and 3670016 gives "3.50MB".
     */
    public static String getFormatSizeMB(double size) {
        double kb = size / 1024;
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024);
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteDir(file);
        }
    }
}
