package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.IntegarlViewPagerItem;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Looping banner pages of the points mall. With more than one banner the pages are the banners
 * plus one copy at each end (page 0 shows the last, the last page the first). A tap reports the
 * banner's index.
 */
public class ImgAdapter extends LoopPagerAdapter<IntegarlViewPagerItem> {

    private OnImageClickListener onImageClickListener;

    public ImgAdapter(Context context) {
        super(context);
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

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int index = getIndex(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(items.get(index).getThumb(), imageView, ImageOptionsUtils.getListOptions(4));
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
}
