package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.cmstopcloud.librarys.utils.DensityUtil;

/**
 * The strip a PullToRefreshBases shows above or below its content while refreshing or loading.
 * It holds one content view of a fixed height, built in code, that shows the current state.
 */
abstract class LoadingLayout extends FrameLayout {

    /** What the strip shows. */
    enum State {
        /** Not yet used. */
        NONE,
        /** At rest. */
        RESET,
        /** Being pulled, not far enough to start. */
        PULL_TO_REFRESH,
        /** Pulled far enough: letting go starts the work. */
        RELEASE_TO_REFRESH,
        /** Refreshing or loading. */
        REFRESHING,
        /** Loading has reached the end of the data. */
        NO_MORE_DATA
    }

    private final View mContent;
    private State mState = State.NONE;

    LoadingLayout(Context context) {
        super(context);
        mContent = createContent(context);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, getContentSize()));
    }

    /** Builds the view that shows the state. */
    abstract View createContent(Context context);

    /** Height in pixels of the content view. */
    abstract int getContentSize();

    /** Updates the content view for the state just entered. */
    abstract void onStateChanged(State state, State oldState);

    /**
     * Shows or hides the content; hidden, the strip takes no room.
     */
    void show(boolean show) {
        mContent.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    void setState(State state) {
        if (mState != state) {
            State oldState = mState;
            mState = state;
            onStateChanged(state, oldState);
        }
    }

    int dp(float value) {
        return DensityUtil.dip2px(getContext(), value);
    }
}
