package com.drabetro.cloud.interact;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.cloud.widget.TouchImageView;
import com.drabetro.jnxw.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class DetailPicPreviewViewPagerAdapter extends PagerAdapter {

    /**
     * Inflates the end-page layout.
     */
    private Context context;
    private List<String> photoPathList;
    private List<TouchImageView> imageViewList;
	/**
	 * RGB_565 uses two bytes per pixel. ImageScaleType.EXACTLY downsamples images to the target size.
	 */
	private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.loading_big_default_bg)
	.showImageForEmptyUri(R.drawable.loading_big_default_bg)
	.showImageOnFail(R.drawable.loadfail_big_default_bg)
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.considerExifParams(true)
	.imageScaleType(ImageScaleType.EXACTLY)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.delayBeforeLoading(100)
	.considerExifParams(true)
	.resetViewBeforeLoading(false)
	.displayer(new SimpleBitmapDisplayer())
	.build();

    public DetailPicPreviewViewPagerAdapter(Context context, List<String> photoPathList, List<TouchImageView> imageViewList) {
        this.context = context;
        this.photoPathList = photoPathList;
        this.imageViewList = imageViewList;
    }

    public void updateData(List<String> photoPathList, List<TouchImageView> imageViewList) {
        this.photoPathList = photoPathList;
        this.imageViewList = imageViewList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count includes the trailing end page, so it is one more than the number of photos.
        return photoPathList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View inflate;
        if (position == photoPathList.size() - 1) {
            inflate = LayoutInflater.from(context).inflate(R.layout.vertical_textview, null);
            container.addView(inflate, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        } else {
            // The view comes from imageViewList, so this list must have at least as many entries
            // as photoPathList, as loadPhotos ensures.
            TouchImageView imageView = imageViewList.get(position);
            imageView.setImageResource(R.drawable.loading_top_default_bg);
            if (photoPathList.get(position).startsWith("http://") ||
                    photoPathList.get(position).startsWith("https://") ||
                    photoPathList.get(position).startsWith("www.")) {
                ImageLoader2.displayImage(container.getContext(), photoPathList.get(position), imageView,
                        R.drawable.loading_more_default_bg,displayImageOptions);
            } else {
                ImageLoader2.displayImage(container.getContext(), "file://" + photoPathList.get(position), imageView,
                        R.drawable.loading_more_default_bg,displayImageOptions);
            }
            inflate = imageView;
            container.addView(inflate, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
        }
        return inflate;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view from the container lets the same TouchImageView be added again when
        // its page is recreated.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity check is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // After a deletion, positions no longer match the old views, so every page is discarded
        // and rebuilt on notifyDataSetChanged.
        return POSITION_NONE;
    }

}
