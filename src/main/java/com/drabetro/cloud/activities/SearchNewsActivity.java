/*
 * Runs a paged keyword search over news and shows the results in a list that loads more as it
 * scrolls, with a hot-words panel shown while no results are displayed. A search starts from the
 * keyboard's search action or a tapped hot word, and the loading view's retry repeats it; each of
 * these calls loadNewsList for page 1 with the current keyword, and scrolling to the end asks for
 * the next page until totalPages is reached. loadNewsList disables the input while a request is
 * out and hands the response to a subscriber that either replaces or appends adapter items.
 * Tapping a result marks it read, caches the current list and position, then opens the detail
 * screen.
 */
package com.drabetro.cloud.activities;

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

import com.drabetro.cloud.helper.NewsCache;
import com.drabetro.cloud.adapters.NewsListAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.dao.ReadedItemDao;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.statistics.StatisticsManager;
import com.drabetro.cloud.views.HotWordsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.zt.player.ListVideoOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：搜索新闻的页面
 */
public class SearchNewsActivity extends BaseActivity implements
        TextWatcher, AdapterView.OnItemClickListener, TextView.OnEditorActionListener,
        PullToRefreshBases.OnRefreshListener<ListView>{
    protected PullToRefreshListView listView;
    protected EditText searchInput;
    protected ImageView cleanButton;
    /**
     * Page of the last successful response; it is set only in the success handler, so a failed
     * next-page request leaves it unchanged.
     */
    protected int currentPage = 1;
    protected int pageSize = 15;
    /**
     * Page count computed on each fresh search; it is 0 until the first success, so a scroll load
     * before then takes the no-more-data branch (1 < 0 is false).
     */
    protected int totalPages;
    /**
     * Query sent with every request, including next pages and retries; it is set only on the
     * search action or a hot-word tap, so typing alone does not change it.
     */
    protected String keyword;
    protected NewsListAdapter adapter;
	/**
	 * Backing list handed to the adapter when createAdapter builds it.
	 */
	protected List<NewItem> newsItems = new ArrayList<NewItem>();
    private TextView searchIcon;
    private LoadingView loadingView;
    private HotWordsView hotWordsView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                closeKeyboard();
                finishActi(this, 1);
                break;
            case R.id.searchnews_clean:
                // Clearing the text brings back the hot-words panel and hides the results, but
                // keyword keeps its previous value.
                searchInput.setText("");
                hotWordsView.setHotWordsViewVisible(View.VISIBLE);
                listView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_search_news;
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.search_news);
        findView(R.id.title_left).setOnClickListener(this);
        searchInput = (EditText) findView(R.id.searchnews_input);
        searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(this);
        searchIcon = (TextView) findView(R.id.tv_search_icon);
        BgTool.setTextColorAndIcon(this, searchIcon, R.string.txicon_search, com.zt.player.R.color.color_999999, true);
        searchIcon.setOnClickListener(this);
        cleanButton = (ImageView) findView(R.id.searchnews_clean);
        cleanButton.setOnClickListener(this);
        // Clean button and result list start hidden, so only the hot-words panel shows before a
        // search.
        cleanButton.setVisibility(View.GONE);
        listView = (PullToRefreshListView) findView(R.id.searchnews_listview);
        listView.setVisibility(View.GONE);

        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry always restarts at page 1 with the current keyword, replacing the list
                // instead of appending.
                loadNewsList(true, 1);
            }
        });

        hotWordsView = (HotWordsView) findView(R.id.hot_words_view);
        hotWordsView.setOnSearchItemClickListener(new HotWordsView.OnSearchItemClickListener() {
            @Override
            public void onSearchItemClick(String key) {
                // keyword is set before the text, so the request uses the tapped word; setText
                // also triggers onTextChanged, which shows the clean button.
                keyword = key;
                searchInput.setText(keyword);
                loadNewsList(true, 1);
            }
        });
    }

    @Override
    protected void afterViewInit() {
        listView.setPullRefreshEnabled(false);
        listView.setPullLoadEnabled(false);
        // Only scroll loading is on; the refresh listener registered next receives the next-page
        // requests.
        listView.setScrollLoadEnabled(true);
        listView.setOnRefreshListener(this);
        listView.setOnScrollListener(new ListVideoOnScrollListener(imageLoader, true, true, listView.getRefreshableView()));
        // Must run after listView is found, since createAdapter passes its inner list view to the
        // adapter.
        adapter = createAdapter();
        listView.getRefreshableView().setSelector(new BitmapDrawable());
        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().setOnItemClickListener(this);
    }

    /**
     * Protected hook for building the list adapter over newsItems.
     */
    protected NewsListAdapter createAdapter() {
        return new NewsListAdapter(this, newsItems, listView.getRefreshableView());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // Example: total 40 with page size 15 gives totalPages 3; once currentPage is 3 the else
        // branch stops loading, marks no more data and shows a toast.
        if (currentPage < totalPages) {
            loadNewsList(false, currentPage + 1);
        } else {
            listView.onPullDownRefreshComplete();
            listView.onPullUpRefreshComplete();
            listView.setHasMoreData(false);
            showToast(R.string.dataisover);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimmed check, so input of only spaces keeps the clean button hidden.
        if (searchInput.getText().toString().trim().equals("")) {
            cleanButton.setVisibility(View.GONE);
        } else {
            cleanButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Without network only a toast is shown; the item is neither marked read nor opened.
        if (AppUtil.isNetworkAvailable(this)) {
            NewItem entity = (NewItem) parent.getAdapter()
                    .getItem(position);
            ReadedItemDao.markRead(this,view,entity);
            NewsItemEntity newsEntity = buildNewsEntity(position);
            // The whole current list and the tapped position are stored in the shared NewsCache
            // before the detail screen starts.
            NewsCache.getInstance().setNewsItemEntity(newsEntity);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            ActivityUtils.startNewsDetailActivity(this, intent, bundle, entity, true);
        } else {
            showToast(R.string.nonet);
        }
    }

    /**
     * Wraps the adapter's current items together with the index passed to onItemClick.
     */
    protected NewsItemEntity buildNewsEntity(int position) {
        NewsItemEntity entity = new NewsItemEntity();
        List<NewItem> entities = adapter.getItems();
        entity.setPosition(position);
        entity.setLists(entities);
        return entity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Blank input shows a prompt and returns false, leaving keyword and the list as they
            // were.
            if(searchInput.getText().toString().trim().equals("")) {
                showToast(R.string.input_search_content);
                return false;
            }
            keyword = searchInput.getText().toString().trim();
            closeKeyboard();
            loadNewsList(true, 1);
            return true;
        }
        return false;
    }

    /**
     * userRefresh true starts a fresh search whose results replace the list; false appends the
     * given page. Hot words are hidden and the list shown even when the call returns early.
     */
    private void loadNewsList(final boolean userRefresh, final int page) {
        hotWordsView.setHotWordsViewVisible(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // A call made while the loading view reports loading is dropped, not queued.
        if(loadingView.isLoading()){
            return;
        }
        loadingView.showLoading();
        // Input and clean button stay disabled until finishLoading runs on success or failure.
        searchInput.setEnabled(false);
        cleanButton.setEnabled(false);
        CTMediaCloudRequest.getInstance().searchNewsListData(page, pageSize, keyword, NewsItemEntity.class, new CmsSubscriber(this) {
            @Override
            public void onSuccess(Object result) {
                handleNewsEntity((NewsItemEntity) result);
            }

            public void handleNewsEntity(NewsItemEntity entity) {
                // A search event with the keyword is recorded on every successful response, next
                // pages included.
                StatisticsManager.getInstance().recordEvent(SearchNewsActivity.this.activity, "search", keyword, "10001", "", "",0,null);
                finishLoading();
                currentPage = page;
                if (userRefresh) {
                    listView.setHasMoreData(true);
                    // Ceiling division: total 31 with page size 15 gives 2 with remainder 1, so 3
                    // pages; total 30 gives exactly 2.
                    totalPages = (entity.getTotal() % pageSize == 0 ? entity.getTotal() / pageSize
                            : (entity.getTotal() / pageSize) + 1);
                    List<NewItem> entities = null;
                    // A fresh search with a missing or empty list hides the list and shows the
                    // no-data state; adapter.clear only runs when results exist.
                    if (entity.getLists() != null && entity.getLists().size() > 0) {
                        adapter.clear();
                        entities = entity.getLists();
                        adapter.addItems(entities);
                        listView.setVisibility(View.VISIBLE);
                        loadingView.hide();
                    }else{
                        listView.setVisibility(View.GONE);
                        loadingView.showNoData();
                    }

                } else {
                    loadingView.hide();
                    // A next page without a list still counts as loaded, because currentPage was
                    // already set above.
                    if (entity.getLists() != null) {
                        adapter.addItems(entity.getLists());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                // On failure currentPage and the items keep their previous values.
                finishLoading();
                loadingView.showLoadFailed();
                SearchNewsActivity.this.showToast(message);
            }
        });
	}

    /**
     * Re-enables the input and ends both refresh indicators; called first on success and on
     * failure.
     */
    private void finishLoading() {
        searchInput.setEnabled(true);
        cleanButton.setEnabled(true);
        listView.onPullDownRefreshComplete();
        listView.onPullUpRefreshComplete();
    }
}
