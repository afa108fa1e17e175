package com.drabetro.cloud.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Pages of a looping header carousel. There is one ImageView per page; with more than one item
 * the pages are the items plus one copy at each end (page 0 shows the last item, the last page
 * the first), so the pager can wrap. Each page shows its item's thumb.
 */
public class NewsSliderAdapter extends PagerAdapter {

    protected List<ImageView> imageViews;
    protected List<NewItem> items;
    protected ImageLoader imageLoader;

    public NewsSliderAdapter(List<ImageView> imageViews, List<NewItem> items) {
        this(imageViews, items, ImageLoader.getInstance());
    }

    protected NewsSliderAdapter(List<ImageView> imageViews, List<NewItem> items, ImageLoader imageLoader) {
        this.imageViews = imageViews;
        this.items = items;
        this.imageLoader = imageLoader;
    }

    /**
     * The item a page shows.
     */
    protected NewItem getPageItem(int page) {
        int count = items.size();
        if (count <= 1 || imageViews.size() == count) {
            return items.get(Math.min(page, count - 1));
        }
        return items.get((page - 1 + count) % count);
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = imageViews.get(position);
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        container.addView(imageView);
        imageLoader.displayImage(getPageItem(position).getThumb(), imageView, ImageOptionsUtils.getListOptions(4));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
