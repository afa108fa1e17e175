/*
 * Stand-in for the app's player module (com.zt.player, see IjkVideoPlayerManager): the scroll
 * listener of a RecyclerView with videos. It pauses image loading while scrolling (or flinging),
 * as asked, and releases the list player once its row scrolls away.
 */
package com.zt.player;

import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class RecyclerViewVideoOnScrollListener extends PauseOnRecyclerViewScrollListener {
    private final RecyclerView mRecyclerView;

    public RecyclerViewVideoOnScrollListener(RecyclerView recyclerView, ImageLoader imageLoader,
                                             boolean pauseOnScroll, boolean pauseOnFling) {
        super(imageLoader, pauseOnScroll, pauseOnFling);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        IjkVideoPlayerManager.getInstance().onRecyclerScrolled(mRecyclerView);
    }
}
