/*
 * Shows a paged list of politician news for one menu, with a slide header above it, and reloads
 * from page 1 when a PoliticianLocationListEntity event picks a new location. Every load goes
 * through loadPoliticianList. Its success path first fills or extends the views in showMenuList
 * and then advances currentPage in updatePaging, so showMenuList still sees the page number that
 * was just requested. The pull-down, scroll-to-end, retry and location event paths all share
 * currentPage, startPage, totalPages and firstLoad. The last successful refresh time is kept in
 * seconds under the menu id and shown as the list's label.
 */
package com.drabetro.cloud.fragments;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.activities.PoliticianLocationListActivity;
import com.drabetro.cloud.adapters.CardNewsItemAdapter;
import com.drabetro.cloud.adapters.NewsListAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PoliticianLocationListEntity;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.SingleTouchListener;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.PoliticianSlideNewsView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PoliticianFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        SingleTouchListener, PoliticianSlideNewsView.OnPoliticianLocationClickListener{

    protected PullToRefreshListView pullListView;
    protected ListView newsListView;
    protected NewsListAdapter newsAdapter;
    protected PoliticianSlideNewsView slideNewsView;
    protected LoadingView loadingView;
    protected MenuChildEntity menuEntity;

    /**
     * Seconds since the epoch, read from and written to storage under menuIdText; 0 means no
     * refresh time was stored.
     */
    protected long lastRefreshTime = 0;
    /**
     * Page to request next. Pull-down and location changes reset it to 1, updatePaging advances
     * it, and a failed later load sets it back to startPage.
     */
    protected int currentPage = 1;
    protected int pageSize = 20;
    /**
     * Page count from the last response that reported a next page; scroll loading checks it before
     * asking for more.
     */
    protected int totalPages;
    /**
     * The next page as of the last successful load that had a next page; a failed later load puts
     * currentPage back to it.
     */
    protected int startPage = 1;

    protected String menuIdText;
    protected int listId;
    /**
     * Stays true until a non-null response arrives, and decides between the full-screen spinner
     * and a quiet refresh.
     */
    private boolean firstLoad = true;
    /**
     * 0 until a location event sets it; it is sent with every list request.
     */
    private int locationId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_politician;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Unregistering first keeps a repeated initData from registering this fragment twice.
        // afterLocationChanged is then named as the handler for PoliticianLocationListEntity
        // events.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this, "afterLocationChanged", PoliticianLocationListEntity.class);
        // A missing "entity" argument leaves menuIdText and listId unset.
        menuEntity = (MenuChildEntity) getArguments().getSerializable("entity");
        if (menuEntity != null) {
            menuIdText = String.valueOf(menuEntity.getMenuid());
            listId = menuEntity.getListid();
        }
    }

    @Override
    protected void initView(View rootView) {
        pullListView = (PullToRefreshListView) findView(R.id.newslistview);
        // More items load only when the list scrolls to its end, which calls onPullUpToRefresh,
        // not by pulling up.
        pullListView.setPullLoadEnabled(false);
        pullListView.setScrollLoadEnabled(true);
        newsListView = pullListView.getRefreshableView();
        pullListView.setOnRefreshListener(new PoliticianRefreshListener());
        // Image loading pauses while the list scrolls and while it flings.
        pullListView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));

        slideNewsView = new PoliticianSlideNewsView(currentActivity);
        slideNewsView.setSingleTouchListener(this);
        slideNewsView.setOnPoliticianLocationClickListener(this);
        // The slide view becomes list position 0, so onItemClick has to subtract the header count.
        newsListView.addHeaderView(slideNewsView);
        newsAdapter = new CardNewsItemAdapter(currentActivity, new ArrayList<NewItem>(), -1, newsListView);
        // An empty BitmapDrawable hides the default row highlight.
        newsListView.setSelector(new BitmapDrawable());
        newsListView.setAdapter(newsAdapter);
        newsListView.setOnItemClickListener(this);
        newsListView.setVerticalScrollBarEnabled(false);
        loadingView = (LoadingView) findView(R.id.loading_view);

    }

    @Override
    protected void afterViewInit() {
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadPoliticianList();
            }
        });
        // The value is stored in seconds, so it is multiplied by 1000 for the millisecond
        // formatter; a missing key gives 0.
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(menuIdText, 0);
        if (pullListView != null) {
            String label = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            pullListView.setLastUpdatedLabel(label);
        }
        loadPoliticianList();
    }

    /**
     * Handles a newly chosen location. A null entity is ignored; otherwise the list restarts from
     * page 1 for that location.
     */
    public void afterLocationChanged(PoliticianLocationListEntity entity) {
        if (entity == null){
            return;
        }
        locationId = entity.getId();
        currentPage = 1;
        loadPoliticianList();
    }

    private void loadPoliticianList() {
        // While a load is shown as running, this call returns without making a request.
        if (loadingView.isLoading()) {
            return;
        }

        // The first load always starts at page 1 behind the full-screen spinner. Later loads hide
        // the loading view and rely on the pull indicator.
        if (firstLoad){
            currentPage = 1;
            loadingView.showLoading();
        }else {
            loadingView.setVisibility(View.GONE);
        }
        CTMediaCloudRequest.getInstance().requestPoliticianList(locationId, currentPage, pageSize,MenuListEntity.class,
                new CmsSubscriber<MenuListEntity>(currentActivity) {
                    @Override
                    public void onSuccess(MenuListEntity menuListEntity) {
                        handleSuccess(menuListEntity);
                    }

                    public void handleSuccess(final MenuListEntity list) {
                        // Completes the indicators and stores the refresh time even when the
                        // response is null.
                        finishRefresh(true);
                        // A null response leaves firstLoad true, so the next try shows the spinner
                        // again.
                        if (list== null) {
                            loadingView.showNoData();
                            return;
                        }

                        firstLoad = false;
                        loadingView.hide();
                        // showMenuList must run before updatePaging, because it reads currentPage
                        // as the requested page to decide between replacing and appending.
                        showMenuList(list);
                        updatePaging(list);
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failed first load shows the retry screen. A later failure keeps the
                        // current rows, shows a toast and sets currentPage back to startPage. For
                        // example, after pages 1 and 2 with a next page, startPage is 3; a
                        // pull-down sets currentPage to 1, and if that fails, scroll loading
                        // resumes at page 3.
                        if (firstLoad){
                            loadingView.showLoadFailed();
                        }else {
                            finishRefresh(false);
                            ToastUtils.show(currentActivity, currentActivity.getString(R.string.load_fail));
                            currentPage = startPage;
                        }
                    }
                });

    }

    protected void showMenuList(MenuListEntity list) {
        SlideNewsEntity slide = list.getSlide();
        // Page 1 replaces the slide and the rows; later pages only append rows and leave the slide
        // as it is.
        if (currentPage == 1) {
            //setSlide
            if (slide != null && slide.getLists() != null) {

                List<NewItem> items = slide.getLists();
                // Walking backwards means removing a null entry does not shift the entries still
                // to be checked.
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (items.get(i) == null) {
                        items.remove(i);
                    }
                }
                slideNewsView.setSlideEntity(slide);
            } else {
                slideNewsView.setSlideEntity(null);
            }

            // Any missing level of the list clears the rows, so a page 1 without items shows an
            // empty list under the slide.
            if (list.getList() != null) {
                if (list.getList().getLists() != null) {
                    newsAdapter.clear();
                    newsAdapter.addItems(markAppIds(list.getList().getLists()));
                } else {
                    newsAdapter.clear();
                }
            } else {
                newsAdapter.clear();
            }

        } else {
            if (list.getList() != null && list.getList().getLists() != null) {
                newsAdapter.addItems(markAppIds(list.getList().getLists()));
            }
        }
    }

    /**
     * Sets the app id of every item to -11 in place and returns the same list; a null list gives
     * null.
     */
    private List<NewItem> markAppIds(List<NewItem> newItems) {
        if (newItems == null)
            return null;
        for (int i = 0; i < newItems.size(); i++) {
            NewItem newItem = newItems.get(i);
            newItem.setAppid(-11);
        }
        return newItems;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSingleTouch(int position) {
        openNewsDetail(position);
    }

    /**
     * Without a network connection it only shows a toast. Otherwise the slide items are copied
     * into a new list, the tapped one gets the menu's parent id as its root menu id, and the
     * detail screen opens at that position.
     */
    protected void openNewsDetail(int position) {
        if (AppUtil.isNetworkAvailable(currentActivity)) {
            if (slideNewsView != null && slideNewsView.getSlideEntity() != null
                    && slideNewsView.getSlideEntity().getLists() != null) {
                List<NewItem> lists = new ArrayList<>();
                lists.addAll(slideNewsView.getSlideEntity().getLists());
                lists.get(position).setRootMenuId(menuEntity.getParentid());
                ActivityUtils.startNewsDetailActivity(currentActivity, position, lists);
            }

        } else {
            ToastUtils.show(currentActivity, currentActivity.getString(R.string.nonet));
        }
    }

    @Override
    public void onLocationClick(View v, int position) {
        // Opens the location picker; the list reloads only when afterLocationChanged receives an
        // event.
        startActivity(new Intent(currentActivity, PoliticianLocationListActivity.class).putExtra("isFirst", true));
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count the header, so with the single slide header, position 1 is
        // adapter item 0. The whole adapter list goes to the detail screen along with that index.
        NewItem newItem = newsAdapter.getItems().get(position - newsListView.getHeaderViewsCount());
        newItem.setAppid(-11);
        newItem.setRootMenuId(menuEntity.getParentid());
        ActivityUtils.startNewsDetailActivity(currentActivity,
                position - newsListView.getHeaderViewsCount(), newsAdapter.getItems());

    }

    /**
     * Both indicators are completed because a load can start from either the pull-down or the
     * scroll-to-end path; save is true only on success.
     */
    private void finishRefresh(boolean save) {
        pullListView.onPullDownRefreshComplete();
        pullListView.onPullUpRefreshComplete();
        if (save) {
            saveRefreshTime();
        }
    }

    /**
     * The label is formatted from milliseconds, while the stored value is in seconds.
     */
    private void saveRefreshTime() {
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(menuIdText, lastRefreshTime);
        pullListView.setLastUpdatedLabel(label);
    }

    /**
     * An absent list.getList() counts as having no next page. totalPages rounds up, so a total of
     * 45 with pageSize 20 gives 3. With no next page, scroll loading stops; a next page, as in
     * another area's list, turns it on again.
     */
    protected void updatePaging(MenuListEntity list) {
        if (list.getList() != null && list.getList().isNextpage()) {
            currentPage++;
            pullListView.setHasMoreData(true);
            // Kept so that a failed later load can return to the page after the last successful
            // one.
            startPage = currentPage;
            totalPages = list.getList().getTotal() % pageSize == 0 ? list.getList().getTotal() / pageSize : list.getList().getTotal() / pageSize + 1;
        } else {
            pullListView.setHasMoreData(false);
        }
    }

    private class PoliticianRefreshListener implements PullToRefreshBases.OnRefreshListener<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
            // getActivity is null once the fragment is detached, and then no request is made.
            if (getActivity() != null) {
                currentPage = 1;
                loadPoliticianList();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
            // currentPage - 1 is the number of pages already shown. With totalPages 3, loads run
            // while currentPage is 2 or 3; at 4, the indicators complete and no more data is
            // reported. A currentPage of 1 means paging has not moved past the first page, so it
            // simply loads.
            if (currentPage > 1) {
                if (currentPage - 1 < totalPages) {
                    loadPoliticianList();
                } else {
                    pullListView.onPullDownRefreshComplete();
                    pullListView.onPullUpRefreshComplete();
                    pullListView.setHasMoreData(false);
                }
            } else {
                if (getActivity() != null) {
                    loadPoliticianList();
                }
            }
        }
    }
}
