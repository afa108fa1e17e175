/*
 * Runs a keyword search over consultation items and shows the paged results in a pull-to-refresh
 * list. The keyboard's search action stores the trimmed keyword and requests page 1. When the list
 * reaches its end, onPullUpToRefresh asks for currentPage + 1, but only while the last response
 * said more pages exist. loadSearchResults shares keyword, currentPage, hasNextPage and the
 * adapter with these callbacks: a first-page response replaces the list and a later page appends
 * to it. Tapping a result marks it read and opens a detail screen when the network is available.
 */
package com.drabetro.cloud.consult.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.ConsultListAdapter;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.broken.entities.NewBrokeItem;
import com.drabetro.cloud.broken.entities.NewsBrokeItemEntity;
import com.drabetro.cloud.consult.entity.ConsultAreaListEntity;
import com.drabetro.cloud.dao.ReadedItemDao;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.jining.activity.ConsultDetailActivity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 问政搜索页
 */
public class ConsultSearchActivity extends BaseActivity implements
        TextWatcher, AdapterView.OnItemClickListener, TextView.OnEditorActionListener,
        PullToRefreshBases.OnRefreshListener<ListView> {

    private EditText searchEditText;
    private ImageView deleteSearchView;
    private TextView leftIconView;
    private TextView searchIconView;
    private PullToRefreshListView resultListView;
    private LoadingView loadingView;
    /**
     * Prefix for the pageSource extra passed to the detail screen; it is set only when the
     * launching intent carries an areaList entity.
     */
    private String pageSource;
    /**
     * Trimmed search text, overwritten on every editor action, search or not; later pages are
     * requested with whatever value it holds at that moment.
     */
    private String keyword;
    /**
     * One-based number of the last page that returned data; it is reset to 1 when a first-page
     * search comes back empty.
     */
    private int currentPage = 1;
    /**
     * Items requested per page, sent with every search request.
     */
    private int pageSize = 15;
    private ConsultListAdapter adapter;
    /**
     * The nextpage flag from the latest non-empty response; onPullUpToRefresh checks it before
     * asking for another page.
     */
    private boolean hasNextPage;
    /**
     * Backing list handed to the adapter when the adapter is built.
     */
    private List<NewBrokeItem> newsItems;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_search_consult;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        // The clear button empties the field and hides itself; setText also triggers
        // afterTextChanged, which hides it again for empty text.
        switch (v.getId()) {

            case R.id.tv_left_icon:
                finishActi(this, 1);
                break;
            case R.id.delete_search:
                searchEditText.setText("");
                deleteSearchView.setVisibility(View.INVISIBLE);
                break;

        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The areaList extra is optional; without it pageSource stays unset.
        ConsultAreaListEntity groupEntity = (ConsultAreaListEntity) intent.getSerializableExtra("areaList");
        if (groupEntity != null) {
            pageSource = groupEntity.getPageSource();
        }
    }

    @Override
    protected void initView() {
        StatusBarHelper.setStatusBarColor(this, -1, true);
        leftIconView = (TextView) findView(R.id.tv_left_icon);
        BgTool.setTextColorAndIcon(this, leftIconView, R.string.text_icon_back, R.color.color_000000, true);
        searchIconView = (TextView) findView(R.id.tv_search_icon);
        BgTool.setTextColorAndIcon(this, searchIconView, R.string.text_icon_search,
                com.zt.player.R.color.color_999999, true);
        searchEditText = (EditText) findView(R.id.et_search);
        deleteSearchView = (ImageView) findView(R.id.delete_search);
        loadingView = (LoadingView) findView(R.id.loading_view);
        resultListView = (PullToRefreshListView) findView(R.id.search_listview);
    }

    @Override
    protected void afterViewInit() {
        leftIconView.setOnClickListener(this);
        deleteSearchView.setOnClickListener(this);
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnEditorActionListener(this);

        newsItems = new ArrayList<NewBrokeItem>();
        adapter = new ConsultListAdapter(activity, newsItems, true);
        // Pull-down and pull-up gestures are off, so scroll-to-end loading is the only way more
        // pages are requested.
        resultListView.setPullRefreshEnabled(false);
        resultListView.setPullLoadEnabled(false);
        resultListView.setScrollLoadEnabled(true);
        resultListView.setOnRefreshListener(this);
        // A BitmapDrawable without a bitmap draws nothing, so list rows show no selection
        // highlight.
        resultListView.getRefreshableView().setSelector(new BitmapDrawable());
        resultListView.getRefreshableView().setAdapter(adapter);
        resultListView.getRefreshableView().setOnItemClickListener(this);
        // The list stays hidden until a search returns data.
        resultListView.setVisibility(View.GONE);
    }

    /**
     * Page 1 starts a new search and shows the loading view; higher pages append. currentPage
     * moves only when a page returns data, so a failed or empty later page is requested again with
     * the same number.
     */
    protected void loadSearchResults(final int page) {
        if (page == 1) {
            loadingView.showLoading();
            // Re-arms the list footer, which onPullUpToRefresh may have marked as having no more
            // data during a previous search.
            resultListView.setHasMoreData(true);
        }
        CTMediaCloudRequest.getInstance().requestConsultSearchList(pageSize, page, keyword,
                NewsBrokeItemEntity.class, new CmsSubscriber<NewsBrokeItemEntity>(this) {
                    @Override
                    public void onSuccess(NewsBrokeItemEntity result) {
                        handleSearchResult(result);

                    }

                    public void handleSearchResult(NewsBrokeItemEntity result) {
                        // Both refresh indicators are stopped, whichever one started the load.
                        resultListView.onPullDownRefreshComplete();
                        resultListView.onPullUpRefreshComplete();
                        // A null or empty data list counts as no results. On a later page
                        // hasNextPage and currentPage then stay unchanged.
                        if (result.getData() != null && result.getData().size() > 0) {
                            loadingView.hide();
                            if (page == 1) {
                                // The old results are cleared only once the first page has arrived.
                                adapter.clear();
                            }
                            resultListView.setVisibility(View.VISIBLE);
                            // Example: page 2 returned with nextpage false sets hasNextPage to
                            // false, so the next scroll to the end shows the data-is-over toast
                            // instead of requesting page 3.
                            hasNextPage = result.isNextpage();
                            currentPage = page;
                            // This local shadows the newsItems field; the items reach the list
                            // through the adapter.
                            List<NewBrokeItem> newsItems = result.getData();
                            adapter.addAll(newsItems);
                        } else {
                            // An empty first page clears the previous search's rows, hides the
                            // list and shows the no-data state.
                            if (page == 1) {
                                adapter.clear();
                                hasNextPage = false;
                                currentPage = 1;
                                resultListView.setVisibility(View.GONE);
                                loadingView.showNoData();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        resultListView.onPullDownRefreshComplete();
                        resultListView.onPullUpRefreshComplete();
                        // Only a first-page failure switches the screen to the failure state. A
                        // failed later page only stops the footer, and because currentPage is
                        // unchanged, the next scroll requests the same page again.
                        if (page == 1) {
                            loadingView.showLoadFailed();
                        }
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // Example: after page 1 returns with nextpage true, currentPage is 1 and this requests
        // page 2.
        if (hasNextPage) {
            loadSearchResults(currentPage + 1);
        } else {
            resultListView.onPullDownRefreshComplete();
            resultListView.onPullUpRefreshComplete();
            // Marks the footer as exhausted until the next first-page search re-arms it.
            resultListView.setHasMoreData(false);
            showToast(R.string.dataisover);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        keyword = searchEditText.getText().toString().trim();
        // Only the search action with non-blank text starts a search; returning false leaves the
        // event unconsumed for the editor's default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!StringUtils.isEmpty(keyword)) {
                loadSearchResults(1);
            }
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Blank or whitespace-only text hides the clear button.
        if (searchEditText.getText().toString().trim().length() == 0) {
            deleteSearchView.setVisibility(View.INVISIBLE);
        } else {
            deleteSearchView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewBrokeItem newsItem = null;
        // Click positions count header rows, so they are subtracted to get the adapter index; with
        // one header, position 3 maps to item 2.
        if (resultListView.getRefreshableView().getHeaderViewsCount() != 0) {
            newsItem = adapter.getItem(
                    position - resultListView.getRefreshableView().getHeaderViewsCount());
        } else {
            newsItem = adapter.getItem(position);
        }
        // Without network the item is neither marked read nor opened.
        if (AppUtil.isNetworkAvailable(activity)) {
            NewItem item = new NewItem();
            item.setContentid(newsItem.getReportid());
            ReadedItemDao.markRead(activity, view, item);
            Intent intent = new Intent(activity, ConsultDetailActivity.class);
            // The detail screen receives cid, while the read mark above is keyed by reportid.
            intent.putExtra("contentid", newsItem.getCid());
            // The item title is appended as a new path segment: a prefix "News" and a title
            // "Roads" give "News/Roads".
            intent.putExtra("pageSource", pageSource + "/" + newsItem.getTitle());
            activity.startActivity(intent);
            AnimationUtil.setActivityAnimation(activity, 0);
        } else {
            ToastUtils.show(activity, activity.getString(R.string.nonet));
        }


    }

}
