package com.cmstopcloud.librarys.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.drabetro.cloud.base.AppConfig;

import java.io.File;

/**
 * Starts the camera, the gallery picker and the system crop screen for a result, with files in
 * the app's image folder shared through the app's file provider.
 */
public class MediaUtils {

    private static final String ACTION_CROP = "com.android.camera.action.CROP";

    /**
     * Opens the camera; the photo is written to the app's image folder under the file name.
     */
    public static void startCamera(Activity activity, int requestCode, String fileName) {
        activity.startActivityForResult(cameraIntent(activity, fileName), requestCode);
    }

    /**
     * Opens the camera for the fragment's result; the photo goes to the app's image folder.
     */
    public static void startCamera(Fragment fragment, int requestCode, String fileName) {
        fragment.startActivityForResult(cameraIntent(fragment.getActivity(), fileName), requestCode);
    }

    /**
     * Called once the camera has written the photo at the path: adds it to the media store so
     * that the gallery and pickers list it.
     */
    public static void afterCamera(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path},
                new String[]{"image/jpeg"}, null);
    }

    /**
     * Opens the gallery to pick one picture; the result's data is its content URI.
     */
    public static void selectImageFromAlbum(Activity activity, int requestCode) {
        activity.startActivityForResult(albumIntent(), requestCode);
    }

    /**
     * Opens the gallery for the fragment's result.
     */
    public static void selectImageFromAlbum(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(albumIntent(), requestCode);
    }

    /**
     * Opens the crop screen on the source picture with the given aspect ratio; the crop is
     * written to the output URI. With scale the crop may be scaled up to fill the frame.
     */
    public static void startUCrop(Activity activity, int requestCode, Uri source, Uri output,
                                  int aspectX, int aspectY, boolean scale) {
        activity.startActivityForResult(cropIntent(activity, source, output, aspectX, aspectY, scale), requestCode);
    }

    /**
     * Opens the crop screen for the fragment's result.
     */
    public static void startUCrop(Fragment fragment, int requestCode, Uri source, Uri output,
                                  int aspectX, int aspectY, boolean scale) {
        fragment.startActivityForResult(cropIntent(fragment.getActivity(), source, output, aspectX, aspectY, scale),
                requestCode);
    }

    private static Intent cameraIntent(Context context, String fileName) {
        File dir = new File(AppConfig.IMAGE_FLODER_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareable(context, Uri.fromFile(new File(dir, fileName))));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    private static Intent albumIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    private static Intent cropIntent(Context context, Uri source, Uri output, int aspectX, int aspectY, boolean scale) {
        Intent intent = new Intent(ACTION_CROP);
        intent.setDataAndType(shareable(context, source), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("scale", scale);
        intent.putExtra("scaleUpIfNeeded", scale);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareable(context, output));
        intent.putExtra("outputFormat", "PNG");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * Another app may not be handed a file:// URI, so app files go out as content URIs of the
     * app's file provider; other URIs are passed on as they are.
     */
    private static Uri shareable(Context context, Uri uri) {
        if (uri != null && "file".equals(uri.getScheme())) {
            return FileProvider.getUriForFile(context, AppConfig.FILE_PROVIDER, new File(uri.getPath()));
        }
        return uri;
    }
}
