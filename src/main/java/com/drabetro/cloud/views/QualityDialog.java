package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.jnxw.R;

/**
 * Small list of the video's qualities (standard, high, higher) that opens above the player's
 * quality button. Only the qualities the video has an address for are offered; the one playing is
 * marked. Choosing one tells the listener its index (0 sd, 1 hd, 2 ed) and the button.
 */
public class QualityDialog {

    private static final String[] KEYS = {"sd", "hd", "ed"};
    private static final int[] LABELS = {R.string.video_standard, R.string.video_high, R.string.video_higher};
    private static final int COLOR_SELECTED = 0xFF2589FF;

    private final Context context;
    private final TextView qualityView;
    private final PopupWindow popup;
    private final LinearLayout list;
    private final boolean[] available = new boolean[KEYS.length];
    private QualityListener listener;

    /**
     * @param file the video's file entry, with its sd, hd and ed addresses; null offers nothing
     */
    public QualityDialog(Context context, TextView qualityView, Object file) {
        this.context = context;
        this.qualityView = qualityView;
        JSONObject urls = file == null ? null : (JSONObject) JSON.toJSON(file);
        for (int i = 0; i < KEYS.length; i++) {
            available[i] = urls != null && !TextUtils.isEmpty(urls.getString(KEYS[i]));
        }
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xCC000000);
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setQualityListener(QualityListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the list above the quality button with the given quality marked.
     */
    public void showSelected(int selected) {
        list.removeAllViews();
        int padding = ActivityUtils.getDimensionPixelSize(context, 10);
        for (int i = 0; i < KEYS.length; i++) {
            if (!available[i]) {
                continue;
            }
            final int quality = i;
            TextView item = new TextView(context);
            item.setText(LABELS[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setTextColor(i == selected ? COLOR_SELECTED : Color.WHITE);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                    if (listener != null) {
                        listener.onQualitySelected(quality, qualityView);
                    }
                }
            });
            list.addView(item);
        }
        if (list.getChildCount() == 0 || popup.isShowing()) {
            return;
        }
        list.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popup.showAsDropDown(qualityView, 0, -(qualityView.getHeight() + list.getMeasuredHeight()));
    }

    public void close() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    public interface QualityListener {
        void onQualitySelected(int quality, TextView qualityText);
    }
}
