/*
 * Shows a list of TV or radio streams fetched from the CMS, with a two-button header for switching
 * between them when both kinds exist. initData builds cacheKey from the menu id, and initView
 * wires the title, tab buttons, loading view and pull-to-refresh list. afterViewInit and pull-down
 * both call loadData, whose callback passes the result through isEmpty, then showEntity, then
 * selectTab, which feeds the adapter. selectedTab is shared by showEntity, selectTab, onClick and
 * onItemClick, so a tapped row is looked up in the same list the adapter is showing. A successful
 * refresh stores its time, in seconds, under cacheKey.
 */
package com.drabetro.cloud.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.activities.TvBroadcastDetailActivity;
import com.drabetro.cloud.adapters.TvBroadcastAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.TvBroadcastEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;

public class TvBroadcastFragment extends BaseFragment implements OnItemClickListener,
        PullToRefreshBases.OnRefreshListener<ListView> {

    private MenuChildEntity menuChildEntity;
    private LoadingView loadingView;

    private PullToRefreshListView refreshListView;
    private TvBroadcastAdapter adapter;
    private OpenCmsClient cmsClient;

    //header部分
    private View tvBroadcastTab;
    private TextView tvButton;
    private TextView broadcastButton;

    private TvBroadcastEntity tvBroadcastEntity;

    //title
    private TextView titleMiddle;
    private TextView titleLeft;
    /**
     * Becomes "TvBroadcast" plus the menu id, e.g. menu id 12 gives "TvBroadcast12"; only
     * updateRefreshTime uses it, so each menu keeps its own last refresh time.
     */
    private String cacheKey = "TvBroadcast";
    /**
     * 0 means no tab chosen yet, 1 is TV (stream list), 2 is radio (radio list); showEntity keeps
     * any non-zero value, so a pull refresh keeps the user's tab.
     */
    private int selectedTab = 0;         //tab根据type字段默认选择
    private long lastUpdateTime;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tv_broadcast;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            menuChildEntity = (MenuChildEntity) getArguments().getSerializable("entity");
            // With no entity in the arguments the suffix is empty and the key stays "TvBroadcast".
            cacheKey = cacheKey + (menuChildEntity != null ? menuChildEntity.getMenuid() : "");
        }
    }

    @Override
    protected void initView(View view) {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.live);

        // The title bar is hidden when this fragment is hosted by the home activity and shown
        // elsewhere.
        if (ActivityUtils.isHomeActivity(currentActivity)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }

        titleMiddle = findView(R.id.title_middle);
        titleMiddle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.DIMEN_18DP));

        titleLeft = findView(R.id.title_left);
        titleLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.DIMEN_21DP));
        titleLeft.setOnClickListener(this);
        BgTool.setTextColorAndIcon(currentActivity, titleLeft, R.string.text_icon_back);
        tvBroadcastTab = findView(R.id.tv_broadcast_tab);

        tvButton = findView(R.id.tv_btn);
        tvButton.setOnClickListener(this);

        broadcastButton = findView(R.id.broadcast_btn);
        broadcastButton.setOnClickListener(this);

        loadingView = findView(R.id.loading_view);
        // Retry reloads with the full loading screen, the same as the first load.
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadData(true);
            }
        });
        refreshListView = findView(R.id.tv_refresh_list);
        // Only pull-down is active, so onPullDownToRefresh is the only refresh path;
        // onPullUpToRefresh is left empty.
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(false);
        adapter = new TvBroadcastAdapter();
        refreshListView.getRefreshableView().setAdapter(adapter);
        refreshListView.setOnRefreshListener(this);
        refreshListView.getRefreshableView().setOnItemClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        loadData(true);
    }

    private void loadData(final boolean showLoading) {
        // The loading view's flag blocks overlapping requests; a pull refresh sets the flag with
        // setIsLoading(true) so the list header shows progress instead of the full loading screen.
        if (loadingView.isLoading()) return;
        if (showLoading) {
            loadingView.showLoading();
        } else {
            loadingView.setIsLoading(true);
        }
        // The returned client is kept so onDestroy can cancel a request still in flight.
        cmsClient = CTMediaCloudRequest.getInstance().requestTvBroadcast(TvBroadcastEntity.class, new CmsSubscriber(currentActivity) {

            @Override
            public void onSuccess(Object o) {
                handleEntity((TvBroadcastEntity) o);
            }

            public void handleEntity(TvBroadcastEntity entity) {
                // Runs before the emptiness check, so the refresh time is saved even when the
                // server returns no lists.
                finishRefresh(true);

                if(isEmpty(entity)){
                    loadingView.showNoData();
                    return;
                }
                loadingView.hide();
                showEntity(entity);
            }

            @Override
            public void onFailure(String message) {
                // A failed load ends the pull gesture but leaves the saved refresh time unchanged.
                finishRefresh(false);
                loadingView.showLoadFailed();
            }
        });
    }

    private void showEntity(TvBroadcastEntity entity) {
        tvBroadcastEntity = entity;

        // type sets header visibility and the default tab: 1 is TV only, 2 is radio only, 3 is
        // both with the header shown; any other value hides the header and leaves selectedTab as
        // it was.
        switch (entity.getType()) {
            case 1:
                tvBroadcastTab.setVisibility(View.GONE);
                // E.g. type 2 with selectedTab 0 gives 2, but if the user had already picked 1, it
                // stays 1.
                selectedTab = selectedTab != 0 ? selectedTab : 1;             //未点选时默认选中电视
                break;
            case 2:
                tvBroadcastTab.setVisibility(View.GONE);
                selectedTab = selectedTab != 0 ? selectedTab : 2;             //未点选时默认选中电台
                break;
            case 3:
                tvBroadcastTab.setVisibility(View.VISIBLE);
                selectedTab = selectedTab != 0 ? selectedTab : 1;  //未点选时默认选中电视
                break;
            default:
                tvBroadcastTab.setVisibility(View.GONE);
                break;
        }

        selectTab(selectedTab);
    }

    /**
     * Both buttons first get a theme-coloured stroke; then the chosen one is filled with the theme
     * colour and white text, and the other is filled white with theme-coloured text. For 0 only
     * the strokes change and the adapter is not updated.
     */
    private void selectTab(int selectedTab) {
        // Stored so that onItemClick resolves positions against the list shown here.
        this.selectedTab = selectedTab;
        ((GradientDrawable) broadcastButton.getBackground()).setStroke(getResources().getDimensionPixelOffset(R.dimen.DIMEN_D5P), ActivityUtils.getThemeColor(currentActivity));
        ((GradientDrawable) tvButton.getBackground()).setStroke(getResources().getDimensionPixelOffset(R.dimen.DIMEN_D5P), ActivityUtils.getThemeColor(currentActivity));

        switch (selectedTab) {
            case 1:
                ((GradientDrawable) tvButton.getBackground()).setColor(ActivityUtils.getThemeColor(currentActivity));
                tvButton.setTextColor(Color.WHITE);
                ((GradientDrawable) broadcastButton.getBackground()).setColor(Color.WHITE);
                broadcastButton.setTextColor(ActivityUtils.getThemeColor(currentActivity));

                adapter.setData(currentActivity, tvBroadcastEntity != null ? tvBroadcastEntity.getStream() : null);
                break;
            case 2:
                ((GradientDrawable) broadcastButton.getBackground()).setColor(ActivityUtils.getThemeColor(currentActivity));
                broadcastButton.setTextColor(Color.WHITE);
                ((GradientDrawable) tvButton.getBackground()).setColor(Color.WHITE);
                tvButton.setTextColor(ActivityUtils.getThemeColor(currentActivity));

                adapter.setData(currentActivity, tvBroadcastEntity != null ? tvBroadcastEntity.getRadio() : null);
                break;
        }
    }


    /**
     * True when the entity is null or neither list has any element, a null list counting the same
     * as an empty one; e.g. radio null with stream empty gives true, radio with one item and
     * stream null gives false.
     */
    private boolean isEmpty(TvBroadcastEntity entity){
        return entity == null ||
                (entity.getRadio() == null && entity.getStream() == null) ||
                (entity.getRadio() != null && entity.getRadio().size() == 0 && entity.getStream() == null) ||
                (entity.getRadio() == null && entity.getStream() != null && entity.getStream().size() == 0) ||
                (entity.getRadio() != null && entity.getStream() != null && entity.getStream().size() == 0 && entity.getRadio().size() == 0);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        loadData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {

    }

    private void finishRefresh(boolean needUpdate) {
        // Guards calls that arrive before initView has found the list.
        if (refreshListView == null) return;
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();

        if (needUpdate)
            updateRefreshTime();
    }

    private void updateRefreshTime() {
        // The label uses the formatted current time, while the stored value is whole seconds
        // (milliseconds divided by 1000).
        String refreshTime = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastUpdateTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(cacheKey, lastUpdateTime);
        refreshListView.setLastUpdatedLabel(refreshTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                currentActivity.finish();
                break;
            case R.id.tv_btn:
                selectTab(1);
                break;
            case R.id.broadcast_btn:
                selectTab(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the stream list for tab 1 and the radio list otherwise, matching what
        // selectTab gave the adapter; selectedTab is also passed as "type" so the detail screen
        // knows TV from radio.
        TvBroadcastItemEntity itemEntity = (selectedTab == 1 ? tvBroadcastEntity.getStream() : tvBroadcastEntity.getRadio()).get(position);
        Intent intent = new Intent(currentActivity, TvBroadcastDetailActivity.class);
        intent.putExtra("itemEntity", itemEntity);
        intent.putExtra("type", selectedTab);
        startActivity(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels the request held in cmsClient so its callback does not touch views after
        // destroy.
        cancelApiRequest(cmsClient);
    }
}
