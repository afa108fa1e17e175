package com.drabetro.cloud.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drabetro.cloud.entities.NewItem;
import com.youth.banner.loader.ImageLoader;

/**
 * Puts a banner entry's picture into its page through Glide. An entry is a news item (its
 * thumbnail is shown) or the picture's address itself.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Object source = path instanceof NewItem ? ((NewItem) path).getThumb() : path;
        Glide.with(context).load(source).into(imageView);
    }
}
