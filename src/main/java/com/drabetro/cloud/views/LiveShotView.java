/*
 * Shows a row or column of selectable items, one per stream of a live detail item, and tracks
 * which one is current. bindItems picks the stream or video list by the item's status. It seeds
 * the current id and URL from the first entry only while no URL is set yet, and hides the whole
 * view when fewer than two entries exist. Each inflated item is kept in shotViews by stream id. A
 * click updates the current id and URL, restyles every item through setItemSelected and reports
 * the new URL to the OnUrlChangeListener.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.LiveCommonEntity;
import com.drabetro.cloud.entities.LiveDetailItem;
import com.drabetro.cloud.utils.ScreenUtils;
import com.wondertek.cj_yun.R;

import java.util.List;
import java.util.Map;

public class LiveShotView extends LinearLayout {

    private Drawable selectedBackground;
    private Drawable unselectedBackground;

    private int streamTitleColor, lineTitleColor;
    private int streamTitleTextSize, lineTitleTextSize;
    private int themeColor;
    /**
     * Maps each stream id to its inflated item so a click can restyle all items; it is rebuilt on
     * every bindItems call that shows the view.
     */
    private ArrayMap<String, ViewGroup> shotViews = new ArrayMap<>();

    private OnUrlChangeListener callback;

    /**
     * When true, the play marker and the selected item's border are tinted with themeColor;
     * otherwise the XML drawables are used as they are.
     */
    private boolean adjustThemeColor = true;
    /**
     * bindItems only seeds these while currentShotUrl is null, so a later bind keeps the chosen
     * stream and marks the item with the matching id as selected.
     */
    private String currentShotUrl, currentShotId;
    private int itemMargin ;

    public String getCurrentShotUrl() {
        return currentShotUrl;
    }

    public LiveShotView(Context context) {
        this(context, null);
    }

    public LiveShotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveShotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Text colors default to black and both text sizes to the DIMEN_9DP dimension when an
        // attribute is absent; the two backgrounds have no default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LiveShotView);
        itemMargin = typedArray.getDimensionPixelSize(R.styleable.LiveShotView_shotItemMargin,0);
        lineTitleColor = typedArray.getColor(R.styleable.LiveShotView_lineTitleColor, Color.BLACK);
        streamTitleColor = typedArray.getColor(R.styleable.LiveShotView_streamTitleColor, Color.BLACK);
        selectedBackground = typedArray.getDrawable(R.styleable.LiveShotView_shotSelectedBackground);
        unselectedBackground = typedArray.getDrawable(R.styleable.LiveShotView_shotUnselectedBackground);
        lineTitleTextSize = typedArray.getDimensionPixelSize(R.styleable.LiveShotView_lineTitleTextSize,
                getResources().getDimensionPixelSize(com.drabetro.jnxw.R.dimen.DIMEN_9DP));
        streamTitleTextSize = typedArray.getDimensionPixelSize(R.styleable.LiveShotView_streamTitleTextSize,
                getResources().getDimensionPixelSize(com.drabetro.jnxw.R.dimen.DIMEN_9DP));
        typedArray.recycle();
        themeColor = ActivityUtils.getThemeColor(context);
    }

    /**
     * Affects only items styled after the call, that is on the next bindItems or click.
     */
    public void setIsAdjustThemeColor(boolean adjustThemeColor) {
        this.adjustThemeColor = adjustThemeColor;
    }

    public void bindItems(final LiveDetailItem item) {
        if (item == null) {
            setVisibility(GONE);
            return;
        }

        int status = item.getStatus();
        List<LiveCommonEntity> streams;
        // Status 3 or 6 selects the stream list and its m3u8 URLs; any other status selects the
        // video list and its video URLs. onItemClick repeats the same test.
        if (status == 3 || status == 6) {
            streams = item.getStream();
        } else {
            streams = item.getVideo();
        }
        if (streams == null) {
            setVisibility(GONE);
            return;
        }

        // Runs before the size check, so a single stream still yields a current URL from
        // getCurrentShotUrl even though no bar is shown.
        if (streams.size() > 0 && currentShotUrl == null) {
            currentShotUrl = (status == 3 || status == 6) ? streams.get(0).getM3u8() : streams.get(0).getVideo();
            currentShotId = streams.get(0).getId();
        }

        // 多路流，如果只有一路流或者没有与单路流直播同等处理（也不显示视角切换栏）
        if (streams.size() < 2) {
            setVisibility(GONE);
            return;
        }

        shotViews.clear();
        removeAllViews();
        setVisibility(VISIBLE);

        int itemWidth = LayoutParams.WRAP_CONTENT;
        int itemHeight = LayoutParams.WRAP_CONTENT;

        switch (getOrientation()) {
            case VERTICAL:
                itemWidth = getResources().getDimensionPixelSize(com.drabetro.jnxw.R.dimen.DIMEN_82DP);
                itemHeight = getResources().getDimensionPixelSize(com.drabetro.jnxw.R.dimen.DIMEN_46DP);
                //如果纵向更改这里参数
                setOrientation(VERTICAL);
                break;
            case HORIZONTAL:
                // Fits three items across the screen minus two side gaps; for a 1080 px screen
                // where DIMEN_10DP is 30 px, each item is (1080 - 60) / 3 = 340 px wide.
                itemWidth = (ScreenUtils.getScreenWidth(getContext()) - getResources().getDimensionPixelSize(com.drabetro.jnxw.R.dimen.DIMEN_10DP) * 2) / 3;
                itemHeight = getResources().getDimensionPixelSize(com.drabetro.jnxw.R.dimen.DIMEN_62DP);
                setOrientation(HORIZONTAL);
                break;
        }

        for (int i = 0; i < streams.size(); i++) {
            final String id = streams.get(i).getId();

            View view = LayoutInflater.from(getContext()).inflate(com.drabetro.jnxw.R.layout.live_shot_item_layout, null);
            LayoutParams params = new LayoutParams(itemWidth, itemHeight);

            // Spacing goes after each item along the layout axis, so the last item also carries a
            // trailing margin.
            if (getOrientation() == HORIZONTAL){
                params.rightMargin = itemMargin;
            }else {
                params.bottomMargin = itemMargin;
            }
            view.setLayoutParams(params);

            TextView lineTitle = view.findViewById(com.drabetro.jnxw.R.id.live_line_title);
            lineTitle.setText(String.format(getResources().getString(com.drabetro.jnxw.R.string.live_line), i + 1));
            lineTitle.setTextColor(lineTitleColor);
            lineTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, lineTitleTextSize);
            TextView streamTitle = view.findViewById(com.drabetro.jnxw.R.id.live_stream_title);
            streamTitle.setText(streams.get(i).getTitle());
            streamTitle.setTextColor(streamTitleColor);
            streamTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, streamTitleTextSize);
            // A null id never matches here, so such an item starts unselected.
            setItemSelected(view, id != null && id.equals(currentShotId));

            // The tag carries the entity so onItemClick can read its URLs without the list.
            view.setTag(streams.get(i));
            // A repeated id replaces the earlier entry, so only the last item with that id is
            // restyled on clicks.
            shotViews.put(id, (ViewGroup) view);

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v, id, item);
                }
            });

            addView(view);
        }
    }

    private void onItemClick(View view, String id, LiveDetailItem item) {
        LiveCommonEntity shotEntity = (LiveCommonEntity) view.getTag();
        currentShotId = id;
        currentShotUrl = (item.getStatus() == 3 || item.getStatus() == 6) ? shotEntity.getM3u8() : shotEntity.getVideo();

        for (Map.Entry<String, ViewGroup> iterator : shotViews.entrySet()) {
            // Null-safe equality: an entry is selected only when its key equals id, with two nulls
            // counting as equal.
            if (iterator.getKey() == null ? id != null : !iterator.getKey().equals(id)) {
                setItemSelected(iterator.getValue(), false);
            } else {
                setItemSelected(iterator.getValue(), true);
            }
        }

        if (callback != null) {
            callback.onUrlChange(currentShotUrl);
        }
    }

    /**
     * When adjustThemeColor is true, the play view's background must be a LayerDrawable and
     * selectedBackground a GradientDrawable, or the casts fail.
     */
    private void setItemSelected(View itemView, boolean isSelected) {
        View playView = itemView.findViewById(com.drabetro.jnxw.R.id.live_stream_play);

        if (adjustThemeColor) {
            // mutate gives this drawable its own state, so tinting layer 0 does not change other
            // views loaded from the same resource.
            LayerDrawable playBackground = (LayerDrawable) playView.getBackground().mutate();
            playBackground.getDrawable(0).setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            playView.setBackground(playBackground);
        }

        if (isSelected) {
            playView.setVisibility(VISIBLE);
            if (adjustThemeColor) {
                // The border width comes from DIMEN_D5P and its color from themeColor.
                GradientDrawable background = (GradientDrawable) selectedBackground.mutate();
                background.setStroke(getResources().getDimensionPixelSize(com.drabetro.jnxw.R.dimen.DIMEN_D5P), themeColor);
                itemView.setBackground(background);
            } else {
                itemView.setBackgroundDrawable(selectedBackground);
            }
        } else {
            playView.setVisibility(INVISIBLE);
            itemView.setBackgroundDrawable(unselectedBackground);
        }
    }

    public void setCallback(OnUrlChangeListener callback) {
        this.callback = callback;
    }

    public interface OnUrlChangeListener {
        /**
         * Receives either an m3u8 or a video URL, depending on the status of the bound item.
         */
        void onUrlChange(String m3u8);
    }
}
