/*
 * Lays out word tags left to right, wrapping to a new line when the next tag would pass the right
 * padding. setTextViews rebuilds one rounded TextView per word, and a tap reports that tag's index
 * to the listener. onMeasure runs the wrapping to find the height, and onLayout repeats it to
 * place the tags. The two wrap tests are the same inequality: onLayout's x already holds the left
 * padding and the gap. A change to one must therefore be made in the other, or tags are cut off or
 * leave empty space. The same spacing separates tags on a line and lines from each other.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Words shown as rounded tags that flow from line to line, like a paragraph; tapping a tag reports
 * it and its index.
 */
public class MultipleTextViewGroup extends ViewGroup {

    private final int spacing;
    private OnMultipleTVItemClickListener listener;

    public MultipleTextViewGroup(Context context) {
        this(context, null);
    }

    public MultipleTextViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleTextViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = dp(10);
    }

    /**
     * Replaces the tags with one per word, in order.
     */
    public void setTextViews(List<String> words) {
        // Old tags are dropped first, so a null list just clears the group.
        removeAllViews();
        if (words == null) {
            return;
        }
        for (int i = 0; i < words.size(); i++) {
            // A copy of the loop index is captured, so each tag reports its own position.
            final int index = i;
            TextView tag = new TextView(getContext());
            tag.setText(words.get(i));
            tag.setSingleLine(true);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tag.setTextColor(0xFF333333);
            tag.setGravity(Gravity.CENTER);
            tag.setPadding(dp(12), dp(5), dp(12), dp(5));
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xFFF2F2F2);
            background.setCornerRadius(dp(14));
            tag.setBackground(background);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it may be set after the tags are built.
                    if (listener != null) {
                        listener.onMultipleTVItemClick(v, index);
                    }
                }
            });
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnMultipleTVItemClickListener(OnMultipleTVItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = getPaddingTop() + getPaddingBottom();
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A line wraps only when it already holds a tag, so a tag wider than the row sits
            // alone on its line. For example, with 300px available, 10px spacing and tags of 120,
            // 120 and 100: 250 + 10 + 100 = 360 > 300, so the third tag starts a new line. When
            // the width is unspecified, nothing wraps.
            if (!unbounded && lineWidth > 0 && lineWidth + spacing + w > available) {
                height += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The last line's height is added only after the loop. With no tags, the height is just
        // the padding.
        height += lineHeight;
        // A bounded width always takes the full spec size, whatever the tags use. Only an
        // unspecified width shrinks to the widest line.
        int width = unbounded ? usedWidth + getPaddingLeft() + getPaddingRight() : maxWidth;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // For the same 300px row with no padding, x reaches 250 + 10 = 260 before the third
            // tag, and 260 + 100 > 300, so it wraps.
            if (x > getPaddingLeft() && x + w > available) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            // The gap is added after every tag, so x already includes the space before the next
            // one.
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnMultipleTVItemClickListener {
        void onMultipleTVItemClick(View textView, int index);
    }
}
