/*
 * Builds one title text view that fills the frame's width, holds at most two lines and ends with
 * an ellipsis. setData puts the item's title into it and passes the item's read flag to
 * ReadedItemDao, which styles that same view.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drabetro.cloud.dao.ReadedItemDao;
import com.drabetro.cloud.entities.NewItem;

/**
 * Title line above the picture of a card-style news row, greyed once the item has been read.
 */
public class NewsItemTopView extends FrameLayout {

    private final TextView titleView;

    public NewsItemTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsItemTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleView = new TextView(context);
        // The size is in scaled pixels, so the title follows the user's font-size setting.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(0xFF222222);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(NewItem item) {
        // A null item leaves the previous title and style in place.
        if (item == null) {
            return;
        }
        titleView.setText(item.getTitle());
        ReadedItemDao.applyReadedStyle(getContext(), item.getIsReaded(), titleView);
    }
}
