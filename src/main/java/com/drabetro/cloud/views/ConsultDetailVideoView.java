package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.activities.LiveVideoPalyActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Video of a question or answer: its cover picture with a play mark. Tapping it plays the video
 * full screen in {@link LiveVideoPalyActivity}, with the title, content id and module set by
 * setContentInfo. A video that is still being transcoded shows a notice instead and does not
 * play.
 */
public class ConsultDetailVideoView extends FrameLayout {

    private final Activity activity;
    private final String videoUrl;
    private final boolean ready;
    private final ImageView coverView;
    private String contentId;
    private String title;
    private String module;

    /**
     * @param editable unused by every screen (always false): these views only show videos
     * @param width    fixed width in pixels, or 0 for the layout params' width
     * @param height   fixed height in pixels, or 0 for the layout params' height
     * @param ready    false while the video is still being transcoded
     */
    public ConsultDetailVideoView(Activity activity, boolean editable, int width, int height, boolean ready, String videoUrl) {
        super(activity);
        this.activity = activity;
        this.ready = ready;
        this.videoUrl = videoUrl;
        if (width > 0 && height > 0) {
            setLayoutParams(new LayoutParams(width, height));
        }
        coverView = new ImageView(activity);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverView.setBackgroundColor(Color.BLACK);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView mark = new TextView(activity);
        mark.setGravity(Gravity.CENTER);
        mark.setTextColor(Color.WHITE);
        if (ready) {
            mark.setText("▶");
            mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        } else {
            mark.setText("视频转码中");
            mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        addView(mark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
    }

    /**
     * The cover picture; index is the video's place among the question's videos.
     */
    public void setThumb(String thumbUrl, int index) {
        if (!TextUtils.isEmpty(thumbUrl)) {
            ImageLoader.getInstance().displayImage(thumbUrl, coverView);
        }
        setContentDescription("视频" + (index + 1));
    }

    /**
     * What the player shows and reports: the content's id, its title and its module name.
     */
    public void setContentInfo(String contentId, String title, String module) {
        this.contentId = contentId;
        this.title = title;
        this.module = module;
    }

    private void play() {
        if (!ready || TextUtils.isEmpty(videoUrl)) {
            return;
        }
        Intent intent = new Intent(activity, LiveVideoPalyActivity.class);
        intent.putExtra("url", videoUrl);
        intent.putExtra("title", title);
        intent.putExtra("contentId", contentId);
        intent.putExtra("module", module);
        activity.startActivity(intent);
    }
}
