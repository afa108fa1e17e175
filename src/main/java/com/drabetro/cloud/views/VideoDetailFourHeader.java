/*
 * Header frame for a video detail screen. It inflates detail_video_four_header into itself and
 * looks up the title text and the close image. The close button is the only part wired to the
 * caller, through setVideoCloseClickListener.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.jnxw.R;

public class VideoDetailFourHeader extends FrameLayout {
    private ImageView closeBtn;
    private TextView titleView;

    public VideoDetailFourHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoDetailFourHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.detail_video_four_header, this);
        titleView = (TextView) findViewById(R.id.video_detail_title);
        closeBtn = (ImageView) findViewById(R.id.tiny_video_close);
    }

    /**
     * Call this after construction, because closeBtn is found in initView. Each call replaces the
     * close button's previous listener.
     */
    public void setVideoCloseClickListener(View.OnClickListener listener) {
        closeBtn.setOnClickListener(listener);
    }

}
