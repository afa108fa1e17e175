/*
 * Stand-in for youth banner 1.4 (com.youth.banner), whose 1.4 API no registry serves (2.x changed
 * it). The banner pages its images with a support ViewPager that loops (a copy of the last image
 * before the first and of the first after the last), advances by itself every delay while not
 * touched, and shows a title bar and/or a page indicator by style. Children declared inside it in
 * a layout stay on top of the pages.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {
    // Styles: what is drawn over the bottom of the pages.
    private static final int STYLE_NONE = 0;
    private static final int STYLE_CIRCLE = 1;
    private static final int STYLE_NUM = 2;
    private static final int STYLE_NUM_TITLE = 3;
    private static final int STYLE_CIRCLE_TITLE = 4;
    private static final int STYLE_CIRCLE_TITLE_INSIDE = 5;
    // Indicator positions along the bottom edge.
    private static final int GRAVITY_LEFT = 5;
    private static final int GRAVITY_CENTER = 6;
    private static final int GRAVITY_RIGHT = 7;

    private final ViewPager mViewPager;
    private final LinearLayout mBottomBar;
    private final TextView mTitleView;
    private final TextView mNumberView;
    private final LinearLayout mDots;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final float mDensity;

    private int mStyle = STYLE_CIRCLE;
    private int mIndicatorGravity = GRAVITY_CENTER;
    private boolean mAutoPlay = true;
    private int mDelayTime = 2000;
    private ImageLoader mImageLoader;
    private List<?> mImages = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    private OnBannerListener mBannerListener;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private int mCount;
    private int mCurrentItem;
    private int mLastRealPosition = -1;
    private boolean mStarted;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mCount > 1 && mAutoPlay) {
                mCurrentItem = mCurrentItem % (mCount + 1) + 1;
                if (mCurrentItem == 1) {
                    mViewPager.setCurrentItem(mCurrentItem, false);
                    mHandler.post(mAutoPlayTask);
                } else {
                    mViewPager.setCurrentItem(mCurrentItem);
                    mHandler.postDelayed(mAutoPlayTask, mDelayTime);
                }
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * In this stub the constructor only passes attrs on to FrameLayout, so XML attributes such as
     * a delay time or auto-play set in a layout have no effect, and only the setters change these
     * values; the library's Banner reads its own XML attributes to set them.
     */
    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = getResources().getDisplayMetrics().density;
        mViewPager = new ViewPager(context);
        mViewPager.addOnPageChangeListener(this);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mBottomBar = new LinearLayout(context);
        mBottomBar.setOrientation(LinearLayout.HORIZONTAL);
        mBottomBar.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(10);
        mBottomBar.setPadding(padding, 0, padding, 0);
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mBottomBar.addView(mTitleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        mNumberView = new TextView(context);
        mNumberView.setTextColor(Color.WHITE);
        mNumberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mDots = new LinearLayout(context);
        mDots.setOrientation(LinearLayout.HORIZONTAL);
        mDots.setGravity(Gravity.CENTER_VERTICAL);
    }

    private int dp(float value) {
        return Math.round(value * mDensity);
    }

    /** What shows over the bottom of the pages: none, dots, a number, with or without the title. */
    public Banner setBannerStyle(int style) {
        mStyle = style;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    /** One entry per page, handed to the image loader as is. */
    public Banner setImages(List<?> images) {
        mImages = images == null ? new ArrayList<>() : images;
        return this;
    }

    /** One title per image, in the same order. */
    public Banner setBannerTitles(List<String> titles) {
        mTitles = titles == null ? new ArrayList<String>() : titles;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    /** Milliseconds each page stays before the next one comes. */
    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    /** Left (5), centre (6) or right (7) for the dots below the pages. */
    public Banner setIndicatorGravity(int gravity) {
        mIndicatorGravity = gravity;
        return this;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        mBannerListener = listener;
    }

    /** Told about page changes with positions in the image list, not the looping pager's. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    /**
     * Builds the pages and indicators from the settings given so far and starts auto-play.
     */
    public Banner start() {
        stopAutoPlay();
        mCount = mImages.size();
        mLastRealPosition = -1;
        buildIndicators();
        List<ImageView> pages = new ArrayList<>();
        int pageCount = mCount > 1 ? mCount + 2 : mCount;
        for (int i = 0; i < pageCount; i++) {
            final int real = toRealPosition(i);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (mImageLoader != null) {
                mImageLoader.displayImage(getContext(), mImages.get(real), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBannerListener != null) {
                        mBannerListener.OnBannerClick(real);
                    }
                }
            });
            pages.add(imageView);
        }
        mViewPager.setAdapter(new PageAdapter(pages));
        mCurrentItem = mCount > 1 ? 1 : 0;
        mViewPager.setCurrentItem(mCurrentItem, false);
        showPosition(0);
        mStarted = true;
        startAutoPlay();
        return this;
    }

    private int toRealPosition(int pagerPosition) {
        if (mCount <= 1) {
            return pagerPosition;
        }
        return (pagerPosition - 1 + mCount) % mCount;
    }

    private void buildIndicators() {
        removeView(mBottomBar);
        removeView(mDots);
        mBottomBar.removeView(mNumberView);
        mBottomBar.removeView(mDots);
        mDots.removeAllViews();
        for (int i = 0; i < mCount; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            mDots.addView(dot, params);
        }
        boolean withTitle = mStyle == STYLE_NUM_TITLE || mStyle == STYLE_CIRCLE_TITLE || mStyle == STYLE_CIRCLE_TITLE_INSIDE;
        boolean withDots = mCount > 1 && (mStyle == STYLE_CIRCLE || mStyle == STYLE_CIRCLE_TITLE || mStyle == STYLE_CIRCLE_TITLE_INSIDE);
        boolean withNumber = mCount > 1 && (mStyle == STYLE_NUM || mStyle == STYLE_NUM_TITLE);
        if (mStyle == STYLE_NONE) {
            return;
        }
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(36), Gravity.BOTTOM);
        if (withTitle) {
            mBottomBar.setBackgroundColor(0x44000000);
            mTitleView.setVisibility(VISIBLE);
            if (withNumber) {
                mBottomBar.addView(mNumberView);
            }
            if (withDots && mStyle == STYLE_CIRCLE_TITLE_INSIDE) {
                mBottomBar.addView(mDots);
            }
            addView(mBottomBar, 1, barParams);
            if (withDots && mStyle == STYLE_CIRCLE_TITLE) {
                LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM | dotsGravity());
                dotParams.bottomMargin = dp(42);
                addView(mDots, 1, dotParams);
            }
        } else if (withNumber) {
            mBottomBar.setBackgroundColor(Color.TRANSPARENT);
            mTitleView.setVisibility(GONE);
            mBottomBar.addView(mNumberView);
            barParams.width = LayoutParams.WRAP_CONTENT;
            barParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            addView(mBottomBar, 1, barParams);
        } else if (withDots) {
            LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | dotsGravity());
            dotParams.bottomMargin = dp(10);
            dotParams.leftMargin = dp(10);
            dotParams.rightMargin = dp(10);
            addView(mDots, 1, dotParams);
        }
    }

    private int dotsGravity() {
        switch (mIndicatorGravity) {
            case GRAVITY_LEFT:
                return Gravity.LEFT;
            case GRAVITY_RIGHT:
                return Gravity.RIGHT;
            default:
                return Gravity.CENTER_HORIZONTAL;
        }
    }

    /** Marks the page at this image-list position in the title, number and dots. */
    private void showPosition(int real) {
        if (mCount == 0) {
            return;
        }
        mTitleView.setText(real < mTitles.size() ? mTitles.get(real) : "");
        mNumberView.setText((real + 1) + "/" + mCount);
        for (int i = 0; i < mDots.getChildCount(); i++) {
            GradientDrawable shape = (GradientDrawable) mDots.getChildAt(i).getBackground();
            shape.setColor(i == real ? Color.WHITE : 0x88FFFFFF);
        }
    }

    private void startAutoPlay() {
        mHandler.removeCallbacks(mAutoPlayTask);
        if (mStarted && mAutoPlay && mCount > 1) {
            mHandler.postDelayed(mAutoPlayTask, mDelayTime);
        }
    }

    private void stopAutoPlay() {
        mHandler.removeCallbacks(mAutoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentItem = position;
        int real = toRealPosition(position);
        if (real == mLastRealPosition) {
            return;
        }
        mLastRealPosition = real;
        showPosition(real);
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageSelected(real);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mCount > 1 && state == ViewPager.SCROLL_STATE_IDLE) {
            // Leaving a copy page for the page it copies, without animation.
            if (mCurrentItem == 0) {
                mViewPager.setCurrentItem(mCount, false);
            } else if (mCurrentItem == mCount + 1) {
                mViewPager.setCurrentItem(1, false);
            }
        }
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /** Shows a fixed list of page views. */
    private static class PageAdapter extends PagerAdapter {
        private final List<ImageView> mPages;

        PageAdapter(List<ImageView> pages) {
            mPages = pages;
        }

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = mPages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
