/*
 * Shows a paged, pull-to-refresh list of hot consultation items, with the list variant taken from
 * the launching intent's "type" and "listid" extras. Every load (first, retry, pull-down or
 * pull-up) goes through loadPage. Its callback first stops the refresh animations via
 * onDataLoaded, then appends rows to the adapter, or replaces them when page 1 arrives. nextPage
 * and hasNextPage are set only by a successful, non-empty response, and they decide what the next
 * pull-up does. Page 1 is also serialized to JSON and saved in preferences under a key chosen by
 * type, and tapping a row opens the news detail screen.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.adapters.HotConsultAdapter;
import com.drabetro.cloud.api.ConsultApi;
import com.drabetro.cloud.api.ConsultApi2;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.HotConsultPoliticsEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HotConsultPoliticsActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBases.OnRefreshListener<ListView> {

    private List<HotConsultPoliticsEntity.DataBeanX.HotlistBean.DataBean> dataList = new ArrayList<>();
    private PullToRefreshListView listView;
    private HotConsultAdapter adapter;
    private LoadingView loadingView;
    /**
     * Page to request on the next pull-up. It is 0 until the first non-empty page arrives, then
     * that page plus one.
     */
    private int nextPage;
    /**
     * Copied from the next-page flag of the last non-empty response.
     */
    private boolean hasNextPage;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private String title;
    /**
     * Time of the last refresh in seconds, not milliseconds.
     */
    private long lastUpdateTime;
    /**
     * 1 and 2 select the weekly and help cache keys; 0 or any other value selects the default key.
     */
    private int type;
    private int listId;

    @Override
    protected int getLayoutId() {
        return R.layout.act_hot_consult_politics;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Missing int extras default to 0, so type falls back to the default list and cache key.
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", 0);
        listId = getIntent().getIntExtra("listid", 0);
    }

    @Override
    protected void initView() {
        StatusBarHelper.setStatusBarColor(this.activity, Color.WHITE, true);
        ((RelativeLayout) findView(R.id.title_layout)).setBackgroundColor(Color.WHITE);
        TextView mBack = (TextView) findView(R.id.tx_indicatorright);
        TextView mtitle = (TextView) findView(R.id.tx_indicatorcentra);
        mtitle.setText(title);
        // One editor is kept for the activity's lifetime and reused for every first-page save.
        preferences = getSharedPreferences("consult_politics_config", Context.MODE_PRIVATE);
        editor = preferences.edit();
        mtitle.setTextColor(Color.BLACK);
        BgTool.setTextColorAndIcon(activity, mBack, R.string.text_icon_back, R.color.color_000000, true);
        mBack.setOnClickListener(this);
        listView = (PullToRefreshListView) findView(R.id.ptr_listview);
        // More rows load through the pull-up gesture only; reaching the end by scrolling does not
        // trigger a load.
        listView.setPullLoadEnabled(true);
        listView.setScrollLoadEnabled(false);
        listView.getRefreshableView().setOnItemClickListener(this);
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadingView.showLoading();
                // A retry always starts over from the first page.
                loadPage(1);
            }
        });
        listView.setOnRefreshListener(this);
        adapter = new HotConsultAdapter(activity);
        listView.getRefreshableView().setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        // The cached first page is read but not shown
        switch (type) {
            default:
                preferences.getString("consult_politics_config", "");
                break;
            case 1:
                preferences.getString("consult_politics_weekly_config", "");
                break;
            case 2:
                preferences.getString("consult_politics_help_config", "");
                break;
        }
        // The first request is always page 1.
        loadPage(1);
    }

    private void loadPage(final int page) {
        // Requests 15 items per page; the callback captures page, so responses are handled by the
        // page they asked for.
        ConsultApi2.getInstance().requestHotConsultPolitics(activity, page, 15, type, listId, new ConsultApi.HotConsultCallback() {
            @Override
            public void onSuccess(HotConsultPoliticsEntity entity) {
                // Runs before the empty check, so the refresh indicators stop even when the
                // response is null or empty.
                onDataLoaded(entity);
                if (entity != null && entity.getData() != null && entity.getData().getHotlist() != null && entity.getData().getHotlist().getData().size() > 0) {
                    loadingView.hide();
                    hasNextPage = entity.getData().getHotlist().isNextpage();
                    // For example, after page 1 succeeds nextPage becomes 2, which lets the next
                    // pull-up fetch page 2.
                    nextPage = page + 1;
                    List<HotConsultPoliticsEntity.DataBeanX.HotlistBean.DataBean> data = entity.getData().getHotlist().getData();
                    if (page == 1) {
                        // Only the first page is cached, and each cache write overwrites the
                        // previous one for the same type.
                        String json = JSON.toJSON(data).toString();
                        switch (type) {
                            default:
                                editor.putString("consult_politics_config", json);
                                break;
                            case 1:
                                editor.putString("consult_politics_weekly_config", json);
                                break;
                            case 2:
                                editor.putString("consult_politics_help_config", json);
                                break;
                        }
                        // commit writes synchronously, before the adapter is updated.
                        editor.commit();
                        // Clearing before the add keeps a pull-down refresh from duplicating rows.
                        adapter.clear();
                    }
                    adapter.addData(data);
                } else {
                    loadingView.showNoData();
                }
            }

            @Override
            public void onFailure(String str) {
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
                // Failures on later pages keep the rows already shown and only stop the
                // animations.
                if (page == 1) {
                    loadingView.showLoadFailed();
                }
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
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        loadPage(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // nextPage is above 1 only after a successful page, so before that a pull-up restarts from
        // page 1 with the full loading view.
        if (nextPage > 1) {
            if (hasNextPage) {
                loadPage(nextPage);
            } else {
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

    private void onDataLoaded(HotConsultPoliticsEntity entity) {
        listView.onPullDownRefreshComplete();
        listView.onPullUpRefreshComplete();
        // More data is switched off only when the response explicitly reports no next page;
        // nothing here switches it back on.
        if (entity != null && entity.getData() != null && entity.getData().getHotlist() != null
                && !entity.getData().getHotlist().isNextpage()) {
            listView.setHasMoreData(false);
        }
        updateRefreshTime();
    }

    private void updateRefreshTime() {
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Stored under the "MYCONSULT" key as seconds, while the label is formatted from the
        // millisecond clock.
        lastUpdateTime = (System.currentTimeMillis() / 1000);
        XmlUtils.getInstance(activity).saveKey("MYCONSULT", lastUpdateTime);
        listView.setLastUpdatedLabel(label);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is used directly as an index into the adapter's list.
        HotConsultPoliticsEntity.DataBeanX.HotlistBean.DataBean itemEntity = adapter.getList().get(position);
        NewItem item = new NewItem();
        // The numeric content id is turned into a string for NewItem.
        item.setContentid(itemEntity.getContentid()+"");
        item.setTitle(itemEntity.getTitle());
        item.setAppid(itemEntity.getAppid());
        Intent intent = new Intent();
        intent.putExtra("newItem", item);
        ActivityUtils.startNewsDetailActivity(this, new Intent(), new Bundle(), item,getPageSource(), position);
    }

    /**
     * Subclasses can override this to report a different page source to the detail screen.
     */
    protected int getPageSource() {
        return 0;
    }
}
