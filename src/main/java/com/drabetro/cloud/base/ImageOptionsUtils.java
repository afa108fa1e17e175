/*
 * Builds Universal Image Loader display options: each public method picks a loading placeholder
 * and a failure placeholder, then hands them to the shared builder, which also turns on memory and
 * disk caching and RGB_565 decoding. The two avatar methods add a round displayer before building.
 */
package com.drabetro.cloud.base;

import android.graphics.Bitmap;

import com.drabetro.jnxw.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Universal Image Loader options with the placeholders of each kind of image.
 */
public class ImageOptionsUtils {

    /**
     * Options for list images; type picks the placeholder that fits the image's shape:
     * 0 plain, 1 small (several in a row), 2 big, 3 single, 4 top, 5 square, 6 card;
     * any other type the plain one.
     */
    public static DisplayImageOptions getListOptions(int type) {
        int loading;
        int failed;
        // Every branch sets both loading and failed, so each type yields a complete pair; for
        // example, type 2 gives the big loading and big failure drawables.
        switch (type) {
            case 1:
                loading = R.drawable.loading_more_default_bg;
                failed = R.drawable.loadfail_more_default_bg;
                break;
            case 2:
                loading = R.drawable.loading_big_default_bg;
                failed = R.drawable.loadfail_big_default_bg;
                break;
            case 3:
                loading = R.drawable.loading_single_default_bg;
                failed = R.drawable.loadfail_single_default_bg;
                break;
            // Types 4, 5 and 6 differ from the default only in the loading drawable; all of them
            // use the plain failure drawable.
            case 4:
                loading = R.drawable.loading_top_default_bg;
                failed = R.drawable.loadfail_default_bg;
                break;
            case 5:
                loading = R.drawable.loading_default_bg_1v1;
                failed = R.drawable.loadfail_default_bg;
                break;
            case 6:
                loading = R.drawable.card_loading_default_bg;
                failed = R.drawable.loadfail_default_bg;
                break;
            default:
                loading = R.drawable.loading_default_bg;
                failed = R.drawable.loadfail_default_bg;
                break;
        }
        return builder(loading, failed).build();
    }

    /**
     * A member's avatar, drawn round.
     */
    public static DisplayImageOptions getHeadOptions() {
        // The same person drawable fills the avatar while it loads, when the URI is empty and when
        // loading fails.
        return builder(R.drawable.person, R.drawable.person).displayer(new RoundedBitmapDisplayer(360)).build();
    }

    public static DisplayImageOptions getAccountOptions() {
        return builder(R.drawable.icon_head, R.drawable.icon_head).displayer(new RoundedBitmapDisplayer(360)).build();
    }

    /**
     * One drawable serves as the loading, empty-URI and failure image.
     */
    public static DisplayImageOptions getOptions(int placeholder) {
        return builder(placeholder, placeholder).build();
    }

    private static DisplayImageOptions.Builder builder(int loading, int failed) {
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory,
        // but it drops transparency.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loading)
                .showImageForEmptyUri(failed)
                .showImageOnFail(failed)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }
}
