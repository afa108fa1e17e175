/*
 * Builds the pull-to-refresh header's content in code and updates it whenever
 * LoadingLayout.setState moves to a new state. The arrow and the spinner share one centred frame,
 * so they swap in place. onStateChanged turns the arrow half round once a release would refresh,
 * and turns it back when that is no longer so. setLastUpdatedLabel fills the second text line
 * whatever the state.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.jnxw.R;

/**
 * The pull-to-refresh header: an arrow (a spinner while refreshing), the hint and the time of
 * the last refresh. Its content view has the id pull_to_refresh_header_content, which screens
 * use to colour it.
 */
class HeaderLoadingLayout extends LoadingLayout {

    private static final String HINT_PULL = "下拉可以刷新";
    private static final String HINT_RELEASE = "松开后刷新";
    private static final String HINT_REFRESHING = "正在刷新...";
    private static final String LAST_UPDATED = "最后更新：";

    /**
     * These fields must keep no initializers: createContent runs inside the LoadingLayout
     * constructor, before this class's initializers, which would overwrite the views it assigns.
     */
    private TextView mArrow;
    private ProgressBar mProgress;
    private TextView mHint;
    private TextView mTime;

    HeaderLoadingLayout(Context context) {
        super(context);
        // LoadingLayout starts at NONE, so this change reaches onStateChanged and fills the hint
        // before the header is first drawn; the default branch sees oldState NONE and sets the
        // rotation directly.
        setState(State.RESET);
    }

    @Override
    View createContent(Context context) {
        LinearLayout content = new LinearLayout(context);
        content.setId(R.id.pull_to_refresh_header_content);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);

        FrameLayout indicator = new FrameLayout(context);
        mArrow = new TextView(context);
        mArrow.setText("↓");
        mArrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mArrow.setTextColor(Color.parseColor("#999999"));
        mArrow.setGravity(Gravity.CENTER);
        // The 28dp frame holds the 24dp arrow and the 20dp spinner centred on each other, so
        // switching between them does not move the hint.
        indicator.addView(mArrow, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER));
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(View.GONE);
        indicator.addView(mProgress, new FrameLayout.LayoutParams(dp(20), dp(20), Gravity.CENTER));
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(dp(28), dp(28));
        indicatorParams.rightMargin = dp(10);
        content.addView(indicator, indicatorParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        mHint = new TextView(context);
        mHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHint.setTextColor(Color.parseColor("#666666"));
        texts.addView(mHint);
        mTime = new TextView(context);
        mTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTime.setTextColor(Color.parseColor("#999999"));
        mTime.setVisibility(View.GONE);
        texts.addView(mTime);
        content.addView(texts);
        return content;
    }

    @Override
    int getContentSize() {
        // PullToRefreshBases uses this height for its negative top padding and as the release
        // threshold: a pull of more than 60dp of scroll turns the state into RELEASE_TO_REFRESH.
        return dp(60);
    }

    /**
     * Shows the time of the last refresh under the hint; an empty label hides the line.
     */
    void setLastUpdatedLabel(CharSequence label) {
        mTime.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        // A null or empty label both hides the line and clears its text; otherwise it shows
        // LAST_UPDATED followed by the caller's label.
        mTime.setText(TextUtils.isEmpty(label) ? "" : LAST_UPDATED + label);
    }

    @Override
    void onStateChanged(State state, State oldState) {
        switch (state) {
            case RELEASE_TO_REFRESH:
                mArrow.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
                // Rotating to 180 degrees turns the down arrow to point up while a release would
                // refresh.
                mArrow.animate().rotation(180f).setDuration(150).start();
                mHint.setText(HINT_RELEASE);
                break;
            case REFRESHING:
                mArrow.clearAnimation();
                mArrow.setVisibility(View.GONE);
                mProgress.setVisibility(View.VISIBLE);
                mHint.setText(HINT_REFRESHING);
                break;
            default:
                mArrow.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
                // Only a drag back from RELEASE_TO_REFRESH animates the arrow back. After a
                // refresh ends (REFRESHING to RESET) the arrow was hidden, so it is reset to 0 at
                // once.
                if (oldState == State.RELEASE_TO_REFRESH) {
                    mArrow.animate().rotation(0f).setDuration(150).start();
                } else {
                    mArrow.setRotation(0f);
                }
                mHint.setText(HINT_PULL);
                break;
        }
    }
}
