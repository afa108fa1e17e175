/*
 * Stand-in for SmartRefreshLayout 1.x's ClassicsFooter, which no registry serves. A footer
 * component of the 2.x kernel (see SmartRefreshLayout): an arrow that turns over when releasing
 * would load, a spinning wheel while loading, the state in words, and "no more data" once
 * everything is loaded.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smartrefresh.layout.internal.ArrowDrawable;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;

public class ClassicsFooter extends SimpleComponent implements RefreshFooter {
    private static final String PULLING = "上拉加载更多";
    private static final String RELEASE = "释放立即加载";
    private static final String LOADING = "正在加载...";
    private static final String FINISHED = "加载完成";
    private static final String FAILED = "加载失败";
    private static final String NOTHING = "没有更多数据了";
    private static final int FINISH_DELAY_MILLIS = 500;

    private TextView mTitleText;
    private ImageView mArrowView;
    private ImageView mProgressView;
    /** The spinning wheel shown while loading. */
    protected ProgressDrawable mProgressDrawable;
    private boolean mNoMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        int iconSize = Math.round(20 * density);
        setMinimumHeight(Math.round(60 * density));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        mArrowView = new ImageView(context);
        mArrowView.setImageDrawable(new ArrowDrawable(false));
        row.addView(mArrowView, new LinearLayout.LayoutParams(iconSize, iconSize));
        mProgressView = new ImageView(context);
        mProgressDrawable = new ProgressDrawable();
        mProgressView.setImageDrawable(mProgressDrawable);
        mProgressView.setVisibility(GONE);
        row.addView(mProgressView, new LinearLayout.LayoutParams(iconSize, iconSize));
        mTitleText = new TextView(context);
        mTitleText.setText(PULLING);
        mTitleText.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = Math.round(16 * density);
        row.addView(mTitleText, textParams);

        LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rowParams.addRule(CENTER_IN_PARENT);
        int padding = Math.round(12 * density);
        setPadding(0, padding, 0, padding);
        addView(row, rowParams);
    }

    /**
     * With true the footer says everything is loaded and ignores pulls until set back to false.
     * Returns true, as this footer shows that state. The kernel calls it too.
     */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            mProgressDrawable.stop();
            mProgressView.setVisibility(GONE);
            if (noMoreData) {
                mTitleText.setText(NOTHING);
                mArrowView.setVisibility(GONE);
            } else {
                mTitleText.setText(PULLING);
                mArrowView.setVisibility(VISIBLE);
                mArrowView.setRotation(0);
            }
        }
        return true;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (mNoMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
            case PullUpCanceled:
                mTitleText.setText(PULLING);
                mArrowView.setVisibility(VISIBLE);
                mProgressView.setVisibility(GONE);
                mArrowView.animate().rotation(0);
                break;
            case ReleaseToLoad:
                mTitleText.setText(RELEASE);
                mArrowView.animate().rotation(180);
                break;
            case LoadReleased:
            case Loading:
                mTitleText.setText(LOADING);
                mArrowView.setVisibility(GONE);
                mProgressView.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (!mNoMoreData) {
            mProgressView.setVisibility(VISIBLE);
            mProgressDrawable.start();
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mProgressDrawable.stop();
        mProgressView.setVisibility(GONE);
        if (mNoMoreData) {
            return 0;
        }
        mTitleText.setText(success ? FINISHED : FAILED);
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
