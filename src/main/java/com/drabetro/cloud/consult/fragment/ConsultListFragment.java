/*
 * Shows a paged, pull-to-refresh list of consult items for one area, with a slide header of
 * "flash" items when the area's list type is 1. initData reads the area from the arguments,
 * initView finds the views, and afterViewInit wires the listeners and adapter, restores the last
 * refresh label and starts a pull refresh. Pull-down and pull-up both end in loadData, which asks
 * for 15 items per page. A refresh replaces the list and the header; a load-more appends. The
 * fields page, hasNextPage and slideItems carry paging and header state between responses and tap
 * handlers. Tapping a list item or a slide opens a detail screen when the network is available.
 */
package com.drabetro.cloud.consult.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.drabetro.cloud.helper.NewsCache;
import com.drabetro.cloud.adapters.BrokeItemAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.broken.entities.NewBrokeItem;
import com.drabetro.cloud.broken.entities.NewsBrokeItemEntity;
import com.drabetro.cloud.consult.activity.ConsultTwoDetailActivity;
import com.drabetro.cloud.consult.entity.ConsultAreaItemEntity;
import com.drabetro.cloud.dao.ReadedItemDao;
import com.drabetro.cloud.entities.ConsultSlideNewItem;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.SingleTouchListener;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.SlideNewsView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ConsultListFragment extends BaseFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, SingleTouchListener, PullToRefreshBases.OnRefreshListener<ListView> {
  private PullToRefreshListView refreshListView;
  private ListView listView;
  private LoadingView loadingView;
  private BrokeItemAdapter adapter;
  private SlideNewsView slideNewsView;
  /**
   * If the "menuItem" argument is absent this stays null, and listType and areaId keep their
   * default 0.
   */
  private ConsultAreaItemEntity areaItem;
  /**
   * Only the value 1 adds the slide header.
   */
  private int listType;
  private int areaId;
  /**
   * Next page to request; it starts at 0 and becomes requested page + 1 after a response with
   * data. For example, a refresh loads page 1 and sets it to 2, then a load-more requests 2 and
   * sets it to 3.
   */
  private int page;
  /**
   * Taken from the nextpage flag of refresh responses; it decides whether a pull-up loads more or
   * reports the end.
   */
  private boolean hasNextPage;
  private boolean firstConsult;
  /**
   * Seconds since the epoch, persisted under the "MYCONSULT" key.
   */
  private long lastRefreshTime = 0;
  private List<NewBrokeItem> brokeItems = new ArrayList<NewBrokeItem>();
  /**
   * Same order as the slide header entries, so onSingleTouch can index it by slide position.
   */
  private List<ConsultSlideNewItem> slideItems;
  private ImageView scrollTopView;

  @Override
  protected int getLayoutId() {
    return R.layout.consult_listview;
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    areaItem = (ConsultAreaItemEntity) getArguments().getSerializable("menuItem");
    if (areaItem != null) {
      listType = areaItem.getList_type();
      areaId = areaItem.getAreaid();
    }
  }

  @Override
  protected void initView(View view) {
    loadingView = (LoadingView) findView(R.id.loading_view);
    loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {

      @Override
      public void onRetry() {
        // Retrying goes through the same pull-refresh path as the first load, which ends in
        // loadFirstPage.
        refreshListView.doPullRefreshing(true, 50L);
      }
    });
    refreshListView = (PullToRefreshListView) findView(R.id.searchnews_listview);
    scrollTopView = (ImageView) findView(R.id.consult_list_scroll_top);
    // The fragment itself handles the click; onClick scrolls the list to the top.
    scrollTopView.setOnClickListener(this);
  }

  @Override
  protected void afterViewInit() {
    refreshListView.setPullLoadEnabled(true);
    refreshListView.setScrollLoadEnabled(false);
    refreshListView.setOnRefreshListener(this);
    refreshListView.setOnScrollListener(this);
    adapter = new BrokeItemAdapter(currentActivity, brokeItems, true);
    listView = refreshListView.getRefreshableView();
    listView.setOnItemClickListener(this);
    slideNewsView = new SlideNewsView(currentActivity);
    slideNewsView.setSingleTouchListener(this);
    // the slide header is only shown for list type 1
    if (listView.getHeaderViewsCount() == 0 && listType == 1) {
      slideNewsView.addToListView(listView);
    }
    listView.setAdapter(adapter);
    // Defaults to 0 when no refresh has been saved; the value is in seconds, hence the * 1000
    // before formatting.
    lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue("MYCONSULT", 0);
    if (refreshListView != null) {
      String label = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
      refreshListView.setLastUpdatedLabel(label);
    }
    // Starts the initial load; the refresh callback calls onPullDownToRefresh, which loads page 1.
    refreshListView.doPullRefreshing(true, 50L);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.consult_list_scroll_top:
        listView.smoothScrollToPosition(0);
        break;
    }
  }

  private void loadData(final boolean isRefresh, final int page) {
    // Hides any earlier "no data" or "failed" state while the request runs.
    loadingView.hide();
    CTMediaCloudRequest.getInstance().requestConsultMainList(15, page, areaId, NewsBrokeItemEntity.class, new CmsSubscriber<NewsBrokeItemEntity>(currentActivity) {

      @Override
      public void onSuccess(NewsBrokeItemEntity entity) {
        handleData(entity);
      }

      public void handleData(NewsBrokeItemEntity entity) {
        onDataLoaded(entity);
        // Runs on every successful response, even an empty one.
        checkFirstConsult();
        // Since && binds tighter than ||, this means "null entity, or both flash and data missing
        // or empty". For example, 2 flash items with empty data still continue below.
        if (entity == null || (entity.getFlash() == null || entity.getFlash().size() <= 0) && (entity.getData() == null || entity.getData().size() <= 0)) {
          loadingView.showNoData();
          return;
        }
        loadingView.hide();
        if (isRefresh) {
          // Read only on refresh; the load-more branch leaves the flag as it is.
          hasNextPage = entity.isNextpage();
          if (entity.getFlash() != null) {
            // copy the flash items into plain news items for the slide header
            List<NewItem> items = new ArrayList<>();
            for (ConsultSlideNewItem newItem : entity.getFlash()) {
              NewItem itemNew = new NewItem();
              itemNew.setTitle(newItem.getTitle());
              itemNew.setSiteid(newItem.getSiteid());
              itemNew.setThumb(newItem.getIcon());
              items.add(itemNew);
            }
            SlideNewsEntity slideEntity = new SlideNewsEntity();
            slideEntity.setLists(items);
            slideNewsView.setSlideEntity(slideEntity);
            slideItems = entity.getFlash();
          }
          if (entity.getData() != null) {
            // The qualified name is needed because the parameter page hides the field.
            ConsultListFragment.this.page = page + 1;
            // Cleared before adding, so a refresh replaces the list instead of growing it.
            adapter.clear();
            List<NewBrokeItem> pageItems = entity.getData();
            adapter.addAll(pageItems);
          }
        } else {
          if (entity.getData() != null) {
            ConsultListFragment.this.page = page + 1;
            List<NewBrokeItem> pageItems = entity.getData();
            adapter.addAll(pageItems);
          }
        }
      }

      @Override
      public void onFailure(String msg) {
        // Still ends both refresh animations and saves the time; passing null leaves the has-more
        // state unchanged.
        onDataLoaded((NewsBrokeItemEntity) null);
        loadingView.showLoadFailed();
      }
    });

  }

  private void loadFirstPage() {
    loadData(true, 1);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    NewBrokeItem item;
    // List positions count header views, so with the slide header, position 1 is adapter item 0.
    if (listView.getHeaderViewsCount() != 0) {
      item = adapter.getItem(position - listView.getHeaderViewsCount());
    } else {
      item = adapter.getItem(position);
    }
    if (AppUtil.isNetworkAvailable(currentActivity)) {
      NewItem itemNew = new NewItem();
      // The read mark is keyed by the report id, while the detail screen receives the cid.
      itemNew.setContentid(item.getReportid());
      ReadedItemDao.markRead(currentActivity, view, itemNew);
      Intent intent = new Intent(currentActivity, ConsultTwoDetailActivity.class);
      intent.putExtra("contentId", item.getCid());
      intent.putExtra("pageSource", areaItem.getPageSource() + "/" + item.getTitle());
      currentActivity.startActivity(intent);
      AnimationUtil.setActivityAnimation(currentActivity, 0);

    } else {
      ToastUtils.show(currentActivity, currentActivity.getString(R.string.nonet));
    }
  }

  private void onDataLoaded(NewsBrokeItemEntity items) {
    refreshListView.onPullDownRefreshComplete();
    refreshListView.onPullUpRefreshComplete();
    // Switches off further pull-up loading once a response reports no next page.
    if (items != null && !items.isNextpage()) {
      refreshListView.setHasMoreData(false);
    }
    saveRefreshTime();

  }

  /**
   * 记录下拉刷新最后的时间
   */
  private void saveRefreshTime() {
    String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
    // Stored in seconds, matching the * 1000 applied when the label is restored in afterViewInit.
    lastRefreshTime = System.currentTimeMillis() / 1000;
    XmlUtils.getInstance(currentActivity).saveKey("MYCONSULT", lastRefreshTime);
    refreshListView.setLastUpdatedLabel(label);
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
    loadFirstPage();
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
    // page > 1 means at least one page with data has loaded; otherwise a pull-up just loads page
    // 1.
    if (page > 1) {
      //判断此页是否有下一页
      if (hasNextPage) {
        loadData(false, page);
      } else {
        // Both animations are ended here because no request will complete them.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        refreshListView.setHasMoreData(false);
        ToastUtils.show(currentActivity, currentActivity.getString(R.string.dataisover));
      }
    } else {
      loadFirstPage();
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {

  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                       int totalItemCount) {
    // Position 0 is the header when one exists, so the button shows once the list scrolls past the
    // first row.
    if (firstVisibleItem == 0) {
      scrollTopView.setVisibility(View.GONE);
    } else {
      scrollTopView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onSingleTouch(int position) {
    // Relies on slideItems having been set by a refresh that also filled the header.
    ConsultSlideNewItem item = slideItems.get(position);
    if (AppUtil.isNetworkAvailable(currentActivity)) {
      NewsItemEntity newsEntity = new NewsItemEntity();
      List<NewItem> items = new ArrayList<>();
      // The slide item goes into a one-item NewItem list cached with position 0, so the detail
      // screen sees just this entry.
      items.add(item);
      newsEntity.setPosition(0);
      newsEntity.setLists(items);
      NewsCache.getInstance().setNewsItemEntity(newsEntity);
      item.setPageSource(areaItem.getPageSource() + "/" + item.getTitle());
      ActivityUtils.startNewsDetailActivity(currentActivity, new Intent(), new Bundle(), item, true);
    } else {
      ToastUtils.show(currentActivity, getResources().getString(R.string.nonet));
    }
  }

  protected void checkFirstConsult() {
    // Defaults to true when the key is absent, so the "first_consult" broadcast goes out once and
    // the saved false stops later sends.
    firstConsult = XmlUtils.getInstance(currentActivity).getKeyBooleanValue("isfirstconsult", true);
    if (firstConsult) {
      Intent intent = new Intent("first_consult");
      LocalBroadcastManager.getInstance(currentActivity).sendBroadcast(intent);
      XmlUtils.getInstance(currentActivity).saveKey("isfirstconsult", false);
    }
  }

}
