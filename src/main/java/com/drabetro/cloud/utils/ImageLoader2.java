package com.drabetro.cloud.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.drabetro.cloud.base.CmsCloudApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * Shows pictures from the network in image views, keeping to the reader's "pictures on Wi-Fi
 * only" setting: off Wi-Fi with that setting on, only pictures already in the image cache are
 * shown, and the others keep the placeholder.
 */
public class ImageLoader2 {

    /**
     * @param placeholder shown when there is no address or the picture may not be fetched now
     */
    public static void displayImage(Context context, String url, ImageView imageView, int placeholder,
                                    DisplayImageOptions options) {
        if (TextUtils.isEmpty(url) || !mayLoad(context, url)) {
            imageView.setImageResource(placeholder);
            return;
        }
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * Same, keeping the view's current picture when this one may not be fetched now.
     */
    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        if (TextUtils.isEmpty(url) || !mayLoad(imageView.getContext(), url)) {
            return;
        }
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * Plays an animated GIF in the view. Not subject to the Wi-Fi setting; options are the list's
     * display options, unused for GIFs.
     */
    public static void displayGif(Context context, String url, ImageView imageView, int placeholder,
                                  DisplayImageOptions options) {
        Glide.with(context).asGif().load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * Local files always; network pictures unless the Wi-Fi-only setting forbids fetching them.
     */
    private static boolean mayLoad(Context context, String url) {
        if (!url.startsWith("http") || !CmsCloudApplication.isOnlyWifiLoadImage || AppUtil.isWifi(context)) {
            return true;
        }
        File cached = ImageLoader.getInstance().getDiskCache().get(url);
        return cached != null && cached.exists();
    }
}
