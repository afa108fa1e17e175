/*
 * Shows a news item's title with read-state styling and highlighting of item.highlightWord. The
 * line limit is fixed once from the XML attribute at construction, and bind can be called
 * repeatedly as the row is reused.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.dao.ReadedItemDao;
import com.drabetro.cloud.entities.NewItem;
import com.wondertek.cj_yun.R;

/**
 * Title line of a news item. The maximum line count comes from the fiveTitleMaxLines attribute and
 * defaults to 1.
 */
public class FiveNewsItemTopView extends RelativeLayout {
    private TextView titleView;

    public FiveNewsItemTopView(Context context) {
        this(context, null);
    }

    public FiveNewsItemTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveNewsItemTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs);
    }


    private void initViews(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FiveNewsItemTopView);
        int maxLine = a.getInt(R.styleable.FiveNewsItemTopView_fiveTitleMaxLines, 1);
        a.recycle();

        inflate(getContext(), com.drabetro.jnxw.R.layout.five_view_news_item_style_top, this);
        this.titleView = (TextView) findViewById(com.drabetro.jnxw.R.id.news_item_title);
        titleView.setMaxLines(maxLine);
    }

    /**
     * A null item leaves the previous title in place. The read style is applied before
     * setHighlight, so the highlighting is the last change made to the text.
     */
    public void bind(NewItem item) {
        if (item == null) {
            return;
        }
        titleView.setText(item.getTitle());
        ReadedItemDao.applyReadedStyle(getContext(), item.getIsReaded(), titleView);
        ReadedItemDao.setHighlight(titleView, item.highlightWord);

    }

    /**
     * Delegates to the TextView, which reports 0 until the title has been laid out, so callers get
     * a real count only after layout.
     */
    public int getLineCount() {
        return titleView.getLineCount();
    }

}
