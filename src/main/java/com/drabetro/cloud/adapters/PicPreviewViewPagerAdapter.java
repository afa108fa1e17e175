/*
 * Builds one full-size picture page per string in the list. Each page is a fresh view that is
 * added to the container, used as its own key and removed again in destroyItem. setImageList
 * replaces the list and, through POSITION_NONE, rebuilds every page.
 */
package com.drabetro.cloud.adapters;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.widget.TouchImageView;
import com.drabetro.jnxw.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pages of pictures, one zoomable view per picture. A picture given as a local path
 * (no scheme) is read from the file.
 */
public class PicPreviewViewPagerAdapter extends PagerAdapter {

    private List<String> imageList;

    public PicPreviewViewPagerAdapter(List<String> imageList) {
        // A null list becomes empty, so getCount returns 0.
        this.imageList = imageList == null ? new ArrayList<String>() : imageList;
    }

    /**
     * Replaces the pictures and rebuilds the pages.
     */
    public void setImageList(List<String> imageList) {
        this.imageList = imageList == null ? new ArrayList<String>() : imageList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged discard and recreate all pages, so a replaced
        // list never shows stale pictures.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TouchImageView imageView = new TouchImageView(container.getContext());
        // Placeholder shown until the real picture loads into the same view.
        imageView.setImageResource(R.drawable.loading_big_default_bg);
        String url = imageList.get(position);
        if (url != null && !url.contains("://")) {
            url = "file://" + url;
        }
        ImageLoader.getInstance().displayImage(url, imageView, ImageOptionsUtils.getListOptions(2));
        container.addView(imageView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
