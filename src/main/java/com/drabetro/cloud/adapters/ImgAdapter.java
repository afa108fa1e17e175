package com.drabetro.cloud.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.IntegarlViewPagerItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Looping banner pages of the points mall. With more than one banner the pages are the banners
 * plus one copy at each end (page 0 shows the last, the last page the first). A tap reports the
 * banner's index.
 */
public class ImgAdapter extends PagerAdapter {

    private final Context context;
    private final List<IntegarlViewPagerItem> banners = new ArrayList<IntegarlViewPagerItem>();
    private OnImageClickListener onImageClickListener;

    public ImgAdapter(Context context) {
        this.context = context;
    }

    /**
     * Told the index of a tapped banner.
     */
    public interface OnImageClickListener {
        void onImageClick(int index);
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.onImageClickListener = listener;
    }

    public void setData(List<IntegarlViewPagerItem> list) {
        if (list != null) {
            banners.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        banners.clear();
        notifyDataSetChanged();
    }

    private int getIndex(int page) {
        int count = banners.size();
        return count <= 1 ? 0 : (page - 1 + count) % count;
    }

    @Override
    public int getCount() {
        return banners.size() <= 1 ? banners.size() : banners.size() + 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int index = getIndex(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(banners.get(index).getThumb(), imageView, ImageOptionsUtils.getListOptions(4));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageClickListener != null) {
                    onImageClickListener.onImageClick(index);
                }
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
