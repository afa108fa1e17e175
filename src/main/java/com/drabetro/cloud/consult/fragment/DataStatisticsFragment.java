/*
 * Shows one department's consultation statistics: the department comes from the fragment
 * arguments, and once the views are bound four independent requests fetch totals, satisfaction,
 * response and rate data. Each success stores its result in a field and then pushes it into its
 * views, unless the views are already unbound. The all/year/month tab row sets timeType, restyles
 * the tabs and reloads only the rate pie chart. A rate reply that arrives after the user has
 * switched tabs is dropped. initData must run before afterViewInit, because every request reads
 * department.id.
 */
package com.drabetro.cloud.consult.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.consult.entity.DepartmentBean;
import com.drabetro.cloud.consult.entity.DepartmentConsultNumBean;
import com.drabetro.cloud.consult.entity.DepartmentConsultRateBean;
import com.drabetro.cloud.consult.entity.DepartmentConsultResponseBean;
import com.drabetro.cloud.consult.entity.DepartmentConsultSatisfactionBean;
import com.drabetro.cloud.consult.entity.DepartmentRateBean;
import com.drabetro.cloud.consult.view.PieChartView;
import com.drabetro.cloud.consult.view.SplineChart01View;
import com.drabetro.cloud.consult.view.SplineChartView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsListSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门数据统计
 */
public class DataStatisticsFragment extends BaseFragment {
    @BindView(R.id.tv_consult_total_num)
    TextView tvConsultTotalNum;
    @BindView(R.id.tv_month_ask_num)
    TextView tvMonthAskNum;
    @BindView(R.id.tv_month_reply_num)
    TextView tvMonthReplyNum;
    @BindView(R.id.sp_chart_satisfaction)
    SplineChartView spChartSatisfaction;
    @BindView(R.id.sp_chart_response)
    SplineChart01View spChartResponse;
    @BindView(R.id.pie_chart_view)
    PieChartView pieChartView;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.view_all)
    View viewAll;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.view_year)
    View viewYear;
    @BindView(R.id.ll_year)
    LinearLayout llYear;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.view_month)
    View viewMonth;
    @BindView(R.id.ll_month)
    LinearLayout llMonth;

    /**
     * Set only in initData from the "departmentBean" argument; all four load methods dereference
     * its id.
     */
    private DepartmentBean department;

    private DepartmentConsultNumBean consultNumBean;
    private DepartmentConsultSatisfactionBean consultSatisfactionBean;
    private DepartmentConsultResponseBean consultResponseBean;
    private List<DepartmentConsultRateBean> consultRates;

    /**
     * Colour resource ids, not colour values. Each array lists colours in the same order that
     * showSatisfaction, showResponse and the rate list supply their series.
     */
    private int[] satisfactionColors = {R.color.color_5bcba7, R.color.color_4992ff};
    private int[] responseColors = {R.color.color_fc7359, R.color.color_feb62f};
    private int[] pieColors = {R.color.color_ffb56d, R.color.color_f04c4c, R.color.color_e0e0e0};

    Unbinder unbinder;
    /**
     * One of "all", "year" or "month". It is read by loadRates as the query type and by
     * refreshTimeTabs to decide which tab looks selected.
     */
    private String timeType = "all";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data_statistics;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Precondition: the fragment must be created with a Bundle that holds a serializable
        // DepartmentBean under "departmentBean".
        department = (DepartmentBean) getArguments().getSerializable("departmentBean");
    }

    @Override
    protected void initView(View view) {
        // Kept so onDestroyView can unbind, which nulls the view fields that the show methods test
        // before drawing.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    protected void afterViewInit() {
        // The four requests may finish in any order, because each show method reads only the field
        // its own callback set.
        loadConsultNum();
        loadSatisfaction();
        loadResponse();
        loadRates();
    }

    private void loadConsultNum() {
        CTMediaCloudRequest.getInstance().requestConsultNum(department.id, DepartmentConsultNumBean.class, new CmsSubscriber<DepartmentConsultNumBean>(currentActivity) {
            @Override
            public void onSuccess(DepartmentConsultNumBean result) {
                consultNumBean = result;
                showConsultNums();
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    private void loadSatisfaction() {
        CTMediaCloudRequest.getInstance().requestConsultSatisfaction(department.id, DepartmentConsultSatisfactionBean.class, new CmsSubscriber<DepartmentConsultSatisfactionBean>(currentActivity) {
            @Override
            public void onSuccess(DepartmentConsultSatisfactionBean result) {
                consultSatisfactionBean = result;
                showSatisfaction();
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    private void loadResponse() {
        CTMediaCloudRequest.getInstance().requestConsultResponse(department.id, DepartmentConsultResponseBean.class, new CmsSubscriber<DepartmentConsultResponseBean>(currentActivity) {
            @Override
            public void onSuccess(DepartmentConsultResponseBean result) {
                consultResponseBean = result;
                showResponse();
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    private void loadRates() {
        // Captures the tab at request time so the callback can compare it with the current tab.
        // Example: tap year, then month; the year reply arrives while timeType is "month" and is
        // ignored.
        final String requestedType = timeType;
        CTMediaCloudRequest.getInstance().requestConsultYearMonth(department.id, requestedType, DepartmentConsultRateBean.class, new CmsListSubscriber<DepartmentConsultRateBean>(currentActivity) {

            @Override
            public void onSuccess(List<DepartmentConsultRateBean> result) {
                // Drops stale replies so the pie chart never shows data for a tab that is no
                // longer selected.
                if (!TextUtils.equals(requestedType, timeType)) {
                    return;
                }
                consultRates = result;
                showRates();
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    private void showConsultNums() {
        // After unbind this field is null, so a reply that lands once the view is gone is stored
        // but not drawn. unbind clears all three count views together, so checking one view covers
        // them.
        if (tvConsultTotalNum == null) {
            return;
        }
        tvConsultTotalNum.setText(consultNumBean.allCount);
        tvMonthAskNum.setText(consultNumBean.monthCount);
        tvMonthReplyNum.setText(consultNumBean.replyCount);
    }

    private void showSatisfaction() {
        if (spChartSatisfaction == null) {
            return;
        }
        // Two series in a fixed order, degreeRate then replyRate, which matches
        // satisfactionColors.
        ArrayList<List<DepartmentRateBean>> data = new ArrayList<>();
        data.add(consultSatisfactionBean.degreeRate);
        data.add(consultSatisfactionBean.replyRate);
        spChartSatisfaction.setData(data, satisfactionColors);
    }

    private void showResponse() {
        if (spChartResponse == null) {
            return;
        }
        // Series order is politicNumber then replyNumber, which matches responseColors.
        ArrayList<List<DepartmentRateBean>> data = new ArrayList<>();
        data.add(consultResponseBean.politicNumber);
        data.add(consultResponseBean.replyNumber);
        spChartResponse.setData(data, responseColors);
    }

    private void showRates() {
        if (pieChartView == null) {
            return;
        }
        pieChartView.setData(consultRates, pieColors);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds only a real binding. This nulls the view fields, so later network callbacks stop
        // at the show methods' null checks.
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.ll_all, R.id.ll_month, R.id.ll_year})
    public void onViewClicked(View view) {
        // Every branch ends in refreshTimeTabs, which also reloads the rates, so tapping the tab
        // that is already selected still sends a new request.
        switch (view.getId()) {
            case R.id.ll_all:
                timeType = "all";
                refreshTimeTabs();
                break;
            case R.id.ll_month:
                timeType = "month";
                refreshTimeTabs();
                break;
            case R.id.ll_year:
                timeType = "year";
                refreshTimeTabs();
                break;
        }
    }

    private void refreshTimeTabs() {
        // The selected tab gets the darker colour, 18dp text and a visible underline; the others
        // get 15dp text and an INVISIBLE underline, which keeps its layout space.
        // getDimensionPixelSize already returns pixels, so the size is set in COMPLEX_UNIT_PX to
        // avoid scaling it twice.
        tvAll.setTextColor(currentActivity.getResources().getColor(TextUtils.equals(timeType, "all") ? R.color.color_333333 : R.color.color_666666));
        tvAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentActivity.getResources().getDimensionPixelSize(TextUtils.equals(timeType, "all") ? R.dimen.DIMEN_18DP : R.dimen.DIMEN_15DP));
        viewAll.setVisibility(TextUtils.equals(timeType, "all") ? View.VISIBLE : View.INVISIBLE);

        tvYear.setTextColor(currentActivity.getResources().getColor(TextUtils.equals(timeType, "year") ? R.color.color_333333 : R.color.color_666666));
        tvYear.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentActivity.getResources().getDimensionPixelSize(TextUtils.equals(timeType, "year") ? R.dimen.DIMEN_18DP : R.dimen.DIMEN_15DP));
        viewYear.setVisibility(TextUtils.equals(timeType, "year") ? View.VISIBLE : View.INVISIBLE);

        tvMonth.setTextColor(currentActivity.getResources().getColor(TextUtils.equals(timeType, "month") ? R.color.color_333333 : R.color.color_666666));
        tvMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentActivity.getResources().getDimensionPixelSize(TextUtils.equals(timeType, "month") ? R.dimen.DIMEN_18DP : R.dimen.DIMEN_15DP));
        viewMonth.setVisibility(TextUtils.equals(timeType, "month") ? View.VISIBLE : View.INVISIBLE);

        // Only the rates depend on timeType, so the other three charts are not refetched.
        loadRates();
    }
}
