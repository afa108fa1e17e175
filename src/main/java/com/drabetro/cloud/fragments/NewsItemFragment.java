/*
 * Shows a pull-to-refresh news list. initView takes the ListView from pullRefreshView, adds
 * headers (recommendView when preloading is enabled, then slideView), and backs the list with the
 * NewsListAdapter from checkVersionTip; the item accessors all delegate to that adapter. The
 * scroll listener preloads images for the visible adapter range while the fragment is user-visible
 * and preloading is enabled. The fragment is registered on the default EventBus in afterViewInit
 * and unregistered in onDestroy, and in between it turns each ItemReadEvent into a stored read
 * mark.
 */
package com.drabetro.cloud.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drabetro.cloud.helper.ImagePreloadHelper;
import com.drabetro.cloud.adapters.NewsListAdapter;
import com.drabetro.cloud.base.ReadedItemUtils;
import com.drabetro.cloud.dao.ReadedItemDao;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewReadedItem;
import com.drabetro.cloud.listener.ItemReadEvent;
import com.drabetro.cloud.listener.SingleTouchListener;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.SlideNewsView;
import com.drabetro.jnxw.R;
import com.zt.player.ListVideoOnScrollListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewsItemFragment extends YouLiaoNewsItemFragment<ListView> implements AdapterView.OnItemClickListener,
        SingleTouchListener, LoadingView.OnRetryListener {


    protected ListView listView;

    protected NewsListAdapter adapter;

    @Override
    protected NewItem getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    protected void addItems(List<NewItem> list) {
        adapter.addItems(list);
    }

    @Override
    protected int getItemCount() {
        return adapter.getCount();
    }

    @Override
    protected List<NewItem> getItems() {
        return adapter.getItems();
    }

    @Override
    protected void clearItems() {
        adapter.clear();
    }

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newsitem;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // listView has to be assigned here, before setupScrollListener and checkVersionTip,
        // because both pass it into constructors.
        listView = pullRefreshView.getRefreshableView();

        setupScrollListener();

        // Headers go in before setAdapter because older ListView versions reject addHeaderView
        // once an adapter is set.
        if (ImagePreloadHelper.isPreloadEnabled(menuEntity)) {
            listView.addHeaderView(recommendView);
        }

        LinearLayout layout = new LinearLayout(currentActivity);
        layout.addView(slideView);
        listView.addHeaderView(layout);

        adapter = checkVersionTip();
        // A BitmapDrawable with no bitmap draws nothing, so pressed rows show no selector
        // highlight.
        listView.setSelector(new BitmapDrawable());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setRefreshEnabled(boolean isRefresh) {
        // Preloading is skipped when menuEntity has it disabled, and it only runs when isRefresh
        // is true.
        if (!ImagePreloadHelper.isPreloadEnabled(menuEntity)) {
            return;
        }

        if (isRefresh) {
            ImagePreloadHelper.preloadVisible(getItems(), listView);
        }
    }

    private void setupScrollListener() {
        pullRefreshView.setOnScrollListener(new ListVideoOnScrollListener(imageLoader, true, true, listView) {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // visible range in adapter positions, header views excluded
                if (mUserVisible && ImagePreloadHelper.isPreloadEnabled(menuEntity)) {
                    // Example with 2 headers, firstVisibleItem 1 and visibleItemCount 5: start is
                    // -1 and is clamped to 0, and the end is 1 + 5 - 2 = 4.
                    int start = firstVisibleItem - listView.getHeaderViewsCount();
                    if (start < 0) {
                        start = 0;
                    }
                    ImagePreloadHelper.preload(getItems(), start, firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount());
                }
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count the headers, so with 2 headers a click at position 2 opens
        // adapter item 0.
        openItemWithTransition(view, position - listView.getHeaderViewsCount());
    }

    /**
     * EventBus calls this on the main thread for each ItemReadEvent. A new read record with flag 1
     * is stored only when the item's content id is not yet in the read set, and the list is then
     * redrawn to show the read state.
     */
    public void onEventMainThread(ItemReadEvent event) {
        NewItem item = adapter.getItems().get(event.position);
        if (!ReadedItemUtils.getInstance().getAllReadStrings(currentActivity).contains(item.getContentid())) {
            ReadedItemDao.insertReadedItem(currentActivity, new NewReadedItem(item.getContentid(), 1));
            item.setIsReaded(1);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new SlideNewsView(currentActivity);
    }

    /**
     * Creates the adapter with an empty list, listId and listView. It is protected, so a subclass
     * can return another NewsListAdapter.
     */
    protected NewsListAdapter checkVersionTip() {
        return new NewsListAdapter(currentActivity, new ArrayList<NewItem>(), listId, listView);
    }


}
