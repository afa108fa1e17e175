/*
 * Lets the user search consultation items by keyword, shows the results as a paged list and opens
 * a chosen item in ConsultTwoDetailActivity. A search starts from the search button, the keyboard
 * search action, a history tag or a recommended area name. Each path stores the trimmed text in
 * the shared keyword field, records it with addSearchHistory and calls loadPage(1). The request
 * callback replaces or extends the adapter's list and sets hasNextPage and currentPage, which
 * decide the next page when the list is scrolled to its end. History is read from local storage in
 * initData and written back under the same key on back and in onDestroy; recommended names come
 * from the areaList intent extra.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.NewBrokeListAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.broken.entities.NewBrokeItem;
import com.drabetro.cloud.broken.entities.NewsBrokeItemEntity;
import com.drabetro.cloud.consult.entity.ConsultAreaItemEntity;
import com.drabetro.cloud.consult.entity.ConsultAreaListEntity;
import com.drabetro.cloud.dao.ReadedItemDao;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.MultipleTextViewGroup;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.FileUtlis;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description  问政搜索界面
 */

public class SearchConsultActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, PullToRefreshBases.OnRefreshListener<ListView> {


    private TextView backView;
    private EditText searchEditText;
    private ImageView deleteSearchButton;
    private ImageView searchButton;
    private MultipleTextViewGroup searchHistoryGroup;
    private MultipleTextViewGroup recommendGroup;
    private TextView deleteHistoryView;
    private LinearLayout searchLayout;
    private LoadingView loadingView;

    private PullToRefreshListView searchListView;
    private NewBrokeListAdapter resultAdapter;
    private List<NewBrokeItem> resultList;

    /**
     * Last page that loaded with data; set only in the success callback, so after a failed next
     * page the same page number is requested again.
     */
    private int currentPage = 1;
    /**
     * Items requested per page; passed as the first argument of every search request.
     */
    private int pageSize = 15;
    /**
     * Keyword used by every page request; it changes only when a new search starts, so all later
     * pages of one search share it.
     */
    private String keyword;
    /**
     * Copied from the server's isNextpage flag of the latest non-empty page; onPullUpToRefresh
     * reads it to choose between loading currentPage + 1 and reporting the end of data.
     */
    private boolean hasNextPage;
    private LinearLayout historyLayout;

    /**
     * Search tags: a repeated keyword moves to index 0, a new one is appended at the end;
     * persisted under CONSULT_SEARCH_HISTORY.
     */
    private List<String> historyList;
    /**
     * Path prefix taken from the areaList extra; joined with an item title and a slash when a
     * detail page is opened.
     */
    private String pageSource;

    /**
     * Names of the non-null areas in area order; a recommend tag click looks up its index here.
     */
    private List<String> recommendNames;

    @Override
    protected int getLayoutId() {
        return R.layout.search_consult;
    }

    @Override
    public void onClick(View v) {
        // The trimmed text becomes the keyword only when a search starts, so paging keeps using
        // the keyword that was searched.
        String text = searchEditText.getText().toString().trim();
        switch (v.getId()) {
            case R.id.back:
                // Saves the history before finishing; onDestroy writes the same list again under
                // the same key.
                FileUtlis.saveDataToLocate(activity, "CONSULT_SEARCH_HISTORY", historyList);
                finishActi(this, 1);
                break;
            case R.id.delete_search:
                searchEditText.setText("");
                deleteSearchButton.setVisibility(View.INVISIBLE);
                break;
            case R.id.search:
                // Blank or whitespace-only text does nothing: the keyword, the history and the
                // results stay as they are.
                if (!StringUtils.isEmpty(text)) {
                    keyword = text;
                    addSearchHistory(keyword);
                    loadPage(1);
                }
                break;

            case R.id.delete_history:
                // Clears the list in memory only; the empty list reaches storage when it is saved
                // on back or in onDestroy.
                historyList.clear();
                searchHistoryGroup.removeAllViews();
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData(Bundle savedInstanceState) {

        //获取搜索历史记录
        historyList = (List<String>) FileUtlis.loadDataFromLocate(activity, "CONSULT_SEARCH_HISTORY");
        // When nothing is stored the load returns null, and an empty list is used so later add and
        // clear calls have a list to work on.
        if (historyList == null) {
            historyList = new ArrayList<>();
        }

        recommendNames = new ArrayList<>();

        //获取推荐关键字
        ConsultAreaListEntity areaListEntity = (ConsultAreaListEntity) getIntent().getSerializableExtra("areaList");
        // Without the extra, pageSource stays null and no recommendation tags are built.
        if (areaListEntity != null) {
            pageSource = areaListEntity.getPageSource();
            List<ConsultAreaItemEntity> areas = areaListEntity.getAreas();
            if (areas != null && areas.size() != 0) {
                for (ConsultAreaItemEntity areaItemEntity : areas) {
                    if (areaItemEntity != null) {
                        recommendNames.add(areaItemEntity.getName());
                    }
                }
            }
        }

    }

    @Override
    protected void initView() {
        backView = (TextView) findView(R.id.back);
        BgTool.setTextBgIcon(activity, backView, R.string.txicon_top_back_48, ActivityUtils.getThemeColor(activity), true);
        searchEditText = findView(R.id.search_et);
        deleteSearchButton = findView(R.id.delete_search);
        searchButton = findView(R.id.search);
        searchHistoryGroup = findView(R.id.search_history_mtv);
        recommendGroup = findView(R.id.search_recommend_mtv);
        historyLayout = findView(R.id.ll_history);
        loadingView = findView(R.id.loading_view);
        searchListView = (PullToRefreshListView) findView(R.id.search_listview);
        deleteHistoryView = findView(R.id.delete_history);
        searchLayout = findView(R.id.ll_search);
    }

    @Override
    protected void afterViewInit() {

        // Relies on historyList from initData; the recommendation tags below likewise rely on
        // recommendNames.
        searchHistoryGroup.setTextViews(historyList);

        ActivityUtils.setViewPictureColor(this, searchLayout, ActivityUtils.getThemeColor(this));
        ActivityUtils.setViewPictureColor(this, searchButton, ActivityUtils.getThemeColor(this));
        ActivityUtils.setViewPictureColor(this, searchLayout, ActivityUtils.getThemeColor(this));
        ActivityUtils.setViewPictureColor(this, deleteSearchButton, ActivityUtils.getThemeColor(this));

        backView.setOnClickListener(this);
        deleteSearchButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnEditorActionListener(this);
        deleteHistoryView.setOnClickListener(this);
        deleteHistoryView.setTextColor(ActivityUtils.getThemeColor(this));

        resultList = new ArrayList<>();
        resultAdapter = new NewBrokeListAdapter(activity, resultList,true);
        // Pull gestures are off and only scroll loading is on, so new pages arrive through the
        // pull-up callback of the refresh listener.
        searchListView.setPullRefreshEnabled(false);
        searchListView.setPullLoadEnabled(false);
        searchListView.setScrollLoadEnabled(true);
        searchListView.setOnRefreshListener(this);
        searchListView.getRefreshableView().setSelector(new BitmapDrawable());
        searchListView.getRefreshableView().setAdapter(resultAdapter);
        searchListView.getRefreshableView().setOnItemClickListener(this);
        // The result list stays hidden until a page with data arrives.
        searchListView.setVisibility(View.GONE);


        //搜索栏文字历史点击事件
        searchHistoryGroup.setOnMultipleTVItemClickListener(new MultipleTextViewGroup.OnMultipleTVItemClickListener() {
            @Override
            public void onMultipleTVItemClick(View tvTag, int index) {
                // A history tag searches with its own text, first filling the edit box and putting
                // the cursor at its end.
                keyword = ((TextView) tvTag).getText().toString().trim();
                if (!StringUtils.isEmpty(keyword)) {
                    searchEditText.setText(keyword);
                    searchEditText.setSelection(keyword.length());
                    addSearchHistory(keyword);
                    loadPage(1);
                }
            }
        });
        //关键字标签点击事件
        recommendGroup.setTextViews(recommendNames);
        recommendGroup.setOnMultipleTVItemClickListener(new MultipleTextViewGroup.OnMultipleTVItemClickListener() {
            @Override
            public void onMultipleTVItemClick(View textView, int pos) {
                // pos indexes recommendNames, which is the same list, in the same order, that the
                // tags were built from.
                if (recommendNames != null) {
                    keyword = recommendNames.get(pos);
                    searchEditText.setText(keyword);
                    searchEditText.setSelection(keyword.length());
                    addSearchHistory(keyword);
                    loadPage(1);
                }
            }
        });
    }

    /**
     * Requests one page for the current keyword. Page 1 starts a new search, showing the loading
     * view and re-enabling more-data loading, while later pages only append. Example: after page 2
     * succeeds with nextpage true, scrolling to the end calls loadPage(3), and its items are added
     * after those of pages 1 and 2.
     */
    protected void loadPage(final int page) {
        // historyLayout is hidden on every search; afterTextChanged shows it again once the box is
        // emptied.
        historyLayout.setVisibility(View.GONE);
        if (page == 1) {
            loadingView.showLoading();
            searchListView.setHasMoreData(true);
        }
        // Rebuilds the history tags so a keyword just added by the caller is there when the panel
        // is shown again.
        searchHistoryGroup.removeAllViews();
        searchHistoryGroup.setTextViews(historyList);
        CTMediaCloudRequest.getInstance().requestConsultSearchList(pageSize,page, keyword, NewsBrokeItemEntity.class,new CmsSubscriber(SearchConsultActivity.this) {
            @Override
            public void onSuccess(Object o) {
                showSearchResult((NewsBrokeItemEntity) o);
            }
            public void showSearchResult(NewsBrokeItemEntity entity) {
                // The loading footer is closed before the data is checked, so an empty page closes
                // it too.
                searchListView.onPullUpRefreshComplete();
                // Missing or empty data on page 1 clears the results, resets the paging state and
                // shows the no-data view; on a later page it is ignored and hasNextPage and
                // currentPage stay unchanged.
                if (entity.getData() == null || entity.getData().size() <= 0) {
                    if (page == 1) {
                        resultAdapter.clear();
                        hasNextPage = false;
                        currentPage = 1;
                        searchListView.setVisibility(View.GONE);
                        loadingView.showNoData();
                    }
                    return;
                }
                loadingView.hide();
                // Page 1 replaces earlier results; any other page appends.
                if (page == 1) {
                    resultAdapter.clear();
                }
                searchListView.setVisibility(View.VISIBLE);
                hasNextPage = entity.isNextpage();
                currentPage = page;
                List<NewBrokeItem> list = entity.getData();
                resultAdapter.addAll(list);
            }
            @Override
            public void onFailure(String message) {
                // A failed later page leaves the results and paging state as they were, so the
                // next scroll asks for the same page again.
                searchListView.onPullUpRefreshComplete();
                if (page == 1) {
                    loadingView.showLoadFailed();
                }
            }
        });
    }

    /**
     * A keyword already in the list is moved to index 0 and the method returns, while a new one
     * goes to the end. Example: [a, b, c] with c gives [c, a, b]; with d it gives [a, b, c, d].
     */
    private void addSearchHistory(String keyword) {
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        if (historyList.size() != 0) {
            for (int i = 0; i < historyList.size(); i++) {
                String tag = historyList.get(i);
                if (tag.equals(keyword)) {
                    // The method returns right after the move, so the index shift caused by remove
                    // never affects the loop.
                    historyList.remove(tag);
                    historyList.add(0, tag);
                    return;
                }
            }
            historyList.add(keyword);
        } else {
            historyList.add(keyword);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only text counts as empty: the clear button hides and the history and
        // recommendation views show again.
        if (searchEditText.getText().toString().trim().length() == 0) {
            deleteSearchButton.setVisibility(View.INVISIBLE);
            historyLayout.setVisibility(View.VISIBLE);
            recommendGroup.setVisibility(View.VISIBLE);
        } else {
            deleteSearchButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * List positions count header views, so the header count is subtracted to get the adapter
     * index; for example, one header and position 3 give adapter item 2.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewBrokeItem newItem;
        if (searchListView.getRefreshableView().getHeaderViewsCount() != 0) {
            newItem = resultAdapter.getItem(position - searchListView.getRefreshableView().getHeaderViewsCount());
        } else {
            newItem = resultAdapter.getItem(position);
        }
        // Without a network the item is neither marked read nor opened; only a toast is shown.
        if (AppUtil.isNetworkAvailable(activity)) {
            NewItem item = new NewItem();
            // The item is marked read by its report id, while the detail page is opened with its
            // cid.
            item.setContentid(newItem.getReportid());
            ReadedItemDao.markRead(activity, view, item);
            Intent intent;
            intent = new Intent(activity, ConsultTwoDetailActivity.class);
            intent.putExtra("contentId", newItem.getCid());
            // The detail page gets this screen's pageSource with the item title added as one more
            // path segment.
            intent.putExtra("pageSource", pageSource+"/"+newItem.getTitle());
            activity.startActivity(intent);
            AnimationUtil.setActivityAnimation(activity, 0);
        } else {
            ToastUtils.show(activity, activity.getString(R.string.nonet));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the key that initData reads, so the next opening of this screen shows the saved
        // tags.
        FileUtlis.saveDataToLocate(activity, "CONSULT_SEARCH_HISTORY", historyList);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // With hasNextPage false, both loading footers are closed, more-data loading is turned off
        // and the end-of-data toast is shown.
        if (hasNextPage) {
            loadPage(currentPage + 1);
        } else {
            searchListView.onPullDownRefreshComplete();
            searchListView.onPullUpRefreshComplete();
            searchListView.setHasMoreData(false);
            showToast(R.string.dataisover);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // keyword is overwritten for any editor action, but a search runs only for
        // IME_ACTION_SEARCH with non-blank text.
        keyword = searchEditText.getText().toString().trim();
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!StringUtils.isEmpty(keyword)) {
                addSearchHistory(keyword);
                loadPage(1);
            }
        }
        // Returning false leaves the action to the default handling as well.
        return false;
    }
}
