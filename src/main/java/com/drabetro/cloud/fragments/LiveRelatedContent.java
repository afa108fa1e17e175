package com.drabetro.cloud.fragments;

import com.zt.player.IjkVideoPlayerManager;

/**
 * The related-content tab (tab type 3) of the live screen: the paged news list related to the
 * live event (arguments "liveId" and "shareSiteId"), as {@link LiveNewsItemFragment} shows it.
 * The live screen tells it when its tab is selected or left.
 */
public class LiveRelatedContent extends LiveNewsItemFragment {

    /**
     * The tab became the current one: a list that is still empty (its first load failed or found
     * nothing) is loaded again.
     */
    public void onSelected() {
        if (currentView != null && getItemCount() == 0) {
            onRetry();
        }
    }

    /**
     * Another tab became the current one: a video playing in the list stops.
     */
    public void onUnselected() {
        IjkVideoPlayerManager.getInstance().onPause();
    }
}
