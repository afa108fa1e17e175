package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.jnxw.R;

/**
 * The load-more footer: a spinner while loading and the hint, or the end-of-data note. Its
 * content view has the id pull_to_load_footer_content, which screens use to colour it.
 */
class FooterLoadingLayout extends LoadingLayout {

    private static final String HINT_PULL = "上拉加载更多";
    private static final String HINT_RELEASE = "松开后加载";
    private static final String HINT_LOADING = "正在加载...";
    private static final String HINT_NO_MORE = "没有更多数据了";

    private FooterContent mContent;
    private ProgressBar mProgress;
    private TextView mHint;

    FooterLoadingLayout(Context context) {
        super(context);
        setState(State.RESET);
    }

    @Override
    View createContent(Context context) {
        FooterContent content = new FooterContent(context);
        mContent = content;
        content.setId(R.id.pull_to_load_footer_content);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(View.GONE);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(dp(20), dp(20));
        progressParams.rightMargin = dp(8);
        content.addView(mProgress, progressParams);
        mHint = new TextView(context);
        mHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHint.setTextColor(Color.parseColor("#999999"));
        content.addView(mHint);
        return content;
    }

    /**
     * Gives the other footer's content the background colour set on this one. Screens colour
     * the footer they find by id, which is the pull footer until the list has laid out its
     * load-more row; the row then looks the same.
     */
    void mirrorBackgroundTo(FooterLoadingLayout other) {
        mContent.mMirror = other.mContent;
    }

    @Override
    int getContentSize() {
        return dp(50);
    }

    @Override
    void onStateChanged(State state, State oldState) {
        mProgress.setVisibility(state == State.REFRESHING ? View.VISIBLE : View.GONE);
        switch (state) {
            case RELEASE_TO_REFRESH:
                mHint.setText(HINT_RELEASE);
                break;
            case REFRESHING:
                mHint.setText(HINT_LOADING);
                break;
            case NO_MORE_DATA:
                mHint.setText(HINT_NO_MORE);
                break;
            default:
                mHint.setText(HINT_PULL);
                break;
        }
    }

    /** The footer's content, passing background colours on to a mirror. */
    private static final class FooterContent extends LinearLayout {
        View mMirror;

        FooterContent(Context context) {
            super(context);
        }

        @Override
        public void setBackgroundColor(int color) {
            super.setBackgroundColor(color);
            if (mMirror != null) {
                mMirror.setBackgroundColor(color);
            }
        }

        @Override
        public void setBackgroundResource(int resid) {
            super.setBackgroundResource(resid);
            if (mMirror != null) {
                mMirror.setBackgroundResource(resid);
            }
        }
    }
}
