/*
 * Lets the user browse departments by area and by group. A fixed area list is built in initData, a
 * server request fills a hot-department grid and the full group list, and picking an area or group
 * requests the matching departments into a third list. The fields allGroups, groupList,
 * selectedArea and sortType are state shared by the area-click handler, filterGroups, the
 * group-click handler and loadDepartments. Group clicks only work after loadHotDepartments
 * succeeds, because that is where their listener is attached. Tapping a hot or department item
 * opens the department detail screen with the chosen bean.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.adapters.AreaAdapter;
import com.drabetro.cloud.adapters.DepartmentAdapter;
import com.drabetro.cloud.adapters.GroupAdapter;
import com.drabetro.cloud.adapters.HotDepartmentAdapter;
import com.drabetro.cloud.api.ConsultApi;
import com.drabetro.cloud.api.ConsultApi2;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.consult.activity.ConsultDepartmentDetailActivity;
import com.drabetro.cloud.consult.entity.DepartmentBean;
import com.drabetro.cloud.entities.DepartmentCategory;
import com.drabetro.cloud.entities.HotDepartmentEntity;
import com.drabetro.cloud.entities.WZDataEnrity;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门列表界面
 */
public class DepartmentListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private LoadingView loadingView;
    private GridView hotGridView;
    private HotDepartmentAdapter hotAdapter;
    private ListView groupListView;
    private DepartmentAdapter departmentAdapter;
    private ListView areaListView;
    private GroupAdapter groupAdapter;
    private AreaAdapter areaAdapter;
    private LinearLayout hotLayout;
    /**
     * Written by the group-click handler with the tapped index; nothing in this class reads it.
     */
    private int selectedIndex;
    /**
     * Points at the one area whose check flag is true. It starts as the first entry, with id 0.
     */
    private WZDataEnrity selectedArea;
    /**
     * Every group from the last hot-departments response; null until that request succeeds.
     */
    private List<HotDepartmentEntity.DataBean.GroupcateallBean.AllBean> allGroups;
    /**
     * Reused by filterGroups on each call, so the list handed to groupAdapter is this same object,
     * cleared and refilled in place.
     */
    private List<HotDepartmentEntity.DataBean.GroupcateallBean.AllBean> groupList = new ArrayList<>();
    /**
     * Set to 1 while the first area is selected and 2 for any other area; passed to the department
     * request.
     */
    private int sortType = 1;
    private ListView departmentListView;
    private List<DepartmentBean> departments = new ArrayList<>();
    /**
     * Upper bound, in pixels, for the hot grid's height; set in initView.
     */
    private int maxHeight;
    /**
     * Order matters: position 0 is treated differently from every other position by filterGroups
     * and sortType.
     */
    private List<WZDataEnrity> areas = new ArrayList<>();

    @Override
    protected void initData(Bundle bundle) {
        // The first entry uses id 0 and starts checked; onItemClick maps area 0 to group_type 1.
        // The remaining entries are added in display order with their server ids.
        WZDataEnrity dataEnrity = new WZDataEnrity();
        dataEnrity.setId(0);
        dataEnrity.setName("济宁市");
        dataEnrity.setCheck(true);
        selectedArea = dataEnrity;
        areas.add(dataEnrity);

        WZDataEnrity enrity = new WZDataEnrity();
        enrity.setId(2578);
        enrity.setName("任城区");
        areas.add(enrity);

        WZDataEnrity enrity1 = new WZDataEnrity();
        enrity1.setId(2579);
        enrity1.setName("兖州区");
        areas.add(enrity1);

        WZDataEnrity enrity2 = new WZDataEnrity();
        enrity2.setId(2580);
        enrity2.setName("嘉祥县");
        areas.add(enrity2);

        WZDataEnrity enrity4 = new WZDataEnrity();
        enrity4.setId(2582);
        enrity4.setName("微山县");
        areas.add(enrity4);

        WZDataEnrity enrity5 = new WZDataEnrity();
        enrity5.setId(2583);
        enrity5.setName("曲阜市");
        areas.add(enrity5);

        WZDataEnrity enrity6 = new WZDataEnrity();
        enrity6.setId(2584);
        enrity6.setName("梁山县");
        areas.add(enrity6);

        WZDataEnrity enrity7 = new WZDataEnrity();
        enrity7.setId(2585);
        enrity7.setName("汶上县");
        areas.add(enrity7);

        WZDataEnrity enrity8 = new WZDataEnrity();
        enrity8.setId(2586);
        enrity8.setName("泗水县");
        areas.add(enrity8);

        WZDataEnrity enrity9 = new WZDataEnrity();
        enrity9.setId(2587);
        enrity9.setName("邹城市");
        areas.add(enrity9);

        WZDataEnrity enrity10 = new WZDataEnrity();
        enrity10.setId(2588);
        enrity10.setName("金乡县");
        areas.add(enrity10);

        WZDataEnrity enrity11 = new WZDataEnrity();
        enrity11.setId(2589);
        enrity11.setName("鱼台县");
        areas.add(enrity11);

        //开发区
        WZDataEnrity enrity12 = new WZDataEnrity();
        enrity12.setId(45052);
        enrity12.setName("高新区");
        areas.add(enrity12);

        WZDataEnrity enrity13 = new WZDataEnrity();
        enrity13.setId(45053);
        enrity13.setName("太白湖新区");
        areas.add(enrity13);

        WZDataEnrity enrity14 = new WZDataEnrity();
        enrity14.setId(45054);
        enrity14.setName("经开区");
        areas.add(enrity14);
    }

    @Override
    protected void initView() {
        // Integer division runs first: a 1920-pixel screen gives 1920 / 25 = 76, and 76 × 6 = 456,
        // about 24% of the height.
        maxHeight = ScreenUtils.getScreenHeight(this) / 25 * 6;
        StatusBarHelper.setStatusBarColor(activity, Color.WHITE, true);
        RelativeLayout title_layout = (RelativeLayout) findView(R.id.title_layout);
        title_layout.setBackgroundColor(Color.WHITE);
        TextView indicatorright = (TextView) findView(R.id.tx_indicatorright);
        TextView indicatorcentra = (TextView) findView(R.id.tx_indicatorcentra);
        indicatorcentra.setText(R.string.department_list);
        indicatorcentra.setTextColor(Color.BLACK);
        BgTool.setTextColorAndIcon(activity, indicatorright, R.string.text_icon_back, R.color.color_000000, true);
        indicatorright.setOnClickListener(this);

        hotLayout = (LinearLayout) findView(R.id.icon_hot_department);
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry reuses the same request, which is ignored while the loading view already
                // shows loading.
                loadHotDepartments();
            }
        });
        hotGridView = (GridView) findView(R.id.gv_hot_department);
        hotAdapter = new HotDepartmentAdapter(activity);
        hotGridView.setAdapter(hotAdapter);
        hotGridView.setOnItemClickListener(this);

        // Runs on every layout pass, not just once. Whenever the grid's measured height exceeds
        // maxHeight, it clamps the grid to that height, so many hot items scroll inside the grid
        // instead of pushing the lists down.
        hotGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = hotGridView.getHeight();
                if (height > maxHeight) {
                    ViewGroup.LayoutParams params = hotGridView.getLayoutParams();
                    params.height = maxHeight;
                    hotGridView.setLayoutParams(params);
                }
            }
        });

        groupListView = (ListView) findView(R.id.listView1);
        areaListView = (ListView) findView(R.id.listView);
        groupAdapter = new GroupAdapter(activity);
        groupListView.setAdapter(groupAdapter);
        departmentListView = (ListView) findView(R.id.listView2);
        departmentAdapter = new DepartmentAdapter(activity);
        departmentListView.setAdapter(departmentAdapter);
        departmentListView.setOnItemClickListener(this);

        areaAdapter = new AreaAdapter(this);
        areaAdapter.setData(this, areas);
        areaListView.setAdapter(areaAdapter);
        // Clicking the area that is already selected (same id) does nothing. Otherwise the handler
        // moves the check mark, refilters the groups for that position, sets sortType, and
        // requests departments for the first group of the new filter. If the filtered list is
        // empty, the department list keeps its previous content.
        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                WZDataEnrity dataEnrity = areas.get(position);
                if (dataEnrity.getId() == selectedArea.getId()) {
                    return;
                }
                selectedArea.setCheck(false);
                dataEnrity.setCheck(true);
                selectedArea = dataEnrity;
                areaAdapter.notifyDataSetChanged();
                List<HotDepartmentEntity.DataBean.GroupcateallBean.AllBean> list = filterGroups(position);
                groupAdapter.setData(view.getContext(), list);
                if (position == 0) {
                    sortType = 1;
                } else {
                    sortType = 2;
                }
                List<HotDepartmentEntity.DataBean.GroupcateallBean.AllBean> groupsTemp = groupAdapter.getList();
                if (groupsTemp.size() > 0) {
                    loadDepartments(groupsTemp.get(0).getId(), groupsTemp.get(0).getName(),
                            sortType, selectedArea.getId());
                }
            }
        });
    }

    /**
     * Position 0 keeps groups of type 1, and any other position keeps type 2. The click flags of
     * all groups are cleared first, and only the first kept group is marked clicked. For example,
     * types [1, 2, 1] with position 0 return the first and third groups, with the first marked.
     * Returns the emptied shared list when allGroups is null or empty.
     */
    List<HotDepartmentEntity.DataBean.GroupcateallBean.AllBean> filterGroups(int position) {
        groupList.clear();
        if (allGroups == null || allGroups.isEmpty()) {
            return groupList;
        }
        for (HotDepartmentEntity.DataBean.GroupcateallBean.AllBean allBean : allGroups) {
            allBean.setClick(false);
            if (position == 0) {
                if (allBean.getType() == 1) {
                    groupList.add(allBean);
                }
            } else {
                if (allBean.getType() == 2) {
                    groupList.add(allBean);
                }
            }
        }
        if (!groupList.isEmpty()) {
            groupList.get(0).setClick(true);
        }
        return groupList;
    }

    @Override
    protected void afterViewInit() {
        // Runs after initView, so loadingView and the adapters already exist.
        loadHotDepartments();
    }

    private void loadHotDepartments() {
        // Prevents a second concurrent request, such as a retry tap while one is still in flight.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.showLoading();
        ConsultApi2.getInstance().requestHotDepartments(activity, new ConsultApi.HotListCallback() {
            @Override
            public void onSuccess(HotDepartmentEntity entity) {
                // A missing groupcateall block shows the no-data state. Otherwise the hot section
                // is hidden when there are no hot items.
                if (entity.getData().getGroupcateall() != null) {
                    loadingView.hide();
                    List<DepartmentBean> dataBeans = entity.getData().getGroupcateall().getHot();
                    if (dataBeans != null && dataBeans.size() > 0) {
                        hotAdapter.setData(activity, dataBeans);
                    } else {
                        hotLayout.setVisibility(View.GONE);
                        hotGridView.setVisibility(View.GONE);
                    }
                    allGroups = entity.getData().getGroupcateall().getAll();
                    if (allGroups != null && allGroups.size() > 0) {
                        allGroups.get(0).setClick(true);
                        // The initial view shows the type-1 groups, and the departments of the
                        // first group come straight from its groupids without a department
                        // request.
                        groupAdapter.setData(activity, filterGroups(0));
                        if (!groupAdapter.getList().isEmpty()) {
                            departmentAdapter.setData(activity, groupAdapter.getList().get(0).getGroupids());
                        }
                        // The listener is attached here so group taps only work once groups exist.
                        // Each tap marks only the tapped group and requests its departments with
                        // the current sortType and area.
                        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                List<HotDepartmentEntity.DataBean.GroupcateallBean.AllBean> groups = groupAdapter.getList();
                                for (int i = 0; i < groups.size(); i++) {
                                    if (i == position) {
                                        groups.get(position).setClick(true);
                                        selectedIndex = position;
                                    } else {
                                        groups.get(i).setClick(false);
                                    }
                                }
                                groupAdapter.notifyDataSetChanged();
                                loadDepartments(groups.get(position).getId(), groups.get(position).getName(),
                                        sortType, selectedArea.getId());
                            }
                        });
                    }
                } else {
                    loadingView.showNoData();
                }
            }

            @Override
            public void onFailure(String error) {
                loadingView.showLoadFailed();
            }
        });
    }

    /**
     * Each returned entry is copied into a new DepartmentBean stamped with the requested category
     * id and name. It also gets the area selected when the response arrives, which may differ from
     * the request's area if the user switched areas meanwhile. A null data block leaves the
     * adapter with an empty list, and a failure only shows the error toast and keeps the old list.
     */
    void loadDepartments(final int categoryId, final String categoryName, int sortType, int area) {
        ConsultApi2.getInstance().requestDepartmentCategory(activity, categoryId, sortType, area, new ConsultApi.CategoryCallback() {
            @Override
            public void onSuccess(DepartmentCategory departmentCategory) {
                // departments is reused, so the adapter receives the same list object, refilled in
                // place.
                departments.clear();
                if (departmentCategory.getData() != null) {
                    List<WZDataEnrity> enrities = departmentCategory.getData().getGroupcate();
                    for (WZDataEnrity enrity : enrities) {
                        DepartmentBean bean = new DepartmentBean();
                        bean.setId(enrity.getId());
                        bean.setName(enrity.getName());
                        bean.setCategoryid(categoryId);
                        bean.setCatname(categoryName);
                        bean.setType(enrity.getType());
                        bean.parentid = enrity.getParentid();
                        bean.area = selectedArea == null ? 0 : selectedArea.getId();
                        bean.areaName = selectedArea == null ? "济宁" : selectedArea.getName();
                        departments.add(bean);
                    }
                }
                departmentAdapter.setData(activity, departments);
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.show(DepartmentListActivity.this, error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_indicatorright:
                finishActi(activity, 1);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DepartmentBean dataBean;
        // The hot grid and the department list share this listener, and the GridView check tells
        // which adapter's list the position belongs to.
        if (parent instanceof GridView) {
            dataBean = hotAdapter.getList().get(position);
        } else {
            dataBean = departmentAdapter.getList().get(position);
        }
        Intent intent = new Intent();
        intent.setClass(activity, ConsultDepartmentDetailActivity.class);
        intent.putExtra("departmentBean", dataBean);
        // Area 0, the first area entry, maps to group_type 1, and any other area maps to 2.
        intent.putExtra("group_type", dataBean.area == 0 ? 1 : 2);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_departmen_list;
    }

}
