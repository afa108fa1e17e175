/*
 * Card-style local news list that marks an audio item's tag as playing while the audio service
 * plays it. The card adapter and card slide view replace the parent's, and each resume starts
 * AudioPlayerService. onUpdateUI receives EBAudioUIEntity posts from EventBus, finds the on-screen
 * rows at the previous and current audio positions, and restyles their tags.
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
 * 卡片本地新闻
 * 卡片式首页，新闻item用卡片式风格
 * 卡片标签随音频播放状态切换
 */
public class CardLocalFragment extends LocalFragment {

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
        // Registered by method name, so EventBus calls onUpdateUI for each EBAudioUIEntity.
        EventBus.getDefault().register(this, "onUpdateUI", EBAudioUIEntity.class);
    }

    @Override
    protected NewsListAdapter createAdapter() {
        return new CardNewsItemAdapter(currentActivity, new ArrayList(), pageSource, listView);
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new CardSlideNewsView(currentActivity);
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
     * Nothing starts without an activity; the extras set isLiveAudio false, isContinue true and
     * isUpdateProgress false for the service.
     */
    private void startPlaybackService() {
        if (currentActivity == null) {
            return;
        }
        Intent intent = new Intent(currentActivity, AudioPlayerService.class);
        intent.putExtra("isLiveAudio", false);
        intent.putExtra("isContinue", true);
        intent.putExtra("isUpdateProgress", false);
        currentActivity.startService(intent);
    }

    public void onUpdateUI(EBAudioUIEntity entity) {
        int currPosition = AudioHelper.getInstance().getCurPos();
        int prePosition = AudioHelper.getInstance().getPrePos();
        // Acts only when the current audio position is a valid, non-null adapter item with appid 5
        // and the playing menu is this fragment's menu; other posts are ignored.
        if (adapter != null && adapter.getCount() > 0 && currPosition >= 0 && currPosition < adapter.getCount() && null != adapter.getItem(currPosition)) {
            if (adapter.getItem(currPosition).getAppid() == 5 && AudioHelper.getInstance().getCurMenuId() == menuEntity.getMenuid()) {
                int[] viewIds = {R.id.news_item_bottom_ll_tag, R.id.news_item_tag, R.id.news_item_icon};
                View[] prePositionViews = findItemViews(prePosition, viewIds);
                View[] currPositionViews = findItemViews(currPosition, viewIds);
                // Start-like commands move the playing tag from the previous row to the current
                // one; any other command resets the current row only.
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
            // isInPlaying picks the tag value passed to setNewsItemTag, -10 when playing and 5
            // otherwise; all three views must be present.
            DrawableUtils.setNewsItemTag(getContext(), bottomTagRoot, tagText, tagIcon, isInPlaying ? -10 : 5, -1);
        }
    }

    private View[] findItemViews(int position, int[] viewIds) {
        if (listView == null || viewIds == null) {
            return null;
        }
        View[] views = new View[viewIds.length];
        // Converts an adapter position to a child index: position 5 with one header and first
        // visible position 3 gives child 3. An off-screen row has no child and yields null; ids
        // not found stay null in the array.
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
     * Unchecked cast to the caller's type; null passes through unchanged.
     */
    private <T extends View> T castView(View view) {
        if (null != view) {
            return (T) view;
        }
        return null;
    }
}
