/*
 * Stand-in for the app's player module (com.zt.player, see BaseIjkVideoView): the standard player
 * as used inside list rows and page headers. It has no back button and no tiny window; full
 * screen moves it out of its row onto the whole activity and back.
 */
package com.zt.player;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ListIjkVideoView extends StandardIjkVideoView {
    private ViewGroup mRowParent;
    private int mRowIndex;
    private ViewGroup.LayoutParams mRowParams;

    public ListIjkVideoView(Context context) {
        super(context);
        initView();
    }

    public ListIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ListIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /** Runs at the end of every constructor: a list player starts without a back button. */
    protected void initView() {
        backBtn.setVisibility(GONE);
    }

    @Override
    protected boolean isSupportTinyWindow() {
        return false;
    }

    @Override
    protected boolean isSupportListBtn() {
        return false;
    }

    /** Moves the player from its row onto the activity's content, filling it. */
    @Override
    public void changeToFullScreen() {
        Activity activity = CTUtils.getActivity(getContext());
        if (activity == null || !(getParent() instanceof ViewGroup)) {
            super.changeToFullScreen();
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        mRowParent = (ViewGroup) getParent();
        mRowIndex = mRowParent.indexOfChild(this);
        mRowParams = getLayoutParams();
        mRowParent.removeView(this);
        content.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        backBtn.setVisibility(VISIBLE);
    }

    /** Puts the player back into its row. */
    @Override
    public void changeToNormalScreen() {
        if (mRowParent == null) {
            super.changeToNormalScreen();
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        mRowParent.addView(this, Math.min(mRowIndex, mRowParent.getChildCount()), mRowParams);
        mRowParent = null;
        backBtn.setVisibility(GONE);
    }
}
