/*
 * Stand-in for the app's fork of ViewPagerIndicator's TabPageIndicator, which no registry serves
 * (stock 2.4.1 lacks setTop). A horizontally scrolling strip with one tab per page of a support
 * ViewPager, titled by the adapter's page titles. The selected tab is bold and underlined in the
 * accent colour and is scrolled to the middle; tapping a tab shows its page. setTop switches to
 * the colours for a strip that sits in the coloured title bar: white text and underline.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {
    private static final int TEXT_COLOR = 0xFF666666;
    private static final int TOP_TEXT_COLOR = 0xCCFFFFFF;

    private final LinearLayout mTabLayout;
    private final Paint mUnderlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mAccentColor;
    private final float mDensity;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mSelectedIndex;
    private int mScrollPosition;
    private float mScrollOffset;
    private boolean mTop;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mDensity = getResources().getDisplayMetrics().density;
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        TypedValue value = new TypedValue();
        mAccentColor = context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
                ? value.data : 0xFF2F9CF4;
        setWillNotDraw(false);
    }

    /**
     * True when the strip sits in the coloured title bar: tabs are then white on that colour
     * instead of grey with the accent colour.
     */
    public void setTop(boolean top) {
        mTop = top;
        updateTabStyles();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    @Override
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title);
        }
        if (mSelectedIndex >= count) {
            mSelectedIndex = Math.max(0, count - 1);
        }
        setCurrentItem(mViewPager.getCurrentItem());
        requestLayout();
    }

    /**
     * Stock ViewPagerIndicator makes each tab a TabView styled by the theme's
     * vpiTabPageIndicatorStyle and adds an icon when the adapter is an IconPagerAdapter; here each
     * tab is a plain TextView with size, padding and colours set in code, and no icon.
     */
    private void addTab(final int index, CharSequence text) {
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = Math.round(12 * mDensity);
        tab.setPadding(padding, 0, padding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stock TabPageIndicator also tells its OnTabReselectedListener when the tapped
                // tab is already selected; this stub has no such listener and only sets the page.
                mViewPager.setCurrentItem(index);
            }
        });
        // Each tab is as wide as its text here, unlike stock TabPageIndicator, whose onMeasure
        // caps every tab at a share of the strip's width when there is more than one tab.
        mTabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mSelectedIndex = item;
        mScrollPosition = item;
        mScrollOffset = 0;
        mViewPager.setCurrentItem(item);
        updateTabStyles();
        scrollToTab(item);
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            TextView tab = (TextView) mTabLayout.getChildAt(i);
            boolean selected = i == mSelectedIndex;
            tab.setSelected(selected);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            if (mTop) {
                tab.setTextColor(selected ? Color.WHITE : TOP_TEXT_COLOR);
            } else {
                tab.setTextColor(selected ? mAccentColor : TEXT_COLOR);
            }
        }
    }

    /** Scrolls so that the tab is in the middle of the strip, once the tabs are laid out. */
    private void scrollToTab(final int index) {
        post(new Runnable() {
            @Override
            public void run() {
                View tab = mTabLayout.getChildAt(index);
                if (tab != null) {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }
        });
    }

    /**
     * Stock TabPageIndicator draws no underline itself; the selected tab's look comes from its
     * style's background. This stub paints the underline and slides it with the pager's scroll
     * offset.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabLayout.getChildAt(mScrollPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabLayout.getChildAt(mScrollPosition + 1);
        if (next != null && mScrollOffset > 0) {
            left += (next.getLeft() - left) * mScrollOffset;
            right += (next.getRight() - right) * mScrollOffset;
        }
        float inset = (right - left) / 4;
        float height = 2 * mDensity;
        mUnderlinePaint.setColor(mTop ? Color.WHITE : mAccentColor);
        canvas.drawRect(left + inset, getHeight() - height, right - inset, getHeight(), mUnderlinePaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mSelectedIndex = position;
        updateTabStyles();
        scrollToTab(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
