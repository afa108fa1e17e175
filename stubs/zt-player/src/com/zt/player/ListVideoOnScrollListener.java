/*
 * Stand-in for the app's player module (com.zt.player, see IjkVideoPlayerManager): the scroll
 * listener of a list with videos. It pauses image loading while the list scrolls (or flings), as
 * asked, and releases the list player once its row scrolls away.
 */
package com.zt.player;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ListVideoOnScrollListener implements AbsListView.OnScrollListener {
    private final ImageLoader mImageLoader;
    private final boolean mPauseOnScroll;
    private final boolean mPauseOnFling;
    private final AbsListView mListView;

    public ListVideoOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling,
                                     AbsListView listView) {
        mImageLoader = imageLoader;
        mPauseOnScroll = pauseOnScroll;
        mPauseOnFling = pauseOnFling;
        mListView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                mImageLoader.resume();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                if (mPauseOnScroll) {
                    mImageLoader.pause();
                }
                break;
            case SCROLL_STATE_FLING:
                if (mPauseOnFling) {
                    mImageLoader.pause();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        IjkVideoPlayerManager.getInstance().onListScrolled(mListView, firstVisibleItem, visibleItemCount);
    }
}
