/*
 * Abstract news list built on BaseNewsItemFragment that adds a top recommend view reporting how
 * many items a refresh brought. That view is used only when saveRefreshTime holds, which needs the
 * view to exist and image preload to be enabled for the menu. Pull refresh is switched off after
 * the views are set up, then turned back on when the first page is requested or the tab pauses;
 * subclasses implement setRefreshEnabled for their own list view. First and next pages both load
 * through NewsDetailLoader with the current page and pageSize. A tip is shown once while the
 * stored version name is not "3.0.0".
 */
package com.drabetro.cloud.fragments;

import android.view.View;

import com.drabetro.cloud.helper.ImagePreloadHelper;
import com.drabetro.cloud.helper.NewsDetailLoader;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.ListTopRecommendView;
import com.drabetro.cloud.views.TipManager;
import com.drabetro.jnxw.R;
import com.drabetro.ctmediacloud.util.XmlUtils;

import java.util.List;

public abstract class YouLiaoNewsItemFragment<T extends View> extends BaseNewsItemFragment<T> {
    /**
     * Static and non-final, so these prefixes are shared by every instance and are returned
     * through getRefreshKeyPrefix and getFileKeyPrefix.
     */
    protected static String refreshKeyPrefix = "news_list_refresh_";
    protected static String fileKeyPrefix = "news_list_file_";
    protected ListTopRecommendView recommendView;

    @Override
    protected void initView(View view) {
        super.initView(view);
        recommendView = new ListTopRecommendView(currentActivity, 3000L);
        recommendView.setOnClickListener(null);
    }

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
        checkVersionTip();
        // Refresh stays off until requestFirstPage or onTabPauseFragment turns it back on.
        setRefreshEnabled(false);
    }

    @Override
    public void onRetry() {
        if (saveRefreshTime()) {
            recommendView.showLoading();
        }
        super.onRetry();
    }

    @Override
    protected void loadFirstPage() {
        // If a load is already running, the recommend view is not switched to loading, but the
        // base first-page load is still called.
        if (!loadingView.isLoading()) {
            if (saveRefreshTime()) {
                recommendView.showLoading();
            }
        }
        super.loadFirstPage();
    }

    @Override
    protected void requestFirstPage(NewsDetailLoader.DataCallback callback) {
        setRefreshEnabled(true);
        NewsDetailLoader.getInstance().loadNewsList(currentActivity, menuEntity, page, pageSize, callback);
    }

    @Override
    protected void requestNextPage(NewsDetailLoader.DataCallback callback) {
        NewsDetailLoader.getInstance().loadNewsList(currentActivity, menuEntity, page, pageSize, callback);
    }

    @Override
    protected void handleMenuEntity(MenuListEntity menuEntity) {
        if (menuEntity != null && menuEntity.getList() != null && menuEntity.getList().getLists() != null) {
            List<NewItem> lists = menuEntity.getList().getLists();
            if (saveRefreshTime()) {
                // E.g. 8 new items show a count of 8, and an empty list shows the
                // no-recommendation text; this runs before the base class handles the list.
                if (lists.size() > 0) {
                    recommendView.setRefreshText(lists.size());
                } else {
                    recommendView.setRefreshText(currentActivity.getString(R.string.no_news_recommend));
                }
            }
        }
        super.handleMenuEntity(menuEntity);
    }

    @Override
    protected void onLoadError(String status) {
        // When data is already shown, an error keeps the list, hides the loading view and stops
        // further paging; with no data, only status "4004" or "4000" shows the no-data screen, and
        // other statuses leave the loading view unchanged.
        if (hasData()) {
            loadingView.hide();
            pullRefreshView.setHasMoreData(false);
            return;
        }
        if ("4004".equals(status) || "4000".equals(status)) {
            loadingView.showNoData();
        }
    }

    @Override
    protected void onRefreshDone(boolean needUpdate, String status) {
        if (isRefreshing) {
            // Only during a refresh, and only for status "4004", is the recommend text replaced
            // with the no-recommendation message.
            if (saveRefreshTime() && "4004".equals(status)) {
                recommendView.setRefreshText(currentActivity.getString(R.string.no_news_recommend));
            }
        }
        super.onRefreshDone(needUpdate, status);
    }

    protected boolean saveRefreshTime() {
        return recommendView != null && ImagePreloadHelper.isPreloadEnabled(menuEntity);
    }

    protected abstract void setRefreshEnabled(boolean refreshEnabled);

    @Override
    public void onTabPauseFragment() {
        super.onTabPauseFragment();
        setRefreshEnabled(true);
    }

    //3.0.0版本检测提示
    private void checkVersionTip() {
        // Runs only for a visible fragment with a menu.
        if (menuEntity == null || !mUserVisible) return;

        String lastVersion = XmlUtils.getInstance(currentActivity).getKeyStringValue("VERSION_NAME", null);
        // A missing stored value also differs from "3.0.0", so the tip shows; saving "3.0.0"
        // afterwards stops it from showing again.
        if (!"3.0.0".equals(lastVersion) && ImagePreloadHelper.isPreloadEnabled(menuEntity)) {
            TipManager.getInstance().show(currentActivity);
            XmlUtils.getInstance(currentActivity).saveKey("VERSION_NAME", "3.0.0");
        }
    }

    @Override
    protected String getRefreshKeyPrefix() {
        return refreshKeyPrefix;
    }

    @Override
    protected String getFileKeyPrefix() {
        return fileKeyPrefix;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tip manager is a shared instance, so its tip is dismissed when this fragment is
        // destroyed.
        TipManager.getInstance().dismiss();
    }
}
