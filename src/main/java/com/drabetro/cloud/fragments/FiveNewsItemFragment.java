/*
 * Shows a news feed in a RecyclerViewWithHeaderFooter whose rows live in a BrokeJoinInfoAdapter.
 * The inherited fragment loads data through getItem, addItems, getItems and clearItems, and each
 * of these goes straight to the adapter. The slide view is always a header, and the recommend view
 * is added only when image preloading is enabled for the menu. The scroll listener drives video
 * handling and, while the fragment is visible and preloading is on, preloads images for the rows
 * on screen; setRefreshEnabled starts or cancels that preload.
 */
package com.drabetro.cloud.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.cloud.adapters.BrokeJoinInfoAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.helper.ImagePreloadHelper;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerEvents;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import java.util.List;

public class FiveNewsItemFragment extends YouLiaoNewsItemFragment<RecyclerViewWithHeaderFooter> implements RecyclerEvents.OnItemClickListener {

    private RecyclerViewWithHeaderFooter recyclerView;
    private BrokeJoinInfoAdapter adapter;

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView = pullRefreshView.getRefreshableView();
        adapter = new BrokeJoinInfoAdapter(currentActivity, recyclerView);
        adapter.setOnItemClickListener(this);
        // The slide view is added as a header inside a LinearLayout wrapper rather than directly.
        LinearLayout slideWrapper = new LinearLayout(currentActivity);
        slideWrapper.addView(slideView);
        recyclerView.addHeaderView(slideWrapper);
        // The recommend header exists only when preloading is on, and that is the case in which
        // onScrolled subtracts two header rows.
        if (ImagePreloadHelper.isPreloadEnabled(menuEntity)) {
            recyclerView.addHeaderView(recommendView);
        }
        recyclerView.setAdapter(adapter);
        checkVersionTip();
    }

    private void checkVersionTip() {
        // Despite its name, checkVersionTip only installs the scroll listener that handles video
        // playback and image preloading.
        pullRefreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //预加载图片
                if (mUserVisible && ImagePreloadHelper.isPreloadEnabled(menuEntity)) {
                    // These are adapter positions, so they include the header rows ahead of the
                    // data.
                    int firstVisibleItem = ((LinearLayoutManager) FiveNewsItemFragment.this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    int lastVisibleItem = ((LinearLayoutManager) FiveNewsItemFragment.this.recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // With preloading on, the slide and recommend headers sit ahead of the data rows.
                    int headerCount = 2;
                    // Maps the visible positions to data indexes. First 1 and last 6 give a
                    // preload range from max(0, -1) = 0 to 4.
                    ImagePreloadHelper.preload(getItems(), Math.max(0, firstVisibleItem - headerCount), lastVisibleItem - headerCount);
                }
            }
        });
    }

    @Override
    protected void setRefreshEnabled(boolean enabled) {
        // When preloading is off for this menu, enabling or disabling refresh has no effect.
        if (!ImagePreloadHelper.isPreloadEnabled(menuEntity))
            return;
        if (enabled) {
            // Preloads the images that are visible when refresh is enabled, and cancels them when
            // it is disabled.
            ImagePreloadHelper.preloadVisible(getItems(), recyclerView);
        } else {
            ImagePreloadHelper.cancelPreload(getItems(), recyclerView);
        }
    }

    @Override
    protected NewItem getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    protected void addItems(List<NewItem> newItems) {
        adapter.appendList(newItems);
    }

    @Override
    protected int getItemCount() {
        return adapter.getDataSize();
    }

    @Override
    protected List<NewItem> getItems() {
        return adapter.getList();
    }

    @Override
    protected void clearItems() {
        adapter.clear();
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new FiveSlideNewsView(currentActivity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_newsitem;
    }

    @Override
    public void onItemClick(int position, View view) {
        openItemWithTransition(view, position);
    }
}
