/*
 * Shows the recommended accounts of one of two kinds in a grid under two tabs, and opens an
 * account's content screen on a tap. showType is the single entry point for a kind: it records the
 * type, marks the tab, cancels the running request, empties the grid and asks the server for that
 * kind's list. The answer then fills the shared accounts list. The stored type later decides which
 * id goes to the opened screen. Subclasses restyle the tab area by overriding initTabs and
 * selectTab.
 */
package com.drabetro.cloud.wechatandweibo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.TwoWeiEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.cloud.wechatandweibo.activity.WeiboPublicIDActivity;
import com.drabetro.cloud.wechatandweibo.adapter.TwoWeiAccountAdapter;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Home of the blog and public accounts (app 10018): two tabs, each a grid of the recommended
 * accounts of its kind (type 0 blog, 1 public). A tap opens the account's posts or articles.
 */
public class TwoWeiFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * The tab types, also sent to the opened screen as the type extra.
     */
    protected static final int TYPE_WEIBO = 0;
    protected static final int TYPE_WECHAT = 1;

    private TextView weiboTab;
    private TextView wechatTab;
    private LoadingView loadingView;
    private TwoWeiAccountAdapter adapter;
    private List<TwoWeiEntity.MetaData> accounts;
    private OpenCmsClient request;
    /**
     * The kind shown now; showType sets it, and the retry handler and item taps read it.
     */
    private int type = TYPE_WEIBO;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_two_wei;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        accounts = new ArrayList<>();
    }

    @Override
    protected void initView(View view) {
        // Runs before the grid is built; subclasses replace it with their own tab area.
        initTabs();
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // A retry reloads the kind that failed, not the first tab.
                showType(type);
            }
        });
        GridView gridView = (GridView) findView(R.id.two_wei_grid);
        gridView.setOnItemClickListener(this);
        adapter = new TwoWeiAccountAdapter(currentActivity, accounts);
        gridView.setAdapter(adapter);
    }

    /**
     * The title bar and the two tabs.
     */
    protected void initTabs() {
        TitleView titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.two_wei_title);
        weiboTab = (TextView) findView(R.id.two_wei_tab_weibo);
        wechatTab = (TextView) findView(R.id.two_wei_tab_wechat);
        weiboTab.setOnClickListener(this);
        wechatTab.setOnClickListener(this);
    }

    /**
     * Marks the tab of type as the selected one.
     */
    protected void selectTab(int type) {
        // The selected tab takes the theme color and the other a fixed color resource.
        int themeColor = ActivityUtils.getThemeColor(currentActivity);
        int normalColor = getResources().getColor(R.color.color_444444);
        weiboTab.setTextColor(type == TYPE_WEIBO ? themeColor : normalColor);
        wechatTab.setTextColor(type == TYPE_WECHAT ? themeColor : normalColor);
    }

    @Override
    protected void afterViewInit() {
        showType(TYPE_WEIBO);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.two_wei_tab_weibo) {
            showType(TYPE_WEIBO);
        } else if (view.getId() == R.id.two_wei_tab_wechat) {
            showType(TYPE_WECHAT);
        }
    }

    /**
     * Shows the recommended accounts of type, loading them again.
     */
    protected void showType(final int type) {
        this.type = type;
        selectTab(type);
        // The earlier tab's request is cancelled before the list is emptied, so switching tabs
        // leaves only the new kind's request running.
        cancelApiRequest(request);
        // The grid is emptied and redrawn first, so the old kind's accounts are not shown while
        // the new ones load.
        accounts.clear();
        adapter.notifyDataSetChanged();
        loadingView.showLoading();
        CmsSubscriber<TwoWeiEntity> subscriber = new CmsSubscriber<TwoWeiEntity>(currentActivity) {
            @Override
            public void onSuccess(TwoWeiEntity data) {
                // A null answer, a null list or an empty list all show the no-data state.
                if (data == null || data.getList() == null || data.getList().isEmpty()) {
                    loadingView.showNoData();
                    return;
                }
                loadingView.hide();
                // Appends to the list that showType emptied, so the list holds only this answer.
                accounts.addAll(data.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                loadingView.showLoadFailed();
            }
        };
        // Any type other than TYPE_WEIBO asks for the public account list.
        if (type == TYPE_WEIBO) {
            request = CTMediaCloudRequest.getInstance().requestWeiBoRecommendList(TwoWeiEntity.class, subscriber);
        } else {
            request = CTMediaCloudRequest.getInstance().requestWeChatRecommendList(TwoWeiEntity.class, subscriber);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps outside the list are ignored.
        if (position < 0 || position >= accounts.size()) {
            return;
        }
        TwoWeiEntity.MetaData account = accounts.get(position);
        Intent intent = new Intent(currentActivity, WeiboPublicIDActivity.class);
        // The id comes from the field for the current kind: the blog id on the first tab and the
        // public id on the second, with the type sent alongside.
        intent.putExtra("id", type == TYPE_WEIBO ? account.getWeiboid() : account.getWechatid());
        intent.putExtra("type", type);
        intent.putExtra("title", account.getName());
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending list request is cancelled when the fragment is destroyed.
        cancelApiRequest(request);
    }
}
