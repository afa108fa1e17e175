/*
 * Loads bus lines page by page from the CMS client into a pull-to-refresh list, and opens
 * CityBusLineDetailActivity for a tapped line. Every load passes through refresh or onLoadMore
 * into loadLines. The callbacks of loadLines stop the refresh indicators, replace or extend lines,
 * and notify the adapter. Loading starts from the automatic refresh in afterViewInit, a pull
 * gesture or a RefreshDataEventBus event. onDestroyView undoes the view binding, the pending
 * request and the event subscription set up in initView and initData.
 */
package com.drabetro.cloud.citybus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drabetro.cloud.adapters.CityBusLineAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.citybus.activity.CityBusActivity;
import com.drabetro.cloud.citybus.activity.CityBusLineDetailActivity;
import com.drabetro.cloud.entities.CityBusLineEntity;
import com.drabetro.cloud.entities.RefreshDataEventBus;
import com.drabetro.cloud.views.ColorDividerDecoration;
import com.drabetro.cloud.views.EmptyRecyclerView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The host must be a CityBusActivity, since afterViewInit casts getActivity() to it.
 */
public class CityBusAllLineFragment extends BaseFragment {
    @BindView(R.id.recycler_all_line)
    EmptyRecyclerView recyclerAllLine;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    Unbinder unbinder;

    private CityBusLineAdapter adapter;
    private boolean loaded = false;
    private final int firstPage = 1;
    /**
     * One-based page number sent with each request: refresh resets it to 1, onLoadMore adds one,
     * and only page 1 clears lines before results are added.
     */
    private int page = 1;
    private boolean noMoreData = false;
    /**
     * Passed to the adapter at construction; the callbacks change it and then call
     * notifyDataSetChanged, and item clicks read it by position.
     */
    private List<CityBusLineEntity> lines = new ArrayList<>();
    private OpenCmsClient request;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_city_bus_nearly_station;
    }

    /**
     * The registration by method name made here is undone by unregister in onDestroyView.
     */
    @Override
    protected void initData(Bundle bundle) {
        // Subscribes onUpdateUI by name for refresh events
        EventBus.getDefault().register(this, "onUpdateUI", RefreshDataEventBus.class);
    }

    @Override
    protected void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerAllLine.addItemDecoration(new ColorDividerDecoration(getActivity(), 0, 2,
                getActivity().getResources().getColor(R.color.color_efefef)));
        recyclerAllLine.setLayoutManager(linearLayoutManager);
        adapter = new CityBusLineAdapter(getActivity(), lines, false);
        recyclerAllLine.setAdapter(adapter);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the page before loading so the results are appended: for example, page
                // 1 becomes 2 and handleLines skips the clear.
                page = page + 1;
                loadLines();
            }
        });
        adapter.setOnItemClickListener(new CityBusLineAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The extras come from lines at the adapter position, so lines must match what the
                // adapter is showing.
                Intent intent = new Intent(getContext(), CityBusLineDetailActivity.class);
                intent.putExtra("line_code", lines.get(position).line_code);
                intent.putExtra("updown", lines.get(position).updown);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void afterViewInit() {
        // Without location permission nothing is fetched here; a pull or an onUpdateUI event has
        // to start the first load.
        if (((CityBusActivity) getActivity()).hasLocationPermission()) {
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {

    }

    private void loadLines() {
        // Returns before any request is made, so the refresh indicators are not finished on this
        // path.
        if (noMoreData) {
            ToastUtils.show(getContext(), R.string.load_all_date);
            return;
        }
        // The request carries an empty first argument and the current page, and the handle
        // replaces request so onDestroyView can cancel the latest one.
        request = CTMediaCloudRequest.getInstance().requestBusLine("", page, CityBusLineEntity.class, new CmsSubscriber(currentActivity) {

            @Override
            public void onSuccess(Object o) {
                handleLines((List<CityBusLineEntity>) o);
            }

            public void handleLines(List<CityBusLineEntity> list) {
                finishRefreshing();
                if (page == 1) {
                    lines.clear();
                }
                // An empty or null page ends paging. For example, if page 3 returns nothing, every
                // loadLines call only shows the toast until refresh clears noMoreData.
                if (list == null || list.isEmpty()) {
                    noMoreData = true;
                } else {
                    lines.addAll(list);
                }
                adapter.notifyDataSetChanged();
                recyclerAllLine.setEmptyView(llEmpty);
            }

            @Override
            public void onFailure(String msg) {
                finishRefreshing();
                // On a failed first page the old lines are dropped, so the empty view shows along
                // with the error; a failed later page keeps what was already loaded.
                if (page == 1) {
                    lines.clear();
                }
                adapter.notifyDataSetChanged();
                recyclerAllLine.setEmptyView(llEmpty);
                CityBusAllLineFragment.this.showToast(msg);
            }
        });
    }

    public void refresh() {
        page = 1;
        noMoreData = false;
        loadLines();
    }

    /**
     * Both indicators are finished because the same callbacks serve refresh and load-more.
     */
    public void finishRefreshing() {
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }
    /**
     * Called by EventBus under the name registered in initData; it reloads only while the fragment
     * is visible and loaded is false.
     */
    public void onUpdateUI(RefreshDataEventBus event) {
        if (getUserVisibleHint() && !loaded) {
            refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        cancelApiRequest(request);
        EventBus.getDefault().unregister(this);
    }
}
