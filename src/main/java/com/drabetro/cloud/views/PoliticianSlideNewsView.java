package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.SingleTouchListener;

/**
 * Header of the politics-by-area list: a "choose area" bar, always shown, over the headline
 * carousel (shown only when there are headlines).
 */
public class PoliticianSlideNewsView extends LinearLayout {

    private final FiveSlideNewsView slideView;
    private OnPoliticianLocationClickListener locationClickListener;

    public PoliticianSlideNewsView(Context context) {
        this(context, null);
    }

    public PoliticianSlideNewsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PoliticianSlideNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        int padding = ActivityUtils.getDimensionPixelSize(getContext(), 12);
        final TextView locationView = new TextView(context);
        locationView.setText("选择地区  ▾");
        locationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        locationView.setTextColor(0xFF333333);
        locationView.setGravity(Gravity.CENTER_VERTICAL);
        locationView.setPadding(padding, padding, padding, padding);
        locationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationClickListener != null) {
                    locationClickListener.onLocationClick(v, 0);
                }
            }
        });
        addView(locationView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        slideView = new FiveSlideNewsView(context);
        addView(slideView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSlideEntity(SlideNewsEntity entity) {
        slideView.setSlideEntity(entity);
    }

    public SlideNewsEntity getSlideEntity() {
        return slideView.getSlideEntity();
    }

    public void setSingleTouchListener(SingleTouchListener singleTouchListener) {
        slideView.setSingleTouchListener(singleTouchListener);
    }

    public void setOnPoliticianLocationClickListener(OnPoliticianLocationClickListener listener) {
        this.locationClickListener = listener;
    }

    public interface OnPoliticianLocationClickListener {

        /**
         * The area bar was tapped; position is always 0, the bar being the header's only one.
         */
        void onLocationClick(View v, int position);
    }
}
