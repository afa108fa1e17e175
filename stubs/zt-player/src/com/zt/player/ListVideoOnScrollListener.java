/*
 * Stand-in for the app's player module (com.zt.player, see IjkVideoPlayerManager): the scroll
 * listener of a list with videos. It pauses image loading while the list scrolls (or flings), as
 * asked, through universal-image-loader's PauseOnScrollListener, and releases the list player once
 * its row scrolls away.
 */
package com.zt.player;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class ListVideoOnScrollListener extends PauseOnScrollListener {
    private final AbsListView mListView;

    public ListVideoOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling,
                                     AbsListView listView) {
        super(imageLoader, pauseOnScroll, pauseOnFling);
        mListView = listView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        IjkVideoPlayerManager.getInstance().onListScrolled(mListView, firstVisibleItem, visibleItemCount);
    }
}
