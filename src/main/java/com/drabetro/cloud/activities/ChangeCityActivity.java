/*
 * Loads a grouped city list from the city-list request and shows it with every group expanded. A
 * side letter bar jumps to the group whose name equals the touched letter, and tapping a city
 * returns it as the activity result. The list and side bar stay hidden behind the loading view
 * until a non-empty response arrives. `isLoading` is shared by the first load and the retry
 * listener so that only one request starts at a time. The request handle is kept so that
 * `onDestroy` can cancel it.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.CityTreeAdapter;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.CityEntity;
import com.drabetro.cloud.views.IphoneTreeView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.SideBar;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 更换城市
 */
public class ChangeCityActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, SideBar.OnTouchingLetterChangedListener {

    private IphoneTreeView treeView;
    private SideBar sideBar;
    private TextView pinyinTextView;
    /**
     * Starts as an empty list in `afterViewInit` and is replaced by the response list on success;
     * the side-bar lookup and child clicks both index into it.
     */
    private List<CityEntity.CityGroup> cityGroups;
    private CityTreeAdapter adapter;
    private LoadingView loadingView;
    /**
     * Set to true before each request and back to false in both the success and failure paths;
     * retry taps are ignored while it is true.
     */
    private boolean isLoading = false;
    /**
     * Kept only so `onDestroy` can pass it to `cancelApiRequest`.
     */
    private OpenCmsClient cityRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_change_city;
    }

    @Override
    protected void initView() {
        TitleView view = (TitleView) findView(R.id.title_view);
        view.setTitle(R.string.city_change);
        findView(R.id.title_left).setOnClickListener(this);
        treeView = (IphoneTreeView) findView(R.id.changecity_listview);
        treeView.setOnChildClickListener(this);
        sideBar = (SideBar) findView(R.id.changecity_sideBar);
        pinyinTextView = (TextView) findView(R.id.changecity_pingyin);
        sideBar.setOnTouchingLetterChangedListener(this);
        sideBar.setShowChooseText(pinyinTextView);

        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Without this check, repeated taps on the failed view would start overlapping
                // requests.
                if (!isLoading) {
                    loadingView.showLoading();
                    isLoading = true;
                    loadCityList();
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void afterViewInit() {
        //城市数据 
        cityGroups = new ArrayList<CityEntity.CityGroup>();
        // The adapter is built over an empty list so the tree view has an adapter before any data
        // arrives; `showCities` later swaps the data in with `setCityGroups`.
        adapter = new CityTreeAdapter(this, cityGroups, treeView);
        treeView.setAdapter(adapter);
        treeView.setVisibility(View.GONE);
        sideBar.setVisibility(View.GONE);
        loadingView.showLoading();
        isLoading = true;
        loadCityList();
    }

    private void loadCityList() {
        cityRequest = CTMediaCloudRequest.getInstance().requestCityList(CityEntity.class,
                new CmsSubscriber<CityEntity>(activity) {
                    @Override
                    public void onSuccess(CityEntity cityEntity) {
                        showCities(cityEntity);
                    }

                    private void showCities(CityEntity cityEntity) {
                        isLoading = false;
                        // A null entity or a null list goes straight to the no-data state, and the
                        // list and side bar stay hidden.
                        if (cityEntity != null && cityEntity.getList() != null) {
                            if (cityEntity.getList() != null) {
                                cityGroups = cityEntity.getList();
                                adapter.setCityGroups(cityGroups);
                                //设置分组头 
                                TextView headTextView = adapter.createHeaderView(ChangeCityActivity.this);
                                // The pinned header's height is taken from the header view's own
                                // layout params, so the adapter must have given it params when
                                // creating it.
                                treeView.setPinnedHeaderView(headTextView, new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headTextView.getLayoutParams().height));
                                //隐藏分组指示器
                                treeView.setGroupIndicator(null);
                                // Runs once per group in response order, so after a load of three
                                // groups, indices 0, 1 and 2 are all expanded.
                                for (int i = 0; i < cityGroups.size(); i++) {
                                    adapter.onHeadViewClick(i, 1);
                                    treeView.expandGroup(i);// 初始化，默认全部展开。并设置不可收起
                                }

                                // An empty but non-null list also ends in the no-data state rather
                                // than showing an empty tree.
                                if (cityGroups.isEmpty()) {
                                    loadingView.showNoData();
                                } else {
                                    treeView.setVisibility(View.VISIBLE);
                                    sideBar.setVisibility(View.VISIBLE);
                                    loadingView.hide();
                                }

                            }
                        } else {
                            loadingView.showNoData();
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // Failure hides the tree and side bar and shows the failed state, whose
                        // retry listener starts `loadCityList` again.
                        showToast(R.string.dataisfail);
                        isLoading = false;
                        treeView.setVisibility(View.GONE);
                        sideBar.setVisibility(View.GONE);
                        loadingView.showLoadFailed();
                    }
                });
    }


    @Override
    public void onTouchingLetterChanged(String str) {
        // Compares the touched letter exactly with each group's name; touching "B" selects the
        // group named "B". Null groups are skipped, and before any data arrives the empty list
        // makes this a no-op.
        for (int i = 0; i < cityGroups.size(); i++) {
            if (cityGroups.get(i) != null) {
                if (str.equals(cityGroups.get(i).getName())) {
                    treeView.setSelectedGroup(i);
                    // The loop keeps scanning after a match, so if two groups had the same name
                    // the later one ends up selected.
                    continue;
                }
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int gp, int cp, long id) {
        Intent intent = new Intent();
        // gp and cp index the list the adapter shows. The caller reads the city back under the
        // key "City".
        intent.putExtra("City", cityGroups.get(gp).getCitys().get(cp));
        setResult(RESULT_OK, intent);
        // Both the child-click path and the back button close through `finishActi(this, 1)`; only
        // this path sets `RESULT_OK` first.
        finishActi(this, 1);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            finishActi(this, 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelApiRequest(cityRequest);
    }
}
