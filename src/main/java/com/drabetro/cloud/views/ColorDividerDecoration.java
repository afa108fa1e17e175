/*
 * Leaves a gap of height pixels under every row but the last, then fills each gap with the paint,
 * starting insetLeft pixels past the list's left padding.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One-colour line under each row of a vertical RecyclerView but the last.
 */
public class ColorDividerDecoration extends RecyclerView.ItemDecoration {

    private final int insetLeft;
    private final int height;
    private final Paint paint = new Paint();

    /**
     * @param insetLeft space before the line starts, in pixels
     * @param height    thickness of the line, in pixels
     * @param color     colour of the line
     */
    public ColorDividerDecoration(Context context, int insetLeft, int height, int color) {
        this.insetLeft = insetLeft;
        this.height = height;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // With 5 items, positions 0 to 3 get the gap and 4 does not; a view with no adapter
        // position (-1) gets none either.
        outRect.set(0, 0, 0, position >= 0 && position < count - 1 ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + insetLeft;
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // This skips the same rows that getItemOffsets gives no gap, so a line is drawn only
            // where space was reserved.
            if (position < 0 || position >= count - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the bottom margin and translationY keeps the line right under the row, even
            // while the row is animating.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
