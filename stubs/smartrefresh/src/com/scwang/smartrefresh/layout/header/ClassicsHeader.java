/*
 * Stand-in for SmartRefreshLayout 1.x's ClassicsHeader, which no registry serves. A header
 * component of the 2.x kernel (see SmartRefreshLayout): an arrow that turns over when releasing
 * would refresh, a spinning wheel while refreshing, the state in words and the time of the last
 * successful refresh.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smartrefresh.layout.internal.ArrowDrawable;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends SimpleComponent implements RefreshHeader {
    private static final String PULLING = "下拉可以刷新";
    private static final String RELEASE = "释放立即刷新";
    private static final String REFRESHING = "正在刷新...";
    private static final String FINISHED = "刷新完成";
    private static final String FAILED = "刷新失败";
    private static final String LAST_UPDATE = "上次更新 ";
    private static final int FINISH_DELAY_MILLIS = 500;

    private TextView mTitleText;
    private TextView mLastUpdateText;
    private ImageView mArrowView;
    private ImageView mProgressView;
    /** The spinning wheel shown while refreshing. */
    protected ProgressDrawable mProgressDrawable;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        int iconSize = Math.round(20 * density);
        setMinimumHeight(Math.round(60 * density));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);

        mArrowView = new ImageView(context);
        mArrowView.setImageDrawable(new ArrowDrawable(true));
        row.addView(mArrowView, new LinearLayout.LayoutParams(iconSize, iconSize));
        mProgressView = new ImageView(context);
        mProgressDrawable = new ProgressDrawable();
        mProgressView.setImageDrawable(mProgressDrawable);
        mProgressView.setVisibility(GONE);
        row.addView(mProgressView, new LinearLayout.LayoutParams(iconSize, iconSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitleText = new TextView(context);
        mTitleText.setText(PULLING);
        mTitleText.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        texts.addView(mTitleText);
        mLastUpdateText = new TextView(context);
        mLastUpdateText.setTextColor(Color.rgb(0x7C, 0x7C, 0x7C));
        mLastUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mLastUpdateText.setVisibility(GONE);
        texts.addView(mLastUpdateText);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = Math.round(16 * density);
        row.addView(texts, textParams);

        LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rowParams.addRule(CENTER_IN_PARENT);
        int padding = Math.round(12 * density);
        setPadding(0, padding, 0, padding);
        addView(row, rowParams);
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
                mTitleText.setText(PULLING);
                mArrowView.setVisibility(VISIBLE);
                mProgressView.setVisibility(GONE);
                mArrowView.animate().rotation(0);
                break;
            case ReleaseToRefresh:
                mTitleText.setText(RELEASE);
                mArrowView.animate().rotation(180);
                break;
            case RefreshReleased:
            case Refreshing:
                mTitleText.setText(REFRESHING);
                mArrowView.setVisibility(GONE);
                mProgressView.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        mProgressView.setVisibility(VISIBLE);
        mProgressDrawable.start();
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mProgressDrawable.stop();
        mProgressView.setVisibility(GONE);
        mTitleText.setText(success ? FINISHED : FAILED);
        if (success) {
            String time = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date());
            mLastUpdateText.setText(LAST_UPDATE + time);
            mLastUpdateText.setVisibility(VISIBLE);
        }
        return FINISH_DELAY_MILLIS;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mArrowView.animate().cancel();
    }

    @Override
    public View getView() {
        return this;
    }
}
