package com.drabetro.swipelistview.swipemenu.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: its background, width in pixels and title text.
 */
public class SwipeMenuItem {
    private Drawable mBackground;
    private int mWidth;
    private String mTitle;
    private int mTitleSize;
    private int mTitleColor;

    /**
     * The context is the screen the menu is shown on; the item keeps nothing of it.
     */
    public SwipeMenuItem(Context context) {
    }

    public Drawable getBackground() {
        return mBackground;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public int getWidth() {
        return mWidth;
    }

    /**
     * Width of the button in pixels.
     */
    public void setWidth(int width) {
        mWidth = width;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getTitleSize() {
        return mTitleSize;
    }

    /**
     * Size of the title in sp.
     */
    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }
}
