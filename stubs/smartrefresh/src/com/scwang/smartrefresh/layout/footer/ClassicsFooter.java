/*
 * Stand-in for SmartRefreshLayout 1.x's ClassicsFooter, which no registry serves. A footer
 * component of the 2.x kernel (see SmartRefreshLayout): an arrow that turns over when releasing
 * would load, a spinning wheel while loading, the state in words, and "no more data" once
 * everything is loaded (the row itself is internal.InternalClassics).
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsFooter extends InternalClassics implements RefreshFooter {
    private static final String PULLING = "上拉加载更多";
    private static final String RELEASE = "释放立即加载";
    private static final String LOADING = "正在加载...";
    private static final String FINISHED = "加载完成";
    private static final String FAILED = "加载失败";
    private static final String NOTHING = "没有更多数据了";
    private static final int FINISH_DELAY_MILLIS = 500;

    private boolean mNoMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, false, PULLING);
        addTextBlock(mTitleText);
    }

    /**
     * With true the footer says everything is loaded and ignores pulls until set back to false.
     * Returns true, as this footer shows that state. The kernel calls it too.
     */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            stopProgress();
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
                showPulling(PULLING);
                break;
            case ReleaseToLoad:
                showRelease(RELEASE);
                break;
            case LoadReleased:
            case Loading:
                showWorking(LOADING);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (!mNoMoreData) {
            super.onStartAnimator(refreshLayout, height, maxDragHeight);
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        stopProgress();
        if (mNoMoreData) {
            return 0;
        }
        mTitleText.setText(success ? FINISHED : FAILED);
        return FINISH_DELAY_MILLIS;
    }
}
