/*
 * Stand-in for SmartRefreshLayout 1.x's ClassicsHeader, which no registry serves. A header
 * component of the 2.x kernel (see SmartRefreshLayout): an arrow that turns over when releasing
 * would refresh, a spinning wheel while refreshing, the state in words and the time of the last
 * successful refresh (the row itself is internal.InternalClassics).
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends InternalClassics implements RefreshHeader {
    private static final String PULLING = "下拉可以刷新";
    private static final String RELEASE = "释放立即刷新";
    private static final String REFRESHING = "正在刷新...";
    private static final String FINISHED = "刷新完成";
    private static final String FAILED = "刷新失败";
    private static final String LAST_UPDATE = "上次更新 ";
    private static final int FINISH_DELAY_MILLIS = 500;

    private TextView mLastUpdateText;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The header reads no XML attributes of its own in this stub, unlike the library's
     * ClassicsHeader, which takes texts, colours, sizes and drawables from its styled attributes.
     */
    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, true, PULLING);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.addView(mTitleText);
        mLastUpdateText = new TextView(context);
        mLastUpdateText.setTextColor(Color.rgb(0x7C, 0x7C, 0x7C));
        mLastUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mLastUpdateText.setVisibility(GONE);
        texts.addView(mLastUpdateText);
        addTextBlock(texts);
    }

    /** The image of the arrow. */
    public ClassicsHeader setArrowResource(int resId) {
        mArrowView.setImageResource(resId);
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
            case PullDownCanceled:
                showPulling(PULLING);
                break;
            case ReleaseToRefresh:
                showRelease(RELEASE);
                break;
            case RefreshReleased:
            case Refreshing:
                showWorking(REFRESHING);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        stopProgress();
        mTitleText.setText(success ? FINISHED : FAILED);
        if (success) {
            String time = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date());
            mLastUpdateText.setText(LAST_UPDATE + time);
            mLastUpdateText.setVisibility(VISIBLE);
        }
        return FINISH_DELAY_MILLIS;
    }
}
