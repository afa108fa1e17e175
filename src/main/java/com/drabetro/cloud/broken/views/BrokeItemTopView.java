/*
 * Renders one news item as a row whose title is a styled TextView. The constructors inflate the
 * row layout into this view and keep the title view. `bindItem` builds a spannable title in which
 * the item text uses the default typeface and, for audio items, an appended icon string uses the
 * custom icon typeface. It then applies the read or unread styling.
 */
package com.drabetro.cloud.broken.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.dao.ReadedItemDao;
import com.drabetro.cloud.views.CustomTypefaceSpan;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;

/**
 * 资讯条目
 */

public class BrokeItemTopView extends RelativeLayout {
    private TextView titleView;

    public BrokeItemTopView(Context context) {
        this(context, null);
    }

    public BrokeItemTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrokeItemTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.broke_view_news_item_style_top, this);
        titleView = (TextView) findViewById(R.id.news_item_title);
    }

    public void bindItem(BrokeItem item) {
        if (item == null) return;

        String title = item.getTitle();
        // The length is taken before the audio icon is appended, so it marks where the text span
        // ends and the icon span starts. For example, a 10-character audio title gives a
        // default-font span over 0–10 and an icon-font span from 10 to the end.
        int titleLength = TextUtils.isEmpty(title) ? 0 : title.length();
        if (item.isAudio()) {
            title += getContext().getString(R.string.text_icon_audio_not_play);
        }
        int length = TextUtils.isEmpty(title) ? 0 : title.length();
        SpannableString spannableString = new SpannableString(title);
        TypefaceSpan span = new TypefaceSpan("default");
        CustomTypefaceSpan spanIcon = new CustomTypefaceSpan("custom", BgTool.getTypeFace(getContext(), true));
        spannableString.setSpan(span, 0, titleLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // For non-audio items, `titleLength` equals `length`, so this icon span covers an empty
        // range and has no effect.
        spannableString.setSpan(spanIcon, titleLength, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleView.setText(spannableString);
        // The read-state styling runs after `setText`, so the final look of the title view is
        // whatever it applies.
        ReadedItemDao.applyReadedStyle(getContext(), item.getIsReaded(), titleView);
    }
}
