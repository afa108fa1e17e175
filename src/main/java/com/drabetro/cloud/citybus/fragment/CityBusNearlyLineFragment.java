/*
 * Lists bus lines near the device's last known location, fetched from the CMS client into a
 * pull-to-refresh list, and opens CityBusLineDetailActivity at the tapped line and station. A
 * refresh from the pull gesture, afterViewInit or a RefreshDataEventBus event resets paging and
 * calls loadLines. loadLines reads the location, sends it as longitude and latitude strings, and
 * lets its callbacks stop the indicators and rebuild lines for the adapter. The loaded flag keeps
 * the event path from loading again once afterViewInit has started a load.
 */
package com.drabetro.cloud.citybus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drabetro.cloud.adapters.CityBusNearlyLineAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.citybus.activity.CityBusActivity;
import com.drabetro.cloud.citybus.activity.CityBusLineDetailActivity;
import com.drabetro.cloud.entities.CityBusNearlyLineEntity;
import com.drabetro.cloud.entities.RefreshDataEventBus;
import com.drabetro.cloud.views.EmptyRecyclerView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.LocationUtils;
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
public class CityBusNearlyLineFragment extends BaseFragment {
    @BindView(R.id.recycler_line)
    EmptyRecyclerView recyclerLine;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    Unbinder unbinder;

    private CityBusNearlyLineAdapter adapter;
    /**
     * Set to true only in afterViewInit when location permission is granted; onUpdateUI loads only
     * while it is false.
     */
    private boolean loaded = false;
    private final int firstPage = 1;
    /**
     * Reset to 1 by refresh and raised by onLoadMore; it is not sent with the nearby request, but
     * page 1 still decides whether handleLines clears lines.
     */
    private int page = 1;
    private boolean noMoreData = false;
    /**
     * Passed to the adapter at construction; the callbacks change it and then call
     * notifyDataSetChanged, and item clicks read it by position.
     */
    private List<CityBusNearlyLineEntity> lines = new ArrayList<>();
    private OpenCmsClient request;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_city_bus_nearly_line;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Subscribes onUpdateUI by name for refresh events
        EventBus.getDefault().register(this, "onUpdateUI", RefreshDataEventBus.class);
    }

    @Override
    protected void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerLine.setLayoutManager(linearLayoutManager);
        adapter = new CityBusNearlyLineAdapter(getActivity(), lines);
        recyclerLine.setAdapter(adapter);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page = page + 1;
                loadLines();
            }
        });
        adapter.setOnItemClickListener(new CityBusNearlyLineAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The extras, including station_order, come from lines at the adapter position, so
                // lines must match what the adapter is showing.
                Intent intent = new Intent(getContext(), CityBusLineDetailActivity.class);
                intent.putExtra("line_code", lines.get(position).line_code);
                intent.putExtra("updown", lines.get(position).updown);
                intent.putExtra("station_order", lines.get(position).station_order);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void afterViewInit() {
        if (((CityBusActivity) getActivity()).hasLocationPermission()) {
            // Marking loaded before the refresh stops a later RefreshDataEventBus event from
            // starting a second load.
            loaded = true;
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {

    }

    private void loadLines() {
        if (noMoreData) {
            // Returns before reading the location or sending a request, and leaves the refresh
            // indicators running.
            ToastUtils.show(getContext(), R.string.load_all_date);
            return;
        }
        // With no location yet, the indicators are stopped and nothing is requested, so lines and
        // the empty view stay as they were.
        if (LocationUtils.getInstance().getLocation() == null) {
            finishRefreshing();
            return;
        }
        // The coordinates travel as decimal strings from String.valueOf; for example, a longitude
        // of 117.0 is sent as "117.0".
        String lon = String.valueOf(LocationUtils.getInstance().getLocation().getLongitude());
        String lat = String.valueOf(LocationUtils.getInstance().getLocation().getLatitude());

        // When located in Wuhan, fixed coordinates are used instead
        if (TextUtils.equals("\u6b66\u6c49\u5e02", LocationUtils.getInstance().getLocation().getCity())) {
            // Both coordinates are replaced together, so the request gets the fixed pair and never
            // mixes it with a device value.
            lon = "116.607207";
            lat = "35.399006";
        }
        // Only the two coordinates go with the request; the handle replaces request so
        // onDestroyView can cancel the latest one.
        request = CTMediaCloudRequest.getInstance().requestNearlyBusLine(lon, lat, CityBusNearlyLineEntity.class, new CmsSubscriber(currentActivity) {

            @Override
            public void onSuccess(Object o) {
                handleLines((List<CityBusNearlyLineEntity>) o);
            }

            public void handleLines(List<CityBusNearlyLineEntity> list) {
                finishRefreshing();
                if (page == 1) {
                    lines.clear();
                }
                // An empty or null result sets noMoreData, and loadLines then only shows a toast
                // until refresh clears it.
                if (list == null || list.isEmpty()) {
                    noMoreData = true;
                } else {
                    lines.addAll(list);
                }
                adapter.notifyDataSetChanged();
                recyclerLine.setEmptyView(llEmpty);
            }

            @Override
            public void onFailure(String msg) {
                finishRefreshing();
                // On a failed first page the old lines are dropped, so the empty view shows along
                // with the error; otherwise the loaded lines stay.
                if (page == 1) {
                    lines.clear();
                }
                adapter.notifyDataSetChanged();
                recyclerLine.setEmptyView(llEmpty);
                CityBusNearlyLineFragment.this.showToast(msg);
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
     * is visible and no load was started from afterViewInit.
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
