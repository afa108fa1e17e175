/*
 * Builds the pages of a ViewPager from drawables found by name when the adapter is created. The
 * constructor probes start_slide_1, start_slide_2 and so on until a name does not resolve.
 * instantiateItem then makes one centre-cropped, full-size ImageView per found id. Taps go to
 * whichever ImageViewClickListener is set at the moment of the tap, because the click handler
 * reads the field when clicked, not when the page is built.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the first-start guide: one full-screen picture per drawable named start_slide_1,
 * start_slide_2, ... in the app's resources, in that order. A tap on a picture is reported to the
 * listener.
 */
public class StartSlideAdapter extends PagerAdapter {

    private final Context context;
    private final List<Integer> imageIds = new ArrayList<Integer>();
    private ImageViewClickListener imageViewClickListener;

    public StartSlideAdapter(Context context) {
        this.context = context;
        // The loop has no upper bound and stops at the first missing number, so a gap matters:
        // with start_slide_1, 2 and 4 only two pages are made, and start_slide_4 is never shown.
        for (int i = 1; ; i++) {
            int id = context.getResources().getIdentifier("start_slide_" + i, "drawable", context.getPackageName());
            // getIdentifier returns 0 when no drawable of that name exists in the package, which
            // marks the end of the sequence.
            if (id == 0) {
                break;
            }
            imageIds.add(id);
        }
    }

    /**
     * Told when a guide picture is tapped.
     */
    public interface ImageViewClickListener {
        void onImageViewClick(View imageView);
    }

    public void setImageViewClickListener(ImageViewClickListener listener) {
        this.imageViewClickListener = listener;
    }

    @Override
    public int getCount() {
        return imageIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the ImageView that instantiateItem returns, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(imageIds.get(position));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be set or replaced after pages exist; reading it at tap time
                // uses the current one, and taps are ignored while none is set.
                if (imageViewClickListener != null) {
                    imageViewClickListener.onImageViewClick(v);
                }
            }
        });
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the same ImageView that instantiateItem added, so removing it undoes that
        // step.
        container.removeView((View) object);
    }
}
