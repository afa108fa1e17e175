package com.drabetro.cloud.helper;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.MediaUtils;
import com.drabetro.jnxw.R;

/**
 * Gets a photo for an upload screen: from the camera, or (when the reader is asked for the
 * source) from the camera or the album. The camera writes into the app's image folder under
 * {@link #photoFileName} and answers request 103; an album pick answers request 104 with the
 * picture's URI.
 */
public class PhotoSourceHelper {
    private static final int REQUEST_CAMERA = 103;
    private static final int REQUEST_ALBUM = 104;

    /**
     * The file name of the last photo asked from the camera, in AppConfig.IMAGE_FLODER_PATH.
     */
    public static String photoFileName;
    /**
     * Set by a screen that crops the photo it receives (its own result handling does the crop).
     */
    public static boolean cropEnabled;

    /**
     * @param fragment receives the result instead of the activity when not null
     * @param camera   true opens the camera at once; false first asks camera or album
     */
    public static void openPhotoSource(final Activity activity, final Fragment fragment, boolean camera) {
        if (camera) {
            startCamera(activity, fragment);
            return;
        }
        DialogUtils.getInstance(activity).showAlertDialogOption(activity.getString(R.string.open_camera),
                activity.getString(R.string.open_gallery), true, new DialogUtils.OnAlertDialogOptionListener() {
                    @Override
                    public void onClickOption(int position) {
                        if (position == 0) {
                            startCamera(activity, fragment);
                        } else if (fragment != null) {
                            MediaUtils.selectImageFromAlbum(fragment, REQUEST_ALBUM);
                        } else {
                            MediaUtils.selectImageFromAlbum(activity, REQUEST_ALBUM);
                        }
                    }
                });
    }

    private static void startCamera(Activity activity, Fragment fragment) {
        photoFileName = "IMG_" + System.currentTimeMillis() + ".jpg";
        if (fragment != null) {
            MediaUtils.startCamera(fragment, REQUEST_CAMERA, photoFileName);
        } else {
            MediaUtils.startCamera(activity, REQUEST_CAMERA, photoFileName);
        }
    }
}
