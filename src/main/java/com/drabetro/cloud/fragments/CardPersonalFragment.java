/*
 * Card-style personal news list that also marks the audio item currently playing. It supplies a
 * card slide view and a card adapter to the parent, and starts AudioPlayerService whenever the
 * fragment or its tab resumes. After the views are set up it subscribes to EventBus audio UI
 * events. On each event it reads the current and previous positions from AudioHelper, finds those
 * rows among the visible list children, and restyles their tag views as playing or stopped through
 * DrawableUtils.
 */
package com.drabetro.cloud.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.adapters.CardNewsAdapter;
import com.drabetro.cloud.adapters.PersonalListAdapter;
import com.drabetro.cloud.base.AudioHelper;
import com.drabetro.cloud.entities.EBAudioUIEntity;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.service.AudioPlayerService;
import com.drabetro.cloud.utils.DrawableUtils;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.CardSlideNewsView;
import com.drabetro.jnxw.R;

import de.greenrobot.event.EventBus;

public class CardPersonalFragment extends PersonalFragment {

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
        // The subscription names the handler method "onUpdateUI" and the EBAudioUIEntity type as a
        // string and class, so renaming that method or changing its parameter breaks the row
        // updates without a compile error.
        EventBus.getDefault().register(this, "onUpdateUI", EBAudioUIEntity.class);
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new CardSlideNewsView(currentActivity);
    }

    @Override
    protected PersonalListAdapter saveRefreshTime() {
        // This override supplies the list adapter despite its name: a CardNewsAdapter bound to the
        // inherited listView and listId, with this fragment passed in.
        return new CardNewsAdapter(currentActivity, listView, listId, this);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Both resume paths start the service with the same extras, so the service is started
        // again each time this list comes back into view.
        startAudioService();

    }

    @Override
    public void onTabResumeFragment() {
        super.onTabResumeFragment();
        startAudioService();
    }

    /**
     * 启动音频播放服务
     */
    private void startAudioService() {
        // Without an activity there is no Context to build the Intent from, so the start is
        // skipped.
        if (currentActivity == null) {
            return;
        }
        Intent intent = new Intent(currentActivity, AudioPlayerService.class);
        intent.putExtra("isContinue", true);
        intent.putExtra("hasNotification", true);
        currentActivity.startService(intent);
    }

    /**
     * EventBus handler. It acts only when the current position indexes an existing item whose
     * appid is 5 and AudioHelper's current menu id equals this fragment's menu id; any other event
     * is ignored. Example: with 10 items, curPos 3 passes the range check, while -1 or 10 fail it.
     */
    public void onUpdateUI(EBAudioUIEntity entity) {
        int currentPostion = AudioHelper.getInstance().getCurPos();
        int oldPostion = AudioHelper.getInstance().getPrePos();
        if (adapter != null && getItemCount() > 0
                && currentPostion >= 0 && currentPostion < getItemCount()
                && getItem(currentPostion) != null
                && getItem(currentPostion).getAppid() == 5
                && AudioHelper.getInstance().getCurMenuId() == menuEntity.getMenuid()) {

            int[] viewIds = new int[]{R.id.news_item_bottom_ll_tag, R.id.news_item_tag, R.id.news_item_icon};

            final View[] oldViews = getItemViews(oldPostion, viewIds);
            final View[] newViews = getItemViews(currentPostion, viewIds);
            // These four commands move the mark: the previous row is reset first and the current
            // row is marked second, so when old and new positions are equal the row ends up
            // marked. Every other command only resets the current row.
            if (entity.cmdType == AudioPlayerType.SERVICE_PREPARING ||
                    entity.cmdType == AudioPlayerType.SERVICE_RESUME_PLAYING ||
                    entity.cmdType == AudioPlayerType.SERVICE_PREPARED ||
                    entity.cmdType == AudioPlayerType.SERVICE_PLAY_ENTRY) {
                updateTagViews(oldViews, false);
                updateTagViews(newViews, true);
            } else {
                updateTagViews(newViews, false);
            }
        }

    }

    private void updateTagViews(View[] views, boolean isPlaying) {
        // A null array means the row is off screen, so there is nothing to restyle.
        if (views == null) {
            return;
        }
        LinearLayout bottomll = findViewSafe(views[0]);
        TextView tagtv = findViewSafe(views[1]);
        TextView arrow = findViewSafe(views[2]);
        if (bottomll != null && tagtv != null && arrow != null) {
            // The playing state passes -10 and the stopped state passes 5; the trailing -1 is the
            // same for both states.
            DrawableUtils.setNewsItemTag(getContext(), bottomll, tagtv, arrow, (isPlaying ? -10 : 5), -1);
        }

    }

    /**
     * 返回列表中该位置可见条目的子View，条目不可见时返回null
     */
    private View[] getItemViews(int index, int[] viewIds) {
        if (listView == null || viewIds == null) {
            return null;
        }
        View[] views = new View[viewIds.length];
        // Maps a data index to a child index among the visible rows: add the header count,
        // subtract the first visible position. Example: index 5, one header and first visible
        // position 4 give child 2. A row that is off screen yields null from getChildAt, and then
        // the method returns null.
        final View view = listView.getChildAt(index + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
        if (view != null) {
            // An id not found in the row leaves its slot null, and updateTagViews then skips the
            // whole row.
            for (int i = 0; i < viewIds.length; i++) {
                final View itemView = view.findViewById(viewIds[i]);
                if (itemView != null) {
                    views[i] = itemView;
                }
            }
        } else {
            return null;
        }
        return views;
    }


    /**
     * Casts the view to whatever type the caller assigns it to and gives null for null. The cast
     * is unchecked, so a view of another class throws ClassCastException at the caller's
     * assignment, not here.
     */
    private <T extends View> T findViewSafe(View view) {
        T tv = null;
        if (view != null) {
            tv = (T) view;
        }
        return tv;
    }

}
