/*
 * Lists the logged-in member's tip-offs through a BrokeListHelper that this activity subclasses
 * inline to supply the page request. The base class's hooks share state in order: initData reads
 * the category's page source from the intent, and initView needs that value when it builds the
 * helper. afterViewInit then loads settings and starts the first load. A guest gets a login prompt
 * in the loading view instead of a request, and onDestroy cancels what the helper still has in
 * flight.
 */
package com.drabetro.cloud.broken.activities;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.broken.BrokeListHelper;
import com.drabetro.cloud.broken.entities.BrokeListEntity;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;

/**
 * The member's own tip-offs, whatever their status, paged as the list scrolls. A tap opens the
 * tip-off. The extra "menuItem" is the category the user came from; its page source goes on to the
 * detail screen.
 */
public class BrokeMineActivity extends BaseActivity {
    /**
     * Null when the intent has no usable menuItem; it is handed to the helper as is.
     */
    private String pageSource;
    private LoadingView loadingView;
    private BrokeListHelper listHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_broke_mine;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Object menuItem = getIntent().getSerializableExtra("menuItem");
        // A missing extra is null and fails instanceof, so pageSource then stays null.
        if (menuItem instanceof BrokeMenuEntity.BrokeMenuItem) {
            pageSource = ((BrokeMenuEntity.BrokeMenuItem) menuItem).getPageSource();
        }
    }

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.broke_mine);
        loadingView = (LoadingView) findView(R.id.loading_view);
        listHelper = new BrokeListHelper(this, (PullToRefreshListView) findView(R.id.broke_listview), loadingView,
                pageSource, true) {
            @Override
            protected OpenCmsClient requestPage(int page, int pageSize, CmsSubscriber<BrokeListEntity> subscriber) {
                // The member id is read on each call, not once, so every page asks with the
                // current account.
                return CTMediaCloudRequest.getInstance().requestMyBrokeListData(page, pageSize,
                        AccountUtils.getMemberId(BrokeMineActivity.this), BrokeListEntity.class, subscriber);
            }
        };
    }

    @Override
    protected void afterViewInit() {
        listHelper.loadSetting();
        if (!AccountUtils.isLogin(this)) {
            loadingView.setNoDataLayout(R.string.please_login);
            return;
        }
        listHelper.reload();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // listHelper is only set in initView, so this check covers a destroy that comes before
        // initView ran.
        if (listHelper != null) {
            listHelper.cancelRequests();
        }
    }
}
