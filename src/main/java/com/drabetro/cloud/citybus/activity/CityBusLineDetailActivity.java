/*
 * Shows the stations of one bus line in one direction, marks the current station and the buses on
 * the line, and refreshes every 20 seconds. `initView` reads `line_code`, `updown` (default 2) and
 * `station_order` from the intent. `afterViewInit` starts `loadStationDetail`, whose response
 * feeds `buildLineList`, which turns stations and bus reports into `BusLineInfoEntity` rows and
 * marks the nearest bus at or before the current station. Tapping a row either selects that
 * station or shows a floating view beside the bus with its id, distance, speed and data age. That
 * view tracks list scrolling through an accumulated offset. Refresh, direction change and destroy
 * all cancel the pending refresh runnable.
 */
package com.drabetro.cloud.citybus.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.adapters.CityBusLineDetailVerticalAdapter;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.BusLineInfoEntity;
import com.drabetro.cloud.entities.CityBusInfoEntity;
import com.drabetro.cloud.entities.CityBusStationDetail;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：公交车线路详情页面（竖向）
 */
public class CityBusLineDetailActivity extends BaseActivity {

    @BindView(R.id.tx_indicatorright)
    TextView txIndicatorright;
    @BindView(R.id.tx_indicatorcentra)
    TextView tvTitle;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.tv_bus_line_name)
    TextView tvBusLineName;
    @BindView(R.id.tv_bus_line_start)
    TextView tvBusLineStart;
    @BindView(R.id.tv_bus_line_end)
    TextView tvBusLineEnd;
    @BindView(R.id.tv_bus_line_time)
    TextView tvBusLineTime;
    @BindView(R.id.ll_refresh)
    LinearLayout llRefresh;
    @BindView(R.id.ll_change_direction)
    LinearLayout llChangeDirection;
    @BindView(R.id.ll_go_to_map)
    LinearLayout llGoToMap;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private CityBusLineDetailVerticalAdapter adapter;
    private CityBusStationDetail stationDetail;
    /**
     * Row list shared with the adapter, which receives this same list in its constructor; it is
     * cleared and refilled in place on every load.
     */
    private ArrayList<BusLineInfoEntity> lines = new ArrayList<>();
    /**
     * Inflated once and reused for every bus tap; it is re-added to the container each time it is
     * shown.
     */
    private View popView;
    /**
     * The floating view currently attached to the container, removed at the start of each load so
     * a stale bus popup does not linger over new data.
     */
    private View attachedView;
    private String lineCode;
    /**
     * Direction sent to the server; the change-direction button toggles it between 1 and 2.
     */
    private int updown;
    /**
     * Order number of the current station. A value of 0 means `buildLineList` picks a default from
     * the response.
     */
    private int stationOrder;
    private int currentIndex = 0;

    private Handler handler = new Handler();
    /**
     * Set in `onDestroy` so callbacks still in flight do not post another refresh or start another
     * load.
     */
    private boolean destroyed = false;
    /**
     * Each completed request for the current direction posts this again after 20 s until the
     * activity is destroyed, so only one refresh cycle is pending at a time.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadStationDetail();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.aty_city_bus_line_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        StatusBarHelper.setStatusBarColor(this, Color.WHITE, true);

        tvTitle.setText(R.string.text_city_bus);
        tvTitle.setTextColor(Color.BLACK);
        BgTool.setTextColorAndIcon(this, txIndicatorright, R.string.text_icon_back, R.color.color_000000, true);
    }

    @Override
    protected void initView() {
        popView = LayoutInflater.from(this).inflate(R.layout.pop_view_bus, null);
        lineCode = getIntent().getStringExtra("line_code");
        updown = getIntent().getIntExtra("updown", 2);
        stationOrder = getIntent().getIntExtra("station_order", 0);
        adapter = new CityBusLineDetailVerticalAdapter(this, lines);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Type 0 is a tap on the station itself. Any other type is a tap on a bus marker: type 1
        // shows `busInfoCurrent`, and any other value shows `busInfoRight`.
        adapter.setOnStationClickListener(new CityBusLineDetailVerticalAdapter.OnStationClickListener() {
            @Override
            public void onItemChildClick(int position, int type, View view) {
                currentIndex = position;
                stationOrder = lines.get(position).stationOrder;
                if (type == 0) {
                    selectStation(position);
                } else {
                    showBusInfo(position, type, view);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // `scrollOffset` is reset whenever the popup is placed, so the popup's Y is its
                // start Y minus the distance scrolled since then. For example, a start Y of 400
                // after scrolling 120 px down gives a Y of 280.
                scrollOffset += dy;//累加y值
                popView.setTranslationY(-scrollOffset + popStartY);
            }
        });
        // Rotates the refresh icon three full turns in 2 s. A repeat count of 1 plays it twice,
        // for 4 s in total, independent of when the request finishes.
        refreshAnimator = ObjectAnimator.ofFloat(ivRefresh, "rotation", 0f, 1080f);
        refreshAnimator.setDuration(2000);
        refreshAnimator.setRepeatCount(1);
    }

    private int scrollOffset = 0;//解决悬浮控件滑动
    private int selectedPosition = -1;
    private DecimalFormat distanceFormat = new DecimalFormat("0.0");
    private long lastRefreshTime = 0L;

    private void showBusInfo(int position, int type, View clickView) {
        selectedPosition = position;

        // All bus markers are cleared first so only the tapped row is highlighted. It gets 0 for a
        // type-1 tap and 1 otherwise.
        for (int i = 0; i < lines.size(); i++) {
            BusLineInfoEntity busLineInfoEntity = lines.get(i);
            busLineInfoEntity.isBusNearlyPosition = -1;
        }

        BusLineInfoEntity nearly = lines.get(position);
        nearly.isBusNearlyPosition = type == 1 ? 0 : 1;

        adapter.notifyDataSetChanged();

        // Seconds since the last response, whether success or failure. For example, 7,400 ms ago
        // gives 7. The millisecond difference is cast to int before dividing.
        int duration = (int) (System.currentTimeMillis() - lastRefreshTime) / 1000;
        CityBusInfoEntity infoEntity = type == 1 ? nearly.busInfoCurrent : nearly.busInfoRight;
        StringBuilder builder = new StringBuilder();
        // The distance is divided by 1000 and labelled km, shown with one decimal. For example, a
        // distance of 1530 gives "约1.5km".
        builder.append(infoEntity.bus_id).append("\n")
                .append("约").append(distanceFormat.format(Double.valueOf(infoEntity.distance) / 1000)).append("km")
                .append("\n").append(infoEntity.speed).append("km/h")
                .append("\n").append(duration).append("秒前");
        TextView tvBusInfo = (TextView) popView.findViewById(R.id.tv_bus_info);
        tvBusInfo.setText(builder);

        showPopupAt(clickView, popView);
    }

    private float popStartY;

    /**
     * Places the floating view to the left of the anchor, inside the container. `attachedView` is
     * recorded even when the anchor is null, so the next load can still remove whatever was
     * attached.
     */
    public void showPopupAt(View anchor, View contentView) {
        attachedView = contentView;

        if (anchor == null) {
            return;
        }
        // Removing first lets the same view be added again: `addView` throws if the child already
        // has a parent.
        rlContainer.removeView(contentView);
        Rect anchorRect = new Rect();
        Rect containerRect = new Rect();
        anchor.getGlobalVisibleRect(anchorRect);
        rlContainer.getGlobalVisibleRect(containerRect);

        rlContainer.addView(contentView);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        // Fixed popup size of 280×320 pixels, independent of screen density.
        params.width = 280;
        params.height = 320;
        contentView.setLayoutParams(params);
        // Centres the popup vertically on the anchor in container coordinates and puts its right
        // edge at the anchor's left edge. For example, an anchor top of 600, a container top of
        // 200 and an anchor height of 80 give Y = 400 − (320 − 80) / 2 = 280.
        contentView.setY(anchorRect.top - containerRect.top - (params.height - anchor.getHeight()) / 2);
        contentView.setX(anchorRect.left - params.width);

        // Scroll tracking restarts from the popup's new position, so the scroll listener only
        // applies movement made after this point.
        scrollOffset = 0;//解决悬浮控件滑动
        popStartY = contentView.getY();
    }

    /**
     * Marks the tapped station as current and re-marks the nearest bus. It scans for the last row
     * at or before `index` that carries a bus, skipping the selected row itself when its only bus
     * has already left it (`busPosition` 1). The found row gets 0 if it is the selected row and 1
     * if it is earlier. For example, with buses on rows 2 and 5, selecting row 4 marks row 2 with
     * 1.
     */
    private void selectStation(int index) {
        int busPosition = -1;
        int busPositionTo = 0;
        for (int i = 0; i < lines.size(); i++) {
            lines.get(i).isCurrentPosition = false;
            lines.get(i).isBusNearlyPosition = -1;
            if (lines.get(i).busPosition >= 0) {
                if (index >= i && !(index == i && lines.get(i).busPosition == 1)) {
                    busPosition = index == i ? 0 : 1;
                    busPositionTo = i;
                }
            }
        }
        lines.get(index).isCurrentPosition = true;
        // When no bus qualifies, row 0 receives -1, meaning no marker.
        lines.get(busPositionTo).isBusNearlyPosition = busPosition;
        adapter.setData(lines, index);
    }

    @Override
    protected void afterViewInit() {
        loadStationDetail();
    }

    private void loadStationDetail() {
        // Only one request runs at a time. A refresh or direction change tapped during loading
        // starts nothing new, but the in-flight response still schedules the next cycle.
        if (progressBar.getVisibility() == View.VISIBLE) return;
        if (attachedView != null) {
            rlContainer.removeView(attachedView);
        }
        progressBar.setVisibility(View.VISIBLE);
        // Captures the direction at request time. If the user switches direction while the request
        // is in flight, the response is for the old direction and is discarded by `reloadIfStale`.
        final int requestUpdown = updown;
        CTMediaCloudRequest.getInstance().requestBusStationDetail(lineCode, updown,
                CityBusStationDetail.class, new CmsSubscriber(this) {
                    @Override
                    public void onSuccess(Object result) {
                        if (reloadIfStale(requestUpdown)) return;
                        showStationDetail((CityBusStationDetail) result);
                    }

                    public void showStationDetail(CityBusStationDetail entity) {
                        lastRefreshTime = System.currentTimeMillis();

                        stationDetail = entity;
                        buildLineList();
                        progressBar.setVisibility(View.GONE);
                        // Success and failure both record the time and schedule the next refresh
                        // unless the activity is destroyed.
                        if (!destroyed) handler.postDelayed(refreshRunnable, 20000);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        if (reloadIfStale(requestUpdown)) return;
                        lastRefreshTime = System.currentTimeMillis();

                        CityBusLineDetailActivity.this.showToast(errorMessage);
                        lines.clear();
                        adapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                        if (!destroyed) handler.postDelayed(refreshRunnable, 20000);
                    }
                });
    }

    /**
     * Returns true and starts a fresh load when the response's direction no longer matches
     * `updown`. The progress bar is hidden first; otherwise the visibility guard in
     * `loadStationDetail` would reject the reload.
     */
    private boolean reloadIfStale(int requestUpdown) {
        if (requestUpdown == updown) return false;
        progressBar.setVisibility(View.GONE);
        if (!destroyed) loadStationDetail();
        return true;
    }

    private void buildLineList() {
        // With no station chosen yet, direction 2 defaults to order 1 and other directions to the
        // first listed station's order.
        if (stationOrder == 0 && !stationDetail.station.isEmpty()) {
            stationOrder = updown == 2 ? 1 : stationDetail.station.get(0).station_order;
        }

        lines.clear();
        List<Integer> positionList = new ArrayList<>();
        List<CityBusInfoEntity> infoList = new ArrayList<>();
        for (int i = 0; i < stationDetail.station.size(); i++) {
            BusLineInfoEntity entity = new BusLineInfoEntity();
            entity.name = stationDetail.station.get(i).station_name;
            entity.stationOrder = stationDetail.station.get(i).station_order;
            entity.isCurrentPosition = stationOrder == stationDetail.station.get(i).station_order;
            if (entity.isCurrentPosition) currentIndex = i;

            // Each bus report is matched to the station it last passed. Tag 0 or 2 puts the bus
            // between this station and the next (`busPosition` 1, `busInfoRight`). Any other tag
            // defers the bus to the next row as an at-station bus. Reports whose last station is
            // the final station are ignored.
            for (int j = 0; j < stationDetail.info.size(); j++) {
                if (stationDetail.info.get(j).last_station_order
                        == stationDetail.station.get(i).station_order) {
                    if (i != stationDetail.station.size() - 1) {
                        if (stationDetail.info.get(j).tag == 0
                                || stationDetail.info.get(j).tag == 2) {
                            entity.busPosition = 1;
                            entity.busInfoRight = stationDetail.info.get(j);
                        } else {
                            positionList.add(i + 1);
                            infoList.add(stationDetail.info.get(j));
                        }
                    }
                }
            }
            lines.add(entity);
        }

        // Deferred buses are applied after all rows exist because they target row i+1. A row that
        // already has a departing bus becomes 2 (both); otherwise it becomes 0.
        for (int i = 0; i < positionList.size(); i++) {
            BusLineInfoEntity entity = lines.get(positionList.get(i));
            entity.busInfoCurrent = infoList.get(i);
            entity.busPosition = entity.busPosition == 1 ? 2 : 0;
        }

        // Applies the same nearest-bus search as `selectStation`, but around `currentIndex` as set
        // while building the rows.
        int busPosition = -1;
        int busPositionTo = 0;
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).busPosition >= 0) {
                if (currentIndex >= i && !(currentIndex == i && lines.get(i).busPosition == 1)) {
                    busPosition = currentIndex == i ? 0 : 1;
                    busPositionTo = i;
                }
            }
        }
        if (!lines.isEmpty()) lines.get(busPositionTo).isBusNearlyPosition = busPosition;
        adapter.setData(lines, currentIndex);
        tvBusLineName.setText(lineCode);
        tvBusLineStart.setText(stationDetail.start_station);
        tvBusLineEnd.setText(stationDetail.end_station);
        tvBusLineTime.setText("运行时间: " + stationDetail.start_time + " - " + stationDetail.end_time);
    }

    @Override
    public void onClick(View v) {

    }

    private ObjectAnimator refreshAnimator;

    @OnClick({R.id.tx_indicatorright, R.id.ll_refresh, R.id.ll_change_direction, R.id.ll_go_to_map})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tx_indicatorright: {
                finishActi(this.activity, 1);
            }
            break;
            case R.id.ll_refresh: {
                refreshAnimator.start();

                // The pending runnable is removed before loading, and each completed load posts a
                // new one, which keeps a single refresh cycle.
                handler.removeCallbacks(refreshRunnable);
                loadStationDetail();
            }
            break;
            case R.id.ll_change_direction:
                // Toggles between direction 1 and 2. `stationOrder` is kept, so the
                // current-station highlight matches by the same order number in the new direction.
                updown = updown == 1 ? 2 : 1;
                handler.removeCallbacks(refreshRunnable);
                loadStationDetail();

                break;
            case R.id.ll_go_to_map:
                // The map screen needs loaded detail, so this does nothing until a first
                // successful response.
                if (stationDetail == null) return;

                Intent intent = new Intent(this, CityBusLineMapActivity.class);
                intent.putExtra("line_code", lineCode);
                intent.putExtra("updown", updown);
                intent.putExtra("cityBusDetail", stationDetail);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set before the pending runnable is removed, so a response arriving
        // afterwards neither reschedules nor reloads.
        destroyed = true;
        handler.removeCallbacks(refreshRunnable);
    }
}
