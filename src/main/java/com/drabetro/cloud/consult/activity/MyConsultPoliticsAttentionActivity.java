/*
 * Shows a paged, pull-to-refresh list of the consultations the signed-in member follows, and opens
 * the detail screen for a tapped item. initData reads the account and the page source, initView
 * wires the adapter, the refresh and load-more listener and item clicks, and afterViewInit starts
 * the first load. Refresh and load-more both go through loadList, whose callbacks share page,
 * lastPage and items with it: the first page replaces items and later pages append to them. The
 * server's next-page flag sets lastPage, which stops further requests until the next refresh.
 */
package com.drabetro.cloud.consult.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.broken.entities.NewBrokeItem;
import com.drabetro.cloud.broken.entities.NewsBrokeItemEntity;
import com.drabetro.cloud.consult.helper.ConsultMessageHelper;
import com.drabetro.cloud.consult.adapter.MyConsultPoliticsAttentionAdapter;
import com.drabetro.cloud.dao.ReadedItemDao;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.jining.activity.ConsultDetailActivity;
import com.drabetro.cloud.views.EmptyRecyclerView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class MyConsultPoliticsAttentionActivity extends BaseActivity {

    /**
     * loadList sends this account's member id with every request.
     */
    private AccountEntity account;
    /**
     * Prefix for the pageSource extra handed to the detail screen; both the start-data handler and
     * the intent extra assign it, and whichever runs last decides its value.
     */
    private String pageSource;
    @BindView(R.id.tv_left_icon)
    TextView tvLeftIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.recyclerview)
    EmptyRecyclerView recyclerview;
    @BindView(R.id.smart_refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    /**
     * Index of the first page; the callbacks compare page against it to decide between replacing
     * and appending items.
     */
    private final int startPage = 0;
    private int page = 0;
    /**
     * Set from the response's next-page flag; while it is true loadList sends no request.
     */
    private boolean lastPage = false;
    private int pageSize = 15;
    /**
     * Backing list for the adapter; item clicks index into it by adapter position, so every change
     * is followed by notifyDataSetChanged.
     */
    private List<NewBrokeItem> items = new ArrayList<>();
    private MyConsultPoliticsAttentionAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_my_consult_politics_attention;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        StatusBarHelper.setStatusBarColor(this, Color.WHITE, true);
        tvTitle.setText(R.string.my_attention);
        tvTitle.setTextColor(Color.BLACK);
        BgTool.setTextColorAndIcon(this, tvLeftIcon, R.string.text_icon_back, R.color.color_000000, true);
        account = AccountUtils.getAccountEntity(this);
        // Message code 1024 carries a ConsultStartDataEntity whose page source replaces the
        // current value; a null payload leaves pageSource as it was.
        ConsultMessageHelper.requestStartData(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1024) {
                    ConsultStartDataEntity startData = (ConsultStartDataEntity) msg.obj;
                    if (startData != null) {
                        pageSource = startData.getPageSource();
                    }
                }
            }
        });
        // If the handler has already run, this intent extra replaces the value it set.
        pageSource = getIntent().getStringExtra("pageSource");
    }

    @Override
    protected void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        adapter = new MyConsultPoliticsAttentionAdapter(this, items, true);
        recyclerview.setAdapter(adapter);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advances the page index before loading; loadList checks lastPage only
                // afterwards, and refresh resets the index to startPage.
                page++;
                loadList();
            }
        });

        adapter.setItemClickListener(new MyConsultPoliticsAttentionAdapter.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                NewBrokeItem item = items.get(position);
                NewItem newItem = new NewItem();
                // The read marker is keyed on the report id, while the detail screen below is
                // opened with the politics id.
                newItem.setContentid(item.getReportid());
                //保存访问过的新闻
                ReadedItemDao.markRead(MyConsultPoliticsAttentionActivity.this, view, newItem);

                Intent intent = new Intent(MyConsultPoliticsAttentionActivity.this, ConsultDetailActivity.class);
                intent.putExtra("contentid", item.getPiliticsid() + "");
                // Appends the item title to the page source, so a source of Mine and a title of
                // Roads give Mine/Roads.
                intent.putExtra("pageSource", pageSource + "/" + item.getTitle());
                startActivity(intent);
                AnimationUtil.setActivityAnimation(MyConsultPoliticsAttentionActivity.this, 0);
            }
        });
    }

    @Override
    protected void afterViewInit() {
        // The first load goes through the same reset path as a pull-to-refresh.
        refresh();
    }


    private void refresh() {
        page = startPage; //重置刷新起始页
        // Clearing lastPage lets a refresh request again after the list has reached its end.
        lastPage = false;
        loadList();
    }

    private void loadList() {
        if (lastPage) {  //判断是否已加载全部数据
            showToast("已经加载全部数据");
            return;
        }
        // Asks for pageSize (15) items of the current page for this member; the response arrives
        // in the subscriber below.
        CTMediaCloudRequest.getInstance().requestConsultMyAttentionList(account.getMemberid(), pageSize, page, NewsBrokeItemEntity.class,
                new CmsSubscriber<NewsBrokeItemEntity>(this) {
                    @Override
                    public void onSuccess(NewsBrokeItemEntity newsBrokeItemEntity) {
                        handleResult(newsBrokeItemEntity);
                    }

                    public void handleResult(NewsBrokeItemEntity result) {
                        // Stops both indicators, since this one path serves refresh and load-more
                        // alike.
                        stopRefreshing();
                        // A response with nextpage false marks the end, so the next load-more
                        // shows the all-loaded toast instead of requesting.
                        lastPage = !result.isNextpage();
                        // Page 0 means this result belongs to a refresh, so old items are dropped;
                        // the result for page 2 is appended after pages 0 and 1.
                        if (page == startPage) {
                            items.clear();
                        }
                        // A null or empty item list adds nothing, which after a refresh leaves the
                        // list empty.
                        if (result.getItems() != null && result.getItems().size() > 0) {
                            items.addAll(result.getItems());
                        }
                        adapter.notifyDataSetChanged();
                        // The empty view is attached only once a result or a failure has arrived.
                        recyclerview.setEmptyView(llEmpty);
                    }

                    @Override
                    public void onFailure(String e) {
                        stopRefreshing();
                        // A failed refresh clears the old list, while a failed load-more keeps the
                        // pages already shown; either way the error text appears as a toast.
                        if (page == startPage) {
                            items.clear();
                        }
                        ToastUtils.show(MyConsultPoliticsAttentionActivity.this, e);
                        adapter.notifyDataSetChanged();
                        recyclerview.setEmptyView(llEmpty);
                    }
                });
    }

    public void stopRefreshing() {
        // Both finishers are called because nothing records which gesture started the request.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onClick(View view) {
    }

    @OnClick({R.id.tv_left_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left_icon:
                finishActi(this, 1);
                break;
        }
    }
}
