package com.drabetro.cloud.adapters;

import android.widget.ImageView;

import com.drabetro.cloud.entities.NewItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Pages of a special topic's looping top pictures, loaded through the given image loader.
 */
public class SpecialPicAdapter extends NewsSliderAdapter {

    public SpecialPicAdapter(List<ImageView> imageViews, List<NewItem> items, ImageLoader imageLoader) {
        super(imageViews, items, imageLoader);
    }
}
