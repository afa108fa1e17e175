/*
 * Shows a paged list of consultation items in a pull-to-refresh list and opens
 * ConsultDetailActivity for a tapped row. loadData serves both refresh and paging. A refresh
 * replaces the adapter contents with page 1, while a later page appends. Each successful reply
 * sets currentPage and hasNextPage, which decide what the next pull-up asks for. Each success also
 * closes the pull indicators and stores the refresh time.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.adapters.ConsultListAdapter;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.broken.entities.NewBrokeItem;
import com.drabetro.cloud.broken.entities.NewsBrokeItemEntity;
import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.jining.activity.ConsultDetailActivity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;

public class ConsultListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener,
        PullToRefreshBases.OnRefreshListener<ListView> {

    private LoadingView loadingView;
    private PullToRefreshListView listView;
    private ConsultListAdapter adapter;

    /**
     * Copied from the last successful reply's isNextpage flag.
     */
    private boolean hasNextPage;
    /**
     * The next page to request. It stays 0 until the first success, so an early pull-up reloads
     * page 1 instead of paging.
     */
    private int currentPage;
    private String title;
    private long lastUpdateTime;
    @Override
    protected void initData(Bundle params) {
        title = getIntent().getStringExtra("title");

    }

    @Override
    protected void initView() {

        StatusBarHelper.setStatusBarColor(activity, Color.WHITE, true);
        RelativeLayout titleLayout = (RelativeLayout) findView(R.id.title_layout);
        titleLayout.setBackgroundColor(Color.WHITE);
        // This view gets the back icon, and onClick finishes the screen when it is tapped.
        TextView indicatorLeft = (TextView) findView(R.id.tx_indicatorright);
        TextView txIndicatorCentra = (TextView) findView(R.id.tx_indicatorcentra);
        txIndicatorCentra.setText(title);
        txIndicatorCentra.setTextColor(Color.BLACK);

        BgTool.setTextColorAndIcon(activity, indicatorLeft, R.string.text_icon_back,
                R.color.color_000000, true);
        indicatorLeft.setOnClickListener(this);
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
            }
        });
        listView = (PullToRefreshListView) findView(R.id.listView);
        // Older pages load only by an explicit pull-up; scrolling to the end does not trigger a
        // load.
        listView.setPullLoadEnabled(true);
        listView.setScrollLoadEnabled(false);
        listView.setOnRefreshListener(this);
        adapter = new ConsultListAdapter(activity);
        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().setOnItemClickListener(this);
        loadingView.showLoading();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        loadData(true, 1);
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // currentPage above 1 means at least one page has loaded, so paging can continue.
        if (currentPage > 1) {
            if (hasNextPage)
                loadData(false, currentPage);
            else {
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
                listView.setHasMoreData(false);
                ToastUtils.show(activity, activity.getString(R.string.dataisover));
            }
        } else loadData(true, 1);
    }

    @Override
    protected void afterViewInit() {
        loadData(true, 1);
    }


    private void loadData(final boolean refresh, final int page) {

        CTMediaCloudRequest.getInstance().requestConsultMainList( 15,page,1,NewsBrokeItemEntity.class, new CmsSubscriber<NewsBrokeItemEntity>(activity) {
            @Override
            public void onSuccess(NewsBrokeItemEntity entity) {
                // Indicators are closed and the time is stored before the data is checked, so this
                // also happens when data is null.
                finishLoad(entity);
                if (refresh) {
                    if (entity.getData() != null) {
                        loadingView.hide();
                        hasNextPage = entity.isNextpage();
                        // Example: a successful page 1 sets currentPage to 2 for the next pull-up.
                        currentPage = page + 1;
                        adapter.clear();
                        adapter.addAll(entity.getData());
                    } else {
                        // A refresh with no data shows the no-data state but does not clear rows
                        // already in the adapter.
                        loadingView.showNoData();
                    }
                } else {
                    if (entity.getData() != null) {
                        loadingView.hide();
                        hasNextPage = entity.isNextpage();
                        currentPage = page + 1;
                        adapter.addAll(entity.getData());
                    } else {
                        // An append with no data shows the empty state only when nothing has
                        // loaded at all.
                        if (adapter.getCount() == 0)
                            loadingView.showNoData();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // Failures close both indicators and show the failed state, but leave currentPage
                // and hasNextPage as they were.
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
                loadingView.showLoadFailed();
            }
        });

    }

    private void finishLoad(NewsBrokeItemEntity entity) {
        this.listView.onPullDownRefreshComplete();
        this.listView.onPullUpRefreshComplete();
        // Only turns more-data off when the reply says there is no next page; nothing in this
        // class turns it back on.
        if (entity != null && !entity.isNextpage())
            this.listView.setHasMoreData(false);
        updateLastUpdateTime();
    }

    /**
     * 更新刷新时间
     */
    private void updateLastUpdateTime() {
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Stores seconds since the epoch under the key MYCONSULT, while the label shows the time
        // in milliseconds formatted.
        lastUpdateTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(this.activity).saveKey("MYCONSULT", lastUpdateTime);
        listView.setLastUpdatedLabel(label);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The tapped row's position indexes the adapter's list directly, and the item's cid is
        // passed on as contentid.
        NewBrokeItem item = adapter.getList().get(position);
        Intent intent = new Intent();
        intent.setClass(activity, ConsultDetailActivity.class);
        intent.putExtra("contentid", item.getCid());
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back view has this activity registered as its click listener.
        if (id == R.id.tx_indicatorright)
            finishActi(activity, 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_consult_list;
    }
}
