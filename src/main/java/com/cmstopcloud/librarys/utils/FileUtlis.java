package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.os.Environment;

import com.drabetro.cloud.base.AppConfig;

import java.io.File;

/**
 * The app's folders on external storage, and files kept by key.
 */
public class FileUtlis {

    /** Root of the external storage. */
    @SuppressWarnings("deprecation")
    public static final String sd_card = Environment.getExternalStorageDirectory().getAbsolutePath();
    /** Subfolder of the app folder for audio files. */
    public static final String localFildPathAudio = "audio/";
    /** Subfolder of the app folder for images (camera shots, crops, saved logos). */
    public static final String localFildPathImage = "image/";

    /**
     * Creates the app's audio and image folders when they are missing.
     */
    public static void initFile(Context context) {
        new File(AppConfig.AUDIO_FLODER_PATH).mkdirs();
        new File(AppConfig.IMAGE_FLODER_PATH).mkdirs();
    }

    /**
     * Deletes the file at the path. Returns whether no file is left there.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /**
     * Saves a serializable object under the key, in the same store as AppUtil.saveDataToLocate.
     */
    public static void saveDataToLocate(Context context, String key, Object data) {
        AppUtil.saveDataToLocate(context, key, data);
    }

    /**
     * The object saved under the key, or null.
     */
    public static Object loadDataFromLocate(Context context, String key) {
        return AppUtil.loadDataFromLocate(context, key);
    }
}
