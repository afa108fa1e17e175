/*
 * Loads a paged list of readme video items for one module menu and content id and shows them two
 * per row in a pull-to-refresh grid. loadData picks the page number from the mode and sends one
 * request. handleResult then updates the loading view, the adapter and pageIndex for that same
 * mode and stamps the refresh time. The loadingView busy flag works as a shared lock: loadData
 * does nothing while it is set, and handleResult always clears it. Tapped items turn grey and are
 * marked read in the adapter.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.ReadmeVideoAdapter;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.ReadmeNewsItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.GridViewWithHeaderAndFooter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshGridView;

import java.util.ArrayList;

public class ReadmeVideoNewsActvity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBases.OnRefreshListener<GridViewWithHeaderAndFooter> {
    private String moduleMenuId;
    private String contentId;
    private String title;
    private ArrayList<String> readIds;
    private ReadmeVideoAdapter adapter;
    private PullToRefreshGridView refreshView;
    private GridViewWithHeaderAndFooter gridView;
    private LoadingView loadingView;

    private OpenCmsClient requestClient;

    /**
     * Next page to fetch on load-more; it becomes 2 after a successful initial load or refresh and
     * grows by one on each successful load-more.
     */
    private int pageIndex = 1;
    /**
     * Stored in seconds, so it is multiplied by 1000 before being formatted as a label.
     */
    private long lastFreshTime;
    private int menuId;
    private String pageSource;
    private static final int MODE_INITIAL = 1;
    private static final int MODE_REFRESH = 2;
    private static final int MODE_LOAD_MORE = 3;
    private final String FRESH_TIME_KEY = "readme_content_fresh_time";

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            moduleMenuId = getIntent().getStringExtra("module_menu_id");
            contentId = getIntent().getStringExtra("content_id");
            title = getIntent().getStringExtra("title");
            readIds = getIntent().getStringArrayListExtra("readIdList");
            // -2 is the fallback when the caller passes no "menu_id"; it is handed to the adapter
            // together with readIds.
            menuId = getIntent().getIntExtra("menu_id", -2);
            pageSource = getIntent().getStringExtra("pageSource");
        }
    }

    @Override
    protected void initView() {
        TitleView title = (TitleView) findView(R.id.title_view);
        title.setTitle(this.title);
        refreshView = (PullToRefreshGridView) findView(R.id.pull_grid_view);
        refreshView.setOnRefreshListener(this);
        // Further pages load when the grid is scrolled to the end, not by pulling up.
        refreshView.setScrollLoadEnabled(true);
        refreshView.setPullLoadEnabled(false);
        adapter = new ReadmeVideoAdapter(this, pageSource);
        gridView = refreshView.getRefreshableView();
        gridView.setOnItemClickListener(this);
        gridView.setNumColumns(2);
        gridView.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP));
        gridView.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP));
        gridView.setAdapter(adapter);
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadData(MODE_INITIAL);
            }
        });
    }

    @Override
    protected void afterViewInit() {
        lastFreshTime = XmlUtils.getInstance(this).getKeyLongValue(FRESH_TIME_KEY, 0L);
        String lastFreshTimeStr = TimerUtils.formatFreshDateTime(lastFreshTime * 1000L);
        refreshView.setLastUpdatedLabel(lastFreshTimeStr);

        loadData(MODE_INITIAL);
    }

    private void loadData(final int mode) {
        // Drops the call while a request is in flight, so a pull or scroll during a load cannot
        // start a second request.
        if (loadingView.isLoading()) return;
        if (mode != MODE_INITIAL) {
            // Refresh and load-more only set the busy flag and keep the grid visible; the initial
            // load shows the full-screen loading state.
            loadingView.setIsLoading(true);
        } else {
            loadingView.showLoading();
        }
        // Initial and refresh always ask for page 1; load-more asks for pageIndex, e.g. 2 right
        // after the first page arrived.
        int pageNumber = (mode == MODE_INITIAL || mode == MODE_REFRESH) ? 1 : pageIndex;
        requestClient = CTMediaCloudRequest.getInstance().requestReadmeContentList(moduleMenuId, contentId, pageNumber, ReadmeNewsItemEntity.class, new CmsSubscriber<ReadmeNewsItemEntity>(this) {
            @Override
            public void onSuccess(ReadmeNewsItemEntity entity) {
                handleResult(true, mode, entity, null);
            }

            @Override
            public void onFailure(String error) {
                handleResult(false, mode, null, error);
            }
        });
    }

    private void handleResult(boolean isSuccess, int mode, ReadmeNewsItemEntity entity, String error) {
        loadingView.setIsLoading(false);
        switch (mode) {
            case MODE_INITIAL:
                if (isSuccess) {
                    if (isListEmpty(entity)) {
                        loadingView.showNoData();
                    } else {
                        // After the first page arrives, 1 becomes 2, so the next load-more
                        // requests page 2.
                        pageIndex++;
                        loadingView.hide();
                        adapter.setList(this, entity.getLists());
                        adapter.setReadIds(readIds, menuId);
                    }
                } else {
                    loadingView.showLoadFailed();
                }
                break;
            case MODE_REFRESH:
                if (isSuccess && !isListEmpty(entity)) {
                    // Set directly to 2 rather than incremented, because the refresh replaced the
                    // list with page 1.
                    pageIndex = 2;
                    adapter.clear();
                    adapter.setList(this, entity.getLists());
                }
                break;
            case MODE_LOAD_MORE:
                // A failed or empty load-more leaves pageIndex and the list unchanged, so the next
                // scroll asks for the same page again.
                if (isSuccess && !isListEmpty(entity)) {
                    pageIndex++;
                    adapter.appendList(entity.getLists());
                }
                break;
            default:
                break;
        }
        // Runs for every result, success or failure, so the label reflects the last attempt.
        updateFreshTime();
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        // setHasMoreData changes only when a response body arrived; failures keep the previous
        // setting.
        if (entity != null) {
            refreshView.setHasMoreData(entity.isNextpage());
        }
    }

    private boolean isListEmpty(ReadmeNewsItemEntity entity) {
        return entity == null || entity.getLists() == null || entity.getLists().size() == 0;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<GridViewWithHeaderAndFooter> refreshView) {
        loadData(MODE_REFRESH);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<GridViewWithHeaderAndFooter> refreshView) {
        loadData(MODE_LOAD_MORE);
    }

    private void updateFreshTime() {
        String lastFreshTimeStr = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Saved in whole seconds to match what afterViewInit reads back and scales by 1000.
        lastFreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(this).saveKey(FRESH_TIME_KEY, lastFreshTime);
        if (refreshView != null)
            refreshView.setLastUpdatedLabel(lastFreshTimeStr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.readme_video_aty_layout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the most recent request can be cancelled, since each loadData call overwrites
        // requestClient.
        cancelApiRequest(requestClient);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView titleView = (TextView) view.findViewById(com.zt.player.R.id.title);
        if (titleView != null) {
            // The tapped row's title is greyed at once, and markRead records the position in the
            // adapter.
            titleView.setTextColor(getResources().getColor(com.zt.player.R.color.color_999999));
        }
        adapter.markRead(position);
    }
}
