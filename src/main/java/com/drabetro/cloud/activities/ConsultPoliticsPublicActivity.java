/*
 * Lists a ranking in pages of 15 rows, chosen by two tabs stored in type (0 for the reply tab, 1
 * for the finish tab) and by a month/year switch stored in timeRange (0 or 1). Every tab or range
 * change, pull-down and retry calls loadPage(1), which replaces the adapter's rows. Pull-up calls
 * loadPage with nextPage while hasNextPage allows it. loadPage's callback keeps nextPage and
 * hasNextPage current, and onDataLoaded ends the pull indicators and stamps the refresh time.
 */
package com.drabetro.cloud.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.adapters.ConsultPublicAdapter;
import com.drabetro.cloud.api.ConsultApi;
import com.drabetro.cloud.api.ConsultApi2;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.ConsultPublicEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;

import java.util.List;

/**
 * 问政排行：按回复数或办结数、按月或按年排列
 */
public class ConsultPoliticsPublicActivity extends BaseActivity implements PullToRefreshBases.OnRefreshListener<ListView> {
    @BindView(R.id.tv_finish_ranking)
    TextView tvFinishRanking;
    @BindView(R.id.view_finish_ranking)
    View viewFinishRanking;
    @BindView(R.id.ll_finish_ranking)
    LinearLayout llFinishRanking;
    @BindView(R.id.tv_reply_ranking)
    TextView tvReplyRanking;
    @BindView(R.id.view_reply_ranking)
    View viewReplyRanking;
    @BindView(R.id.ll_reply_ranking)
    LinearLayout llReplyRanking;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.tv_year)
    TextView tvYear;
    private String title;
    private PullToRefreshListView listView;
    private ConsultPublicAdapter adapter;
    /**
     * Ranking kind, first taken from the "type" extra (default 0); 0 selects the reply tab and 1
     * the finish tab. It is sent with every request and given to the adapter.
     */
    private int type;
    private LoadingView loadingView;
    /**
     * Seconds since the epoch of the latest load, also saved under the "MYCONSULT" key.
     */
    private long lastRefreshTime;
    /**
     * Page the next pull-up asks for. It stays 0 until a first page loads with rows and is reset
     * to 0 when page 1 comes back empty; values of 1 or less make pull-up reload page 1.
     */
    private int nextPage;
    /**
     * The server's next-page flag from the last non-empty page; an empty later page sets it to
     * false.
     */
    private boolean hasNextPage;
    /**
     * 0 for month and 1 for year, matching tvMonth being selected in initData.
     */
    private int timeRange = 0;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Fields annotated with BindView are filled here, so this must run before tvMonth is used
        // on the lines below.
        ButterKnife.bind(this);
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", 0);
        tvMonth.setSelected(true);
    }

    @Override
    protected void initView() {
        StatusBarHelper.setStatusBarColor(activity, Color.WHITE, true);
        TextView leftText = findView(R.id.tv_left_icon);
        BgTool.setTextColorAndIcon(activity, leftText, R.string.text_icon_back, R.color.color_000000, true);
        leftText.setOnClickListener(this);

        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadingView.showLoading();
                // Retry restarts at page 1 with the current tab and range.
                loadPage(1);
            }
        });
        listView = findView(R.id.listView);
        listView.setPullLoadEnabled(true);
        listView.setScrollLoadEnabled(false);
        listView.setOnRefreshListener(this);
        adapter = new ConsultPublicAdapter(activity, type);
        listView.getRefreshableView().setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        // The first load goes through refreshRankingTab, so both the tab styling and the request
        // follow the type from the intent.
        refreshRankingTab();
    }

    /**
     * Ends both pull indicators on every success. A null response leaves the "more data" state as
     * it was.
     */
    private void onDataLoaded(ConsultPublicEntity data) {
        listView.onPullDownRefreshComplete();
        listView.onPullUpRefreshComplete();
        if (data != null && data.getData().getJnstat() != null) {
            listView.setHasMoreData(data.getData().getJnstat().isNextpage());
        }
        updateRefreshTime();
    }

    /***
     * 保存刷新时间
     */
    private void updateRefreshTime() {
        String freshDate = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // The label uses a formatted time, while the stored value is whole seconds; for example,
        // 12345678 ms is stored as 12345.
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(activity).saveKey("MYCONSULT", lastRefreshTime);
        listView.setLastUpdatedLabel(freshDate);
    }

    private void loadPage(final int page) {
        // Page size is fixed at 15, and the page number passed in counts from 1.
        ConsultApi2.getInstance().requestConsultPublicList(activity, type, timeRange, page, 15, new ConsultApi.PublicListCallback() {
            @Override
            public void onSuccess(ConsultPublicEntity data) {
                // onDataLoaded runs before the empty check so the pull indicators stop even when
                // no rows arrive.
                onDataLoaded(data);
                // A missing or empty first page clears the rows and shows the no-data state. An
                // empty later page keeps the rows and ends paging.
                if (data.getData().getJnstat() == null ||
                        data.getData().getJnstat().getData() == null ||
                        data.getData().getJnstat().getData().size() <= 0) {
                    if (page > 1) {
                        hasNextPage = false;
                        return;
                    }
                    adapter.clear();
                    nextPage = 0;
                    loadingView.showNoData();
                    return;
                }
                loadingView.hide();
                List<ConsultPublicEntity.DataBeanX.JnstatBean.DataBean> list = data.getData().getJnstat().getData();
                // Page 1 replaces the rows; later pages append to them.
                if (page == 1) {
                    adapter.clear();
                }
                adapter.addData(list);
                hasNextPage = data.getData().getJnstat().isNextpage();
                // Example: after page 1 loads, nextPage becomes 2, and a pull-up with hasNextPage
                // true asks for page 2.
                nextPage = page + 1;
            }

            @Override
            public void onFailure(String msg) {
                // Failure keeps whatever rows are shown but switches to the failed state, whose
                // retry reloads page 1.
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
                loadingView.showLoadFailed();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_consult_politics_public;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left_icon:
                finishActi(ConsultPoliticsPublicActivity.this, 1);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        loadPage(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // nextPage above 1 means at least one page has loaded with rows; otherwise pull-up acts as
        // a fresh first load and shows the loading state.
        if (nextPage > 1) {
            if (hasNextPage) {
                loadPage(nextPage);
            } else {
                // With no further pages, the indicators are closed here, because no request will
                // reach onDataLoaded.
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
                listView.setHasMoreData(false);
                ToastUtils.show(activity, activity.getString(R.string.dataisover));
            }
        } else {
            loadingView.showLoading();
            loadPage(1);
        }
    }

    @OnClick({R.id.ll_finish_ranking, R.id.ll_reply_ranking, R.id.tv_month, R.id.tv_year})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_finish_ranking:
                // Tab taps reload even when the current tab is tapped again, since no selection
                // check is made here.
                type = 1;
                refreshRankingTab();
                break;
            case R.id.ll_reply_ranking:
                type = 0;
                refreshRankingTab();
                break;
            case R.id.tv_month:
                // Tapping the range already selected does nothing. Switching updates both
                // selections, sets timeRange and reloads page 1 without showing the loading state.
                if (tvMonth.isSelected()) {
                    return;
                }
                tvMonth.setSelected(true);
                tvYear.setSelected(false);
                timeRange = 0;
                loadPage(1);
                break;
            case R.id.tv_year:
                if (tvYear.isSelected()) {
                    return;
                }
                tvMonth.setSelected(false);
                tvYear.setSelected(true);
                timeRange = 1;
                loadPage(1);
                break;
        }
    }

    /***
     * 刷新Tab
     */
    private void refreshRankingTab() {
        // The active tab gets DIMEN_18DP text in color_333333 and a visible indicator view. The
        // other tab gets DIMEN_15DP, color_666666 and an INVISIBLE indicator, which keeps its
        // space so the tabs don't shift.
        adapter.setType(type);

        tvReplyRanking.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(type == 0 ? R.dimen.DIMEN_18DP : R.dimen.DIMEN_15DP));
        tvReplyRanking.setTextColor(getResources().getColor(type == 0 ? R.color.color_333333 : R.color.color_666666));
        viewReplyRanking.setVisibility(type == 0 ? View.VISIBLE : View.INVISIBLE);

        tvFinishRanking.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(type == 1 ? R.dimen.DIMEN_18DP : R.dimen.DIMEN_15DP));
        tvFinishRanking.setTextColor(getResources().getColor(type == 1 ? R.color.color_333333 : R.color.color_666666));
        viewFinishRanking.setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
        loadingView.showLoading();
        loadPage(1);
    }
}
