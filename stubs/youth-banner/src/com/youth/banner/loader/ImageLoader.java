/*
 * Stand-in for youth banner 1.4's ImageLoader (see Banner): the app's subclass puts one entry of
 * the banner's image list into an ImageView.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    /**
     * path is the entry of the list given to Banner.setImages, whatever its type.
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
