package com.drabetro.swipelistview.swipemenu.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.swipelistview.swipemenu.bean.SwipeMenu;
import com.drabetro.swipelistview.swipemenu.bean.SwipeMenuItem;

import java.util.List;

/**
 * A list row with its swipe menu: the row's own view fills the width, and the menu buttons wait
 * beyond its right edge. Swiping moves the row to the left by up to the menu's width and pulls the
 * menu in after it.
 */
public class SwipeMenuLayout extends FrameLayout {

    /**
     * Told when a menu button of this row is tapped, with the button's index in the menu.
     */
    public interface OnMenuButtonClickListener {
        void onMenuButtonClick(SwipeMenuLayout layout, int index);
    }

    private final View mContentView;
    private final LinearLayout mMenuView;
    private final SwipeMenu mMenu;
    private int mMenuWidth;
    private int mOffset;
    private int mPosition;
    private ValueAnimator mAnimator;
    private OnMenuButtonClickListener mButtonClickListener;

    public SwipeMenuLayout(View contentView, SwipeMenu menu) {
        super(contentView.getContext());
        mContentView = contentView;
        mMenu = menu;
        Context context = getContext();
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mMenuView = new LinearLayout(context);
        mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            mMenuView.addView(createButton(context, item, i),
                    new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            mMenuWidth += item.getWidth();
        }
        addView(mMenuView, new LayoutParams(mMenuWidth, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        applyOffset(0);
    }

    private View createButton(Context context, SwipeMenuItem item, final int index) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setSingleLine(true);
        button.setBackground(item.getBackground());
        button.setText(item.getTitle());
        if (item.getTitleSize() > 0) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
        }
        button.setTextColor(item.getTitleColor());
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mButtonClickListener != null && isOpen()) {
                    mButtonClickListener.onMenuButtonClick(SwipeMenuLayout.this, index);
                }
            }
        });
        return button;
    }

    public View getContentView() {
        return mContentView;
    }

    public SwipeMenu getMenu() {
        return mMenu;
    }

    /**
     * Index of the row in the list's adapter, set each time the row is bound.
     */
    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setOnMenuButtonClickListener(OnMenuButtonClickListener listener) {
        mButtonClickListener = listener;
    }

    public boolean hasMenu() {
        return mMenuWidth > 0;
    }

    public boolean isOpen() {
        return mMenuWidth > 0 && mOffset == mMenuWidth;
    }

    public int getOffset() {
        return mOffset;
    }

    /**
     * Moves the row to the left by offset pixels, kept between 0 and the menu's width.
     */
    public void swipeTo(int offset) {
        cancelAnimation();
        applyOffset(offset);
    }

    /**
     * Ends a swipe: the menu opens when more than half of it shows, and closes otherwise. Returns
     * whether it opens.
     */
    public boolean settle() {
        boolean open = mMenuWidth > 0 && mOffset > mMenuWidth / 2;
        animateTo(open ? mMenuWidth : 0);
        return open;
    }

    public void close() {
        animateTo(0);
    }

    /**
     * Closes the menu at once, without animation (a recycled row starts closed).
     */
    public void closeNow() {
        cancelAnimation();
        applyOffset(0);
    }

    private void animateTo(int target) {
        cancelAnimation();
        if (target == mOffset) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void applyOffset(int offset) {
        mOffset = Math.max(0, Math.min(mMenuWidth, offset));
        mContentView.setTranslationX(-mOffset);
        mMenuView.setTranslationX(mMenuWidth - mOffset);
        mMenuView.setVisibility(mOffset > 0 ? VISIBLE : INVISIBLE);
    }
}
