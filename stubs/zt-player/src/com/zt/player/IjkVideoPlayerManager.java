/*
 * Stand-in for the app's player module (com.zt.player, see BaseIjkVideoView): the one player that
 * plays inside a list row. Starting it in a row releases the player of any other row; the list's
 * scroll listener releases it once its row leaves the screen.
 */
package com.zt.player;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class IjkVideoPlayerManager {
    private static IjkVideoPlayerManager sInstance;

    private ListIjkVideoView mPlayer;
    private View mList;
    private int mPosition;

    private IjkVideoPlayerManager() {
    }

    public static synchronized IjkVideoPlayerManager getInstance() {
        if (sInstance == null) {
            sInstance = new IjkVideoPlayerManager();
        }
        return sInstance;
    }

    /**
     * Plays the video in the container (containerId) of the row at adapter position position of
     * a ListView, showing the thumbnail until it plays.
     */
    public void listVideoPlayer(ListView listView, int containerId, int position, String url, String title,
                                String thumb, ImageLoader imageLoader, boolean isLive) {
        View row = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
        play(listView, row, containerId, position, url, title, thumb, imageLoader, isLive);
    }

    /**
     * The same for a RecyclerView, position being the adapter position of the row.
     */
    public void recyclerViewVideoPlayer(RecyclerView recyclerView, int containerId, int position, String url,
                                        String title, String thumb, ImageLoader imageLoader, boolean isLive) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View row = layoutManager == null ? null : layoutManager.findViewByPosition(position);
        play(recyclerView, row, containerId, position, url, title, thumb, imageLoader, isLive);
    }

    private void play(View list, View row, int containerId, int position, String url, String title,
                      String thumb, ImageLoader imageLoader, boolean isLive) {
        destory();
        View container = row == null ? null : row.findViewById(containerId);
        if (!(container instanceof ViewGroup)) {
            return;
        }
        mList = list;
        mPosition = position;
        mPlayer = new ListIjkVideoView(list.getContext());
        ((ViewGroup) container).addView(mPlayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.setVisibility(View.VISIBLE);
        if (imageLoader != null && thumb != null) {
            imageLoader.displayImage(thumb, mPlayer.thumbView);
        }
        mPlayer.setVideo(url, title, isLive);
        mPlayer.startPlay();
    }

    /** Pauses the list player, e.g. when its screen goes to the background. */
    public void onPause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /** Back: leaves full screen of the list player and returns true, or returns false. */
    public boolean onBackKeyPressed() {
        if (mPlayer != null && mPlayer.isFullScreen()) {
            mPlayer.exitWindowFullscreen(mPlayer.getCurrentPosition());
            return true;
        }
        return false;
    }

    /** Releases the list player and takes it out of its row. */
    public void destory() {
        if (mPlayer == null) {
            return;
        }
        ListIjkVideoView player = mPlayer;
        mPlayer = null;
        player.onDestroy(true);
        if (player.getParent() instanceof ViewGroup) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        mList = null;
    }

    /** A ListView scrolled: the player goes when its row is no longer visible. */
    void onListScrolled(AbsListView list, int firstVisibleItem, int visibleItemCount) {
        if (mPlayer == null || mList != list || mPlayer.isFullScreen()) {
            return;
        }
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        int row = mPosition + headers;
        if (row < firstVisibleItem || row >= firstVisibleItem + visibleItemCount) {
            destory();
        }
    }

    /** A RecyclerView scrolled: the player goes when its row is no longer visible. */
    void onRecyclerScrolled(RecyclerView recyclerView) {
        if (mPlayer == null || mList != recyclerView || mPlayer.isFullScreen()
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (mPosition < first || mPosition > last) {
            destory();
        }
    }
}
