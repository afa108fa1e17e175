package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.helper.ShareHelper;

/**
 * Share panel of a TV or radio channel: a list of share targets that hands the channel's name and
 * link to the chosen platform through ShareHelper. It sits at the bottom in portrait and at
 * the right edge while the player is full screen in landscape; refresh lays it out for the current
 * orientation before it is shown.
 */
public class TvBroadcastShareHelper {

    private static final String[] TARGETS = {"微信好友", "微信朋友圈", "QQ", "新浪微博"};
    /** ShareHelper's platform number of each target. */
    private static final int[] PLATFORMS = {3, 5, 2, 1};

    private final Activity activity;
    private final PopupWindow popup;
    private NewsDetailEntity newsDetail;
    private boolean landscape;

    public TvBroadcastShareHelper(Activity activity) {
        this.activity = activity;
        popup = new PopupWindow(activity);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        refresh();
    }

    /**
     * What is shared: the title and share_url of the entity.
     */
    public void setNewsDetail(NewsDetailEntity newsDetail) {
        this.newsDetail = newsDetail;
    }

    /**
     * Lays the panel out for the current orientation.
     */
    public void refresh() {
        landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(landscape ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        content.setBackgroundColor(landscape ? 0xE6000000 : 0xF2FFFFFF);
        int padding = ActivityUtils.getDimensionPixelSize(activity, 12);
        content.setPadding(padding, padding, padding, padding);
        for (int i = 0; i < TARGETS.length; i++) {
            final int index = i;
            TextView item = new TextView(activity);
            item.setText(TARGETS[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setTextColor(landscape ? Color.WHITE : 0xFF333333);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    share(index);
                }
            });
            content.addView(item);
        }
        popup.setContentView(content);
        if (landscape) {
            popup.setWidth(ActivityUtils.getDimensionPixelSize(activity, 200));
            popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Shows the panel over the given view of the screen.
     */
    public void show(View parent) {
        if (activity.isFinishing() || popup.isShowing()) {
            return;
        }
        popup.showAtLocation(parent, landscape ? Gravity.END | Gravity.CENTER_VERTICAL : Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    private void share(int index) {
        ShareHelper.share(activity, newsDetail, PLATFORMS[index]);
    }
}
