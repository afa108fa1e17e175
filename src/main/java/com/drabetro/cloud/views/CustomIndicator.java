/*
 * Draws a row of ImageView dots for a pager. setCount rebuilds the dots, and setCurrentPosition
 * shows the chosen dot at full size with the selected drawable. The other dots are shrunk to 60%
 * and given the normal drawable. Spacing, item size, count and drawables are read from XML
 * attributes only by the two-argument constructor; the other constructors leave sizes at 0, so the
 * dots wrap their content. setCurrentPosition reads the dot list, so setCount has to build it
 * first.
 */
package com.drabetro.cloud.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CustomIndicator extends LinearLayout {
    private Drawable normalDrawable, selectedDrawable;
    private int spacing;
    private int itemWidth;
    private int itemHeight;
    /**
     * Number of dots that should exist; the list is only filled in by setCount.
     */
    private int count = 0;
    private int currentPosition = 0;

    private Context context;
    private List<ImageView> indicators;

    public CustomIndicator(Context context) {
        super(context);
        this.context = context;
        indicators = new ArrayList<ImageView>();
    }

    /**
     * Out-of-range positions are clamped. For example, with count 3, position 5 becomes 2 and -1
     * becomes 0. With count 0 the clamp gives -1 and the method returns before any lookup.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
        if (currentPosition < 0) {
            currentPosition = 0;
        }
        if (currentPosition > count - 1) {
            currentPosition = count - 1;
        }
        // Nothing to highlight without indicators
        if (count <= 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            // Unselected dots use 60% of the item size, for example a width of 20 px gives 12 px.
            // A size of 0 stays 0 and means wrap content.
            setIndicatorSize(indicators.get(i), (int) (itemWidth * 0.6f), (int) (itemHeight * 0.6f));
            indicators.get(i).setBackgroundDrawable(normalDrawable);
        }
        setIndicatorSize(indicators.get(currentPosition), itemWidth, itemHeight);
        indicators.get(currentPosition).setBackgroundDrawable(selectedDrawable);
    }

    private void setIndicatorSize(ImageView image, int width, int height) {
        // The cast relies on the LinearLayout params that initIndicators gave each dot.
        LayoutParams params = (LayoutParams) image.getLayoutParams();
        // A size of 0 means none was configured, so the dot falls back to WRAP_CONTENT.
        params.width = width == 0 ? LayoutParams.WRAP_CONTENT
                : width;
        params.height = height == 0 ? LayoutParams.WRAP_CONTENT
                : height;
        image.setLayoutParams(params);
    }

    public CustomIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        indicators = new ArrayList<>();

        this.context = context;
        // The dimension attributes come back in pixels and are cut to int.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CustomIndicator);

        spacing = (int) arr.getDimension(R.styleable.CustomIndicator_indicatorSpacing, 0);
        itemWidth = (int) arr.getDimension(R.styleable.CustomIndicator_indicatorItemWidth, 0);
        itemHeight = (int) arr.getDimension(R.styleable.CustomIndicator_indicatorItemHeight, 0);
        count = arr.getInteger(R.styleable.CustomIndicator_indicatorCount, 0);
        normalDrawable = arr.getDrawable(R.styleable.CustomIndicator_indicatorNormalDrawable);
        selectedDrawable = arr.getDrawable(R.styleable.CustomIndicator_indicatorSelectedDrawable);
        arr.recycle();
    }

    public void setCount(int count) {
        this.count = count;
        // Resets the selection so that it cannot point past a smaller new count.
        currentPosition = 0;
        initIndicators();
    }

    public CustomIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        indicators = new ArrayList<>();
    }

    private void initIndicators() {
        this.setGravity(Gravity.CENTER);
        // The list and the child views are cleared together so that list index i stays the i-th
        // child.
        indicators.clear();
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView image = new ImageView(context);
            indicators.add(image);
            LayoutParams params = new LayoutParams(itemWidth == 0 ? LayoutParams.WRAP_CONTENT : itemWidth, itemHeight == 0 ? LayoutParams.WRAP_CONTENT : itemHeight);
            // Spacing goes only between dots, never after the last one.
            if (i != count - 1) {
                params.rightMargin = spacing;
            }
            image.setLayoutParams(params);
            image.setBackgroundDrawable(normalDrawable);
            this.addView(image);
        }
        // Highlights the first dot after a rebuild.
        setCurrentPosition(0);
    }
}
