/*
 * Builds its views in init: a pager whose height is 9/16 of the screen width, and a strip with the
 * title and dots laid over the pager's bottom edge. setSlideEntity must supply items before
 * anything shows. It copies them, rebuilds the dots and the adapter, returns to page 0 and starts
 * or stops auto-scroll. showPage runs on that reset and on every page change. It keeps the title,
 * the dot colours and the pager's tap index in step with the current page.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.SingleTouchListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Headline carousel of the Five template: one 16:9 picture per item, the item's title over a dark
 * strip at the bottom, and a row of dots for the pages. Tapping a picture reports its index to the
 * SingleTouchListener. It turns over by itself every qtime seconds while sliding, and stays hidden
 * until it gets items.
 */
public class FiveSlideNewsView extends BaseSlideNewsView {

    /**
     * Alpha 0x80 gives half-transparent white for the dots that aren't current.
     */
    private static final int DOT_COLOR = 0x80FFFFFF;
    private static final int DOT_SELECTED_COLOR = Color.WHITE;

    private ChildViewPager viewPager;
    private TextView titleView;
    private LinearLayout dotsLayout;
    private SlideNewsEntity slideEntity;
    /**
     * The entity's items are copied into this list, which the adapter, showPage and the slide
     * checks all read.
     */
    private final List<NewItem> items = new ArrayList<>();
    /**
     * A qtime of 0 gives 0 here, and startSlide then does nothing.
     */
    private long intervalMs;
    /**
     * Only startSlide and stopSlide change this; onDetachedFromWindow stops the pager but leaves
     * it as it was.
     */
    private boolean sliding;

    public FiveSlideNewsView(Context context) {
        super(context);
        init(context);
    }

    public FiveSlideNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FiveSlideNewsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        viewPager = new ChildViewPager(context);
        viewPager.setId(View.generateViewId());
        // For a 1080 px wide screen: 1080 × 9 / 16 = 607 px tall.
        addView(viewPager, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, width * 9 / 16));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        // Dark at the bottom, fading to clear at the top, so white title text stays readable over
        // any picture.
        bottom.setBackground(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{0x99000000, 0x00000000}));
        int padding = dp(12);
        bottom.setPadding(padding, dp(16), padding, dp(8));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 gives the title all the room left of the dots, cut with an
        // ellipsis.
        bottom.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        dotsLayout = new LinearLayout(context);
        dotsLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottom.addView(dotsLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The pager's id, set above, lets the strip align its bottom with the pager's and overlay
        // it.
        bottomParams.addRule(RelativeLayout.ALIGN_BOTTOM, viewPager.getId());
        addView(bottom, bottomParams);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        setVisibility(GONE);
    }

    @Override
    public void setSlideEntity(SlideNewsEntity entity) {
        // On this path the earlier items, adapter and slide state are kept; the view is only
        // hidden.
        if (entity == null || entity.getLists() == null || entity.getLists().isEmpty()) {
            setVisibility(GONE);
            return;
        }
        slideEntity = entity;
        items.clear();
        items.addAll(entity.getLists());
        setVisibility(VISIBLE);

        dotsLayout.removeAllViews();
        // A single item gets no dots, and showPage's dot loop then runs over no children.
        if (items.size() > 1) {
            for (int i = 0; i < items.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
                params.leftMargin = dp(5);
                dotsLayout.addView(dot, params);
            }
        }
        // A fresh adapter makes the pager drop pages built for the old list.
        viewPager.setAdapter(new SlideAdapter());
        viewPager.setTopNum(items.size());
        viewPager.setCurrentItem(0, false);
        // onPageSelected fires only when the page changes, so the reset to page 0 is shown by
        // calling showPage directly.
        showPage(0);

        // qtime is in seconds.
        intervalMs = (long) (entity.getQtime() * 1000f);
        // For example, a qtime of 2.5 gives 2500 ms. A list that shrinks to one item stops any
        // auto-scroll still running from before.
        if (items.size() > 1) {
            startSlide();
        } else {
            stopSlide();
        }
    }

    @Override
    public SlideNewsEntity getSlideEntity() {
        return slideEntity;
    }

    /**
     * Turns the pages over every qtime seconds; nothing happens with one item or a qtime of 0.
     */
    @Override
    public void startSlide() {
        // Both an interval and more than one page are needed; otherwise sliding stays false.
        if (items.size() > 1 && intervalMs > 0) {
            viewPager.startAutoScroll(intervalMs);
            sliding = true;
        }
    }

    @Override
    public void stopSlide() {
        viewPager.stopAutoScroll();
        sliding = false;
    }

    @Override
    public boolean isSliding() {
        return sliding;
    }

    @Override
    public void setSingleTouchListener(SingleTouchListener singleTouchListener) {
        viewPager.setOnSingleTouchListener(singleTouchListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the pager's auto-scroll once the view leaves the window.
        viewPager.stopAutoScroll();
    }

    private void showPage(int position) {
        // Ignores indices outside the current list.
        if (position < 0 || position >= items.size()) {
            return;
        }
        // The pager reports this index to the SingleTouchListener on a tap.
        viewPager.setCurrentIt(position);
        titleView.setText(items.get(position).getTitle());
        // Each dot gets a new oval drawable, white for the current page and half-transparent for
        // the rest.
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? DOT_SELECTED_COLOR : DOT_COLOR);
            dotsLayout.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(float value) {
        // Converts dp to pixels and truncates; for example, 12 dp at density 2.0 gives 24 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class SlideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView picture = new ImageView(container.getContext());
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            picture.setBackgroundColor(0xFFEEEEEE);
            String thumb = items.get(position).getThumb();
            if (!TextUtils.isEmpty(thumb)) {
                // With no thumb the picture keeps its light grey background.
                ImageLoader.getInstance().displayImage(thumb, picture);
            }
            container.addView(picture, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return picture;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
