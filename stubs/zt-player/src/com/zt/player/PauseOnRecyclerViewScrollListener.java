/*
 * Stand-in for the app's player module (com.zt.player, see IjkVideoPlayerManager): pauses image
 * loading while a RecyclerView scrolls (or flings), as asked, and resumes it when it stops.
 */
package com.zt.player;

import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class PauseOnRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private final ImageLoader mImageLoader;
    private final boolean mPauseOnScroll;
    private final boolean mPauseOnFling;

    public PauseOnRecyclerViewScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        mImageLoader = imageLoader;
        mPauseOnScroll = pauseOnScroll;
        mPauseOnFling = pauseOnFling;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                mImageLoader.resume();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (mPauseOnScroll) {
                    mImageLoader.pause();
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (mPauseOnFling) {
                    mImageLoader.pause();
                }
                break;
            default:
                break;
        }
    }
}
