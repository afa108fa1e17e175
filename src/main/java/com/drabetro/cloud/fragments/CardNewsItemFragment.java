/*
 * Card-style news list for one channel that marks the tag of the audio item being played. It swaps
 * in the card adapter and card slide view, starts AudioPlayerService on every resume, and listens
 * for EBAudioUIEntity posts in onUpdateUI. Each post finds the visible rows at the helper's
 * previous and current positions and restyles their tags as playing or not playing.
 */
package com.drabetro.cloud.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.adapters.CardNewsItemAdapter;
import com.drabetro.cloud.adapters.NewsListAdapter;
import com.drabetro.cloud.base.AudioHelper;
import com.drabetro.cloud.entities.EBAudioUIEntity;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.service.AudioPlayerService;
import com.drabetro.cloud.utils.DrawableUtils;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.CardSlideNewsView;
import com.drabetro.jnxw.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 卡片新闻列表
 */

public class CardNewsItemFragment extends NewsItemFragment {

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
        // EventBus calls onUpdateUI by name for each EBAudioUIEntity posted.
        EventBus.getDefault().register(this, "onUpdateUI", EBAudioUIEntity.class);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        startPlaybackService();
    }

    @Override
    public void onTabResumeFragment() {
        super.onTabResumeFragment();
        startPlaybackService();
    }

    /**
     * Does nothing without an activity; the extras set isContinue and hasNotification to true for
     * the service.
     */
    private void startPlaybackService() {
        if (currentActivity == null) {
            return;
        }
        Intent intent = new Intent(currentActivity, AudioPlayerService.class);
        intent.putExtra("isContinue", true);
        intent.putExtra("hasNotification", true);
        currentActivity.startService(intent);
    }

    /**
     * Returns the card adapter, over an empty list, as this fragment's list adapter.
     */
    @Override
    protected NewsListAdapter checkVersionTip() {
        return new CardNewsItemAdapter(currentActivity, new ArrayList(), pageSource, listView);
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new CardSlideNewsView(currentActivity);
    }

    public void onUpdateUI(EBAudioUIEntity entity) {
        int currPosition = AudioHelper.getInstance().getCurPos();
        int prePosition = AudioHelper.getInstance().getPrePos();
        // Ignores posts unless the current audio position is a valid, non-null item with appid 5
        // and the playing menu matches this fragment's menu.
        if (adapter != null && adapter.getCount() > 0 && currPosition >= 0 && currPosition < adapter.getCount() && null != adapter.getItem(currPosition)) {
            if (adapter.getItem(currPosition).getAppid() == 5 && AudioHelper.getInstance().getCurMenuId() == menuEntity.getMenuid()) {
                int[] viewIds = {R.id.news_item_bottom_ll_tag, R.id.news_item_tag, R.id.news_item_icon};
                View[] prePositionViews = findItemViews(prePosition, viewIds);
                View[] currPositionViews = findItemViews(currPosition, viewIds);
                // Start-like commands clear the previous row's playing tag and set the current
                // one; other commands only clear the current row.
                if (entity.cmdType == AudioPlayerType.SERVICE_PREPARING || entity.cmdType == AudioPlayerType.SERVICE_RESUME_PLAYING
                        || entity.cmdType == AudioPlayerType.SERVICE_PREPARED || entity.cmdType == AudioPlayerType.SERVICE_PLAY_ENTRY) {
                    updateTagViews(prePositionViews, false);
                    updateTagViews(currPositionViews, true);
                } else {
                    updateTagViews(currPositionViews, false);
                }
            }
        }
    }

    private void updateTagViews(View[] views, boolean isInPlaying) {
        // 列表项不在屏幕内时没有对应的视图
        if (views == null) {
            return;
        }
        LinearLayout bottomTagRoot = (LinearLayout) castView(views[0]);
        TextView tagText = (TextView) castView(views[1]);
        TextView tagIcon = (TextView) castView(views[2]);
        if (bottomTagRoot != null && tagText != null && tagIcon != null) {
            // The tag value passed on is -10 while playing and 5 otherwise; nothing changes unless
            // all three views exist.
            DrawableUtils.setNewsItemTag(getContext(), bottomTagRoot, tagText, tagIcon, isInPlaying ? -10 : 5, -1);
        }
    }

    private View[] findItemViews(int position, int[] viewIds) {
        if (listView == null || viewIds == null) {
            return null;
        }
        View[] views = new View[viewIds.length];
        // Maps an adapter position to a visible child: position 2 with no header and first visible
        // position 0 gives child 2. A row scrolled off screen returns null.
        int vp = position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition();
        View item = listView.getChildAt(vp);
        if (item != null) {
            for (int i = 0; i < viewIds.length; i++) {
                View view = item.findViewById(viewIds[i]);
                if (view != null) {
                    views[i] = view;
                }
            }
            return views;
        }
        return null;
    }

    /**
     * Unchecked cast to whatever type the caller expects; null stays null.
     */
    private <T extends View> T castView(View view) {
        if (null != view) {
            return (T) view;
        }
        return null;
    }
}
