/*
 * Shows the sub-departments of the department passed in the "departmentBean" argument as a
 * vertical list, and reloads the whole list on every pull-to-refresh. initData reads the parent
 * department and initView binds the views and wires the adapter, the refresh listener and item
 * clicks. afterViewInit starts an automatic refresh, which reaches requestDepartments. The
 * response replaces the shown list, and tapping a row opens the department detail screen for that
 * row. The progress bar's visibility acts as the in-flight flag that stops overlapping requests.
 */
package com.drabetro.cloud.consult.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.consult.activity.ConsultDepartmentDetailActivity;
import com.drabetro.cloud.consult.adapter.LowerLevelDepartmentAdapter;
import com.drabetro.cloud.consult.entity.DepartmentBean;
import com.drabetro.cloud.consult.entity.LowerLevelDepartmentEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询-下级部门列表
 */
public class LowerLevelDepartmentFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smart_refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;
    Unbinder unbinder;
    private LowerLevelDepartmentAdapter adapter;
    /**
     * The adapter is built with this list. onSuccess may point the field at the response's list,
     * so clicks index into whichever list was last handed to setItems.
     */
    private List<DepartmentBean> departments = new ArrayList<>();
    private DepartmentBean departmentBean;

    @Override
    protected void initData(Bundle bundle) {
        // Assumes arguments were set. A missing bundle throws here, and a missing bean leaves
        // departmentBean null, so reading departmentBean.id in requestDepartments throws.
        departmentBean = (DepartmentBean) getArguments().getSerializable("departmentBean");

    }

    @Override
    protected void initView(View contentView) {
        unbinder = ButterKnife.bind(this, contentView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        adapter = new LowerLevelDepartmentAdapter(currentActivity, departments);
        recyclerView.setAdapter(adapter);
        // With load-more switched off, only the pull-down gesture reaches the listener below.
        smartRefreshLayout.setEnableLoadMore(false);
        // Only onRefresh is wired and it reloads the whole list; onLoadMore does nothing, so there
        // is no paging here.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
        adapter.setItemClickListener(new LowerLevelDepartmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                // position indexes departments, which matches the rows because onSuccess and
                // onFailure pass this same list to setItems.
                DepartmentBean bean = departments.get(position);
                intent.setClass(currentActivity, ConsultDepartmentDetailActivity.class);
                intent.putExtra("departmentBean", bean);
                // For example, area 0 gives group_type 1, and any other area, such as 3, gives 2.
                intent.putExtra("group_type", bean.area == 0 ? 1 : 2);//按部门的 area 区分 group_type
                startActivity(intent);
            }
        });
    }

    @Override
    protected void afterViewInit() {
        // autoRefresh fires onRefresh, so the first load takes the same path as a manual pull.
        smartRefreshLayout.autoRefresh();
    }

    private void loadData() {
        requestDepartments();

    }

    public void finishLoading() {
        // Both animations are ended so the layout leaves its loading state whichever gesture
        // started it.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    private void requestDepartments() {
        // A refresh that arrives while a request runs returns without finishing. The header stays
        // until the running request's callback calls finishLoading.
        if (loadingProgress.getVisibility() == View.VISIBLE) return;
        loadingProgress.setVisibility(View.VISIBLE);
        CTMediaCloudRequest.getInstance().requestLowerLevelDepartment(departmentBean.id, LowerLevelDepartmentEntity.class, new CmsSubscriber<LowerLevelDepartmentEntity>(currentActivity) {

            @Override
            public void onSuccess(LowerLevelDepartmentEntity lowerLevelDepartmentEntity) {
                // unbind nulls loadingProgress in onDestroyView, so a response that arrives after
                // the view is gone is dropped here.
                if (loadingProgress == null) return;
                finishLoading();
                // Clearing first means a null or empty response shows an empty list. A non-empty
                // response replaces the field with the response's own list.
                departments.clear();
                loadingProgress.setVisibility(View.GONE);
                if (lowerLevelDepartmentEntity.list != null && lowerLevelDepartmentEntity.list.size() > 0) {
                    departments = lowerLevelDepartmentEntity.list;
                }
                adapter.setItems(departments);
            }

            @Override
            public void onFailure(String msg) {
                if (loadingProgress == null) return;
                finishLoading();
                // A failure empties the list instead of keeping the earlier items, then shows the
                // error text.
                departments.clear();
                loadingProgress.setVisibility(View.GONE);
                ToastUtils.show(currentActivity, msg);
                adapter.setItems(departments);
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinder.EMPTY is ButterKnife's no-op binder, and a null unbinder means initView never
        // bound anything.
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lower_level_department;
    }

    @Override
    public void onClick(View v) {

    }

}
