/*
 * Shows a special-topic page: a header with a title, a summary, an optional category grid and a
 * top area, above a pull-to-refresh list that subclasses fill. The top area is an image, a slide
 * carousel or a video. After the views exist, afterViewInit reads the saved refresh time and, in
 * cache mode 0, loads the cached entity on a background thread and posts it to the main-thread
 * handler. That handler renders the entity and starts a refresh when the cache is empty or stale.
 * A pull refresh requests the topic from the network, renders it, saves it on another background
 * thread, and only then hands the flattened item list to showItems.
 */
package com.drabetro.cloud.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.helper.NewsCache;
import com.drabetro.cloud.adapters.CategoryGridAdapter;
import com.drabetro.cloud.statistics.StatisticsManager;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.dao.ReadedItemDao;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.entities.SpecialItemListEntity;
import com.drabetro.cloud.listener.SingleTouchListener;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.DetailIjkVideoView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class BaseNewsSpecialFragment<T extends View> extends BaseFragment implements SingleTouchListener, PullToRefreshBases.OnRefreshListener<T> {
    protected PullToRefreshBases<T> specialListView;
    protected TextView summaryText;
    protected NewItem newItem;
    protected int type;
    /**
     * Both keys are built in initData from the item's content id and site id; refreshKey names the
     * saved refresh time and fileKey names the cached entity.
     */
    protected String fileKey;
    protected String refreshKey;
    private BaseSlideNewsView slideNewsView;
    protected LinearLayout categoryLayout;
    protected GridView categoryGridView;
    private CategoryGridAdapter categoryAdapter;
    /**
     * Index of each tag's header row in the flattened list from buildItemList, parallel to tags.
     */
    protected List<Integer> tagPositions;
    protected List<String> tags;
    /**
     * Collapsed grid contents when there are eight or more tags: the first seven tags plus a
     * "more" label, emptied once the grid expands.
     */
    private List<String> visibleTags;
    private List<NewItem> items;
    /**
     * Last successful refresh in seconds, not milliseconds; it is multiplied by 1000 wherever it
     * is compared or formatted.
     */
    private long lastRefreshTime;
    protected Context context;
    private LoadingView loadingView;
    private OldNewsDetailBottomView bottomView;
    private TextView titleView;
    private SpecialItemListEntity.Toparea topArea;
    protected View headerView;
    private OpenCmsClient requestClient;
    protected ImageView topImageView;
    protected RelativeLayout topContentLayout;
    /**
     * Stream currently loaded in the video view, compared in setupTopArea so a refresh with the
     * same stream keeps the existing player.
     */
    private String streamUrl = "";
    /**
     * Whether the video was playing at the last pause; it starts true, so a video created before
     * any pause is restarted on resume.
     */
    private boolean wasPlaying = true;
    private DetailIjkVideoView videoView;
    private boolean fromLive = false;
    /**
     * Reset each time data is shown; onDestroy reports the time since then as read duration.
     */
    private long startTime;
    /**
     * Main-thread handler: message 101 carries the entity read from the cache, and 102 signals
     * that a fresh entity was saved and the built items can be shown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101: {
                    SpecialItemListEntity entity = (SpecialItemListEntity) msg.obj;
                    loadingView.hide();
                    // Renders without saving, because this entity came from the cache.
                    showSpecialData(entity, false);
                    // reload when the cache is empty or older than five minutes
                    if (isEmptyEntity(entity) || System.currentTimeMillis() - lastRefreshTime * 1000L > 300000L) {
                        // lastRefreshTime is in seconds: a refresh 400 s ago gives 400000 ms,
                        // which is over the 300000 ms limit, so a pull refresh is started.
                        reloadData();
                    }
                    break;
                }
                case 102:
                    // items was set by showSpecialData just before saveLocalData, so the list
                    // appears only after the cache write finishes.
                    showItems(items);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        newItem = (NewItem) getArguments().getSerializable("entity");
        fromLive = getArguments().getBoolean("isFromLive", false);
        if (newItem == null) {
            return;
        }
        context = currentActivity;
        tagPositions = new ArrayList<>();
        // Keys take the form prefix + contentid + "_" + siteid, so each topic on each site has its
        // own cache and refresh time; subclasses can change the prefixes.
        refreshKey = getRefreshKeyPrefix() + newItem.getContentid() + "_" + newItem.getSiteid();
        fileKey = getFileKeyPrefix() + newItem.getContentid() + "_" + newItem.getSiteid();
    }

    @Override
    protected void initView(View view) {
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry resets the in-memory refresh time and starts a pull refresh, which
                // requests from the network.
                lastRefreshTime = 0;
                reloadData();
            }
        });
        headerView = LayoutInflater.from(context).inflate(R.layout.special_listview_header, null);
        topContentLayout = (RelativeLayout) headerView.findViewById(R.id.top_content);
        topImageView = (ImageView) headerView.findViewById(R.id.top_imageview);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topImageView.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // Top image height is a third of the screen width; for example, 1080 px wide gives 360 px.
        layoutParams.height = ScreenUtils.getScreenWidth(currentActivity) / 3;
        topImageView.setLayoutParams(layoutParams);

        titleView = (TextView) headerView.findViewById(R.id.special_title);
        slideNewsView = createSlideView();
        slideNewsView.setSingleTouchListener(this);
        summaryText = (TextView) headerView.findViewById(R.id.top_summary);
        categoryLayout = (LinearLayout) headerView.findViewById(R.id.category_layout);
        categoryGridView = (GridView) headerView.findViewById(R.id.category_gridview);
        categoryGridView.setSelector(new BitmapDrawable());
        categoryAdapter = new CategoryGridAdapter(context);
        categoryGridView.setAdapter(categoryAdapter);
        categoryAdapter.setOnCategoryClickListener(new CategoryGridAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(int position) {
                try {
                    // Tapping the last cell while collapsed (the "more" label) expands the grid to
                    // every tag. Clearing visibleTags makes its size minus one equal -1, so all
                    // later taps load tag data.
                    if (visibleTags != null && position == visibleTags.size() - 1) {
                        adjustGridHeight(tags.size());
                        categoryAdapter.setData(tags);
                        visibleTags.clear();
                    } else {
                        // tagPositions holds the header row index, so adding one gives the tag's
                        // first news item in the flattened list.
                        loadTagData(tagPositions.get(position) + 1, tags.get(position));
                    }
                } catch (Exception e) {
                }
            }
        });
        // Only pull-down refresh is used; pull-up and scroll loading are turned off, so
        // onPullUpToRefresh does nothing.
        specialListView = (PullToRefreshBases<T>) findView(R.id.speciallistview);
        specialListView.setPullLoadEnabled(false);
        specialListView.setScrollLoadEnabled(false);
        specialListView.setOnRefreshListener(this);
        bottomView = (OldNewsDetailBottomView) findView(R.id.newsdetail_bottom_layout);
        bottomView.setNewItem(newItem);
        bottomView.initSpecialStyle();
        setupBottomListener();
    }

    private void setupBottomListener() {
        // The listener keeps the fragment so the bottom bar's reload can start a pull refresh.
        DetailBottomListener listener = new DetailBottomListener(this, Objects.requireNonNull(bottomView));
        bottomView.setNewsDetailBottomViewListener(listener);
    }

    @Override
    protected void afterViewInit() {
        // Restores the saved refresh time in seconds for the label; it is 0 when this topic was
        // never refreshed.
        lastRefreshTime = XmlUtils.getInstance(context).getKeyLongValue(refreshKey, 0);
        specialListView.setLastUpdatedLabel(TimerUtils.formatFreshDateTime(lastRefreshTime * 1000));
        // Only cache mode 0 reads the saved entity here; other modes leave loading to a refresh
        // call.
        if (getCacheMode() == 0) {
            loadLocalData();
        }
    }

    private void loadLocalData() {
        loadingView.showLoading();
        // Reads the cached entity off the main thread, posts the result (possibly null) as message
        // 101, and quits the thread after that one message.
        HandlerThread thread = new HandlerThread("query");
        thread.start();

        new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                SpecialItemListEntity entity = (SpecialItemListEntity) AppUtil.loadDataFromLocate(currentActivity, fileKey);
                Message message = Message.obtain();
                message.what = 101;
                message.obj = entity;
                handler.sendMessage(message);
                thread.quit();
            }
        }.sendEmptyMessage(1);

    }

    public void resetBottomView() {
        bottomView.reset();
    }

    public void startRefresh() {
        if (specialListView != null) {
            // Triggers the pull-down refresh, whose listener callback requests fresh data.
            specialListView.doPullRefreshing(true, 50);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<T> refreshView) {
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<T> refreshView) {

    }

    protected String getRefreshKeyPrefix() {
        return "special_list_refresh_";
    }

    protected String getFileKeyPrefix() {
        return "special_list_file_";
    }

    /**
     * Flattens the tag groups into one list in which each tag becomes a title-only header item
     * followed by its news items, and rebuilds tags and tagPositions. For group A with two items
     * and group B with one, the list is A, a1, a2, B, b1 and tagPositions is 0, 3.
     */
    protected List<NewItem> buildItemList(SpecialItemListEntity entity) {
        tags = new ArrayList<>();
        List<NewItem> newsItems = new ArrayList<>();
        tagPositions.clear();
        List<SpecialItemListEntity.TagListEntity> lists = entity.getList();
        List<NewItem> newItems = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            List<NewItem> newList = lists.get(i).getLists();
            NewItem item = new NewItem();
            String tag = lists.get(i).getTag();
            tags.add(tag);
            // newItems counts only news items, so earlier news items plus earlier tags equals this
            // header's index in newsItems: for B that is 2 + 2 - 1 = 3.
            tagPositions.add(newItems.size() + tags.size() - 1);
            item.setTitle(tag);
            newsItems.add(item);
            for (int j = 0; j < newList.size(); j++) {
                newsItems.add(newList.get(j));
                newItems.add(newList.get(j));
            }
        }
        return newsItems;
    }

    protected void openItemWithAnimation(View view, int position) {
        NewItem newItem = getItemAt(position);
        // Marks the tapped item read before opening it; it is found through the subclass's
        // getItemAt.
        ReadedItemDao.markRead(currentActivity, view, newItem);
        openNewsDetail(true, position);
    }

    /**
     * The detail screen gets the slide items followed by getExtraItems as one list. List taps pass
     * hasExtraItem true, and their position counts only the extra items, so it is shifted by the
     * slide count. With three slides, a list tap at position 2 opens index 5, while a slide tap
     * keeps its own index.
     */
    protected void openNewsDetail(boolean hasExtraItem, int position) {
        // Without a network connection it shows a toast and opens nothing.
        if (!AppUtil.isNetworkAvailable(context)) {
            ToastUtils.show(context, context.getString(R.string.nonet));
            return;
        }
        NewsItemEntity entity = new NewsItemEntity();
        List<NewItem> newsItems = new ArrayList<>();
        SlideNewsEntity slideEntity = getSlideData();
        if (slideEntity != null && slideEntity.getLists() != null && slideEntity.getLists().size() > 0) {
            List<NewItem> slides = new ArrayList<>();
            slides.addAll(getSlideData().getLists());
            if (hasExtraItem) {
                position += slides.size();
            }
            newsItems.addAll(slides);
        }
        newsItems.addAll(getExtraItems());
        entity.setPosition(position);
        entity.setLists(newsItems);

        NewItem item = newsItems.get(position);
        item.setRootMenuId(newItem.getRootMenuId());
        // Appends the item title once to any existing page source path, e.g. "Home" becomes
        // "Home/<title>".
        String pageSource = item.getPageSource();
        if (StringUtils.isEmpty(pageSource)) {
            item.setPageSource(item.getTitle());
        } else if (!pageSource.equals(item.getTitle()) && !pageSource.endsWith("/" + item.getTitle())) {
            item.setPageSource(pageSource + "/" + item.getTitle());
        }
        // The list and position are handed over through the NewsCache singleton; only the item
        // itself goes to the activity start.
        NewsCache.getInstance().setNewsItemEntity(entity);
        ActivityUtils.startNewsDetailActivity(context, new Intent(), new Bundle(), item, true);
    }

    protected SlideNewsEntity getSlideData() {
        return slideNewsView.getSlideEntity();
    }

    /**
     * Writes the entity on a background thread, then posts 102 so showItems runs on the main
     * thread.
     */
    private void saveLocalData(final SpecialItemListEntity entity) {
        HandlerThread thread = new HandlerThread("save");
        thread.start();

        new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                AppUtil.saveDataToLocate(currentActivity, fileKey, entity);
                thread.quit();
                Message message = Message.obtain();
                message.what = 102;
                handler.sendMessage(message);
            }
        }.sendEmptyMessage(1);
    }

    @Override
    public void onTabPauseFragment() {
        super.onTabPauseFragment();
        if (slideNewsView != null) {
            slideNewsView.stopSlide();
        }
    }

    @Override
    public void onTabResumeFragment() {
        super.onTabResumeFragment();
        if (slideNewsView != null) {
            slideNewsView.startSlide();
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (slideNewsView != null) {
            slideNewsView.stopSlide();
        }
        // Remembers whether the video was playing, so onFragmentResume restarts it only in that
        // case.
        if (videoView != null) {
            wasPlaying = videoView.isPlaying();
            videoView.pause();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (slideNewsView != null) {
            slideNewsView.startSlide();
        }
        if (videoView != null && wasPlaying) {
            videoView.start();
        }
    }

    @Override
    public void onSingleTouch(int position) {
        openNewsDetail(false, position);
    }

    /**
     * Builds a detail entity from the topic fields for the bottom bar; thumb serves as both share
     * image and thumbnail.
     */
    private void updateBottomView(String contentId, String title, String url, String desc, String thumb) {
        NewsDetailEntity entity = new NewsDetailEntity();
        entity.setTitle(title);
        entity.setContentid(contentId);
        entity.setShare_url(url);
        entity.setSummary(desc);
        entity.setShare_image(thumb);
        entity.setThumb(thumb);
        bottomView.bindDetail(null, entity, findView(R.id.special_root_view));
    }

    @Override
    public void reloadData() {
        if (specialListView != null) {
            specialListView.doPullRefreshing(true, 50);
        }
    }

    protected abstract void showItems(List<NewItem> items);

    public void resumeVideo() {
        if (videoView != null) {
            videoView.start();
        }
    }

    public void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * Destroys the player, cancels the pending network request and closes the refresh header;
     * onDestroy calls it.
     */
    public void releaseResources() {
        if (videoView != null) {
            videoView.onDestroy();
        }
        cancelApiRequest(requestClient);
        if (specialListView != null) {
            specialListView.onPullDownRefreshComplete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
        if (topArea != null) {
            // Read time is measured from the last showSpecialData call, and the statistic is sent
            // only if a top area was loaded.
            StatisticsManager.getInstance().sendReadStatistics(currentActivity, newItem.getAppid(), topArea.getContentid() + "", newItem.getTitle(), System.currentTimeMillis() - startTime, newItem.getSiteid(), newItem.getPageSource(), "", "0");
        }
    }

    private void adjustGridHeight(int tagSize) {
        int rawPx = getResources().getDimensionPixelSize(R.dimen.DIMEN_47DP);
        // Four cells per row, rounded up: 9 tags need 3 rows and 8 need 2; the height is rows
        // times the row dimension.
        int line = tagSize % 4 == 0 ? tagSize / 4 : tagSize / 4 + 1;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) categoryGridView.getLayoutParams();
        layoutParams.height = rawPx * line;
        categoryGridView.setLayoutParams(layoutParams);
    }

    private void requestData() {
        // The returned client is kept so releaseResources can cancel the request.
        requestClient = CTMediaCloudRequest.getInstance().requestSpecialListData(newItem.getContentid(), newItem.getSiteid(), SpecialItemListEntity.class, new CmsSubscriber<SpecialItemListEntity>(context) {
            @Override
            public void onSuccess(SpecialItemListEntity entity) {
                handleSpecialData(entity);
            }

            @Override
            public void onFailure(String message) {
                // Failure closes the header without updating the refresh time, then shows the
                // no-data view.
                finishRefresh(false);
                loadingView.showNoData();
            }
        });
    }

    private void handleSpecialData(SpecialItemListEntity entity) {
        finishRefresh(true);
        if (!isEmptyEntity(entity)) {
            loadingView.hide();
            showSpecialData(entity, true);
        } else {
            loadingView.showNoData();
        }
    }

    /**
     * An entity counts as empty only when both the top area and the tag list are missing; either
     * one alone is enough to render.
     */
    private boolean isEmptyEntity(SpecialItemListEntity entity) {
        boolean topAreaEmpty = entity == null || entity.getToparea() == null;
        boolean listEmpty = entity == null || entity.getList() == null || entity.getList().size() == 0;
        return topAreaEmpty && listEmpty;
    }

    private void finishRefresh(boolean success) {
        specialListView.onPullDownRefreshComplete();
        if (success) {
            updateRefreshTime();
        }
    }

    private void updateRefreshTime() {
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Saved in seconds; the stale check for message 101 multiplies it back by 1000.
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(context).saveKey(refreshKey, lastRefreshTime);
        specialListView.setLastUpdatedLabel(label);
    }

    /**
     * needSave is true for network data, which is cached and shown after the write; cached data is
     * shown at once.
     */
    private void showSpecialData(SpecialItemListEntity entity, boolean needSave) {
        if (isEmptyEntity(entity)) {
            return;
        }

        if (!TextUtils.isEmpty(entity.getTitle())) {
            titleView.setText(entity.getTitle());
        } else {
            titleView.setVisibility(View.GONE);
        }

        ActivityUtils.getIntegarl(currentActivity, "SYS_READ");
        startTime = System.currentTimeMillis();


        setupTopArea(entity);

        // The summary is only made visible here; it is not hidden again when a later entity has
        // none.
        if (entity.getDesc() != null && entity.getDesc().length() > 0) {
            summaryText.setVisibility(View.VISIBLE);
            summaryText.setText(entity.getDesc());
        }

        // Type 1 shows the category grid, type 2 hides it, and any other value leaves it as it
        // was.
        type = entity.getType();
        if (type == 1) {
            categoryLayout.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            categoryLayout.setVisibility(View.GONE);
        }

        items = buildItemList(entity);
        if (type == 1) {
            // With eight or more tags, only the first seven show plus a "more" cell, so the grid
            // holds eight cells in two rows.
            if (tags.size() >= 8) {
                List<String> tagList = new ArrayList<>();
                tagList.addAll(tags);
                // subList is a view over the copy tagList, so adding the label writes into that
                // copy, not into tags.
                visibleTags = tagList.subList(0, 7);
                visibleTags.add(getResources().getString(R.string.more));
                adjustGridHeight(visibleTags.size());
                categoryAdapter.setData(visibleTags);
            } else {
                adjustGridHeight(tags.size());
                categoryAdapter.setData(tags);
            }
        }
        updateBottomView(entity.getContentid(), entity.getTitle(), entity.getLink(), entity.getDesc(), entity.getThumb());

        if (needSave) {
            saveLocalData(entity);
        } else {
            showItems(items);
        }

    }

    /**
     * Top type 1 shows a thumbnail image, 2 puts the slide view in the top layout, and 3 plays the
     * stream; other values change nothing.
     */
    private void setupTopArea(SpecialItemListEntity entity) {
        topArea = entity.getToparea();
        if (topArea == null) return;

        switch (topArea.getToptype()) {
            case 1:
                topImageView.setVisibility(View.VISIBLE);
                topContentLayout.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(topArea.getThumb(), topImageView, ImageOptionsUtils.getListOptions(3));
                break;
            case 2:
                topContentLayout.removeAllViews();
                topContentLayout.addView(slideNewsView);
                topContentLayout.setVisibility(View.VISIBLE);
                topImageView.setVisibility(View.GONE);
                SlideNewsEntity slideNewsEntity = new SlideNewsEntity();
                slideNewsEntity.setQtime(entity.getQtime());
                slideNewsEntity.setLists(topArea.getThumbs());
                slideNewsEntity.setTotal(topArea.getThumbstotal());
                slideNewsView.setSlideEntity(slideNewsEntity);
                break;
            case 3:
                // The player is rebuilt only when the stream changes, so refreshing the same topic
                // leaves the running video alone; the old player is destroyed first.
                if (!streamUrl.equals(topArea.getStream())) {
                    streamUrl = topArea.getStream();
                    topContentLayout.removeAllViews();
                    if (videoView != null) {
                        videoView.onDestroy(true);
                    }
                    videoView = new DetailIjkVideoView(context);
                    videoView.findView(videoView.getFullScreenBtnId()).setVisibility(View.GONE);
                    videoView.findView(videoView.getTopLayoutId()).setBackgroundColor(Color.TRANSPARENT);
                    videoView.setVideoPath(streamUrl);
                    int w = ScreenUtils.getScreenWidth(currentActivity);
                    // Height is 16:9 from the screen width, truncated: 1080 px gives 607.
                    int h = w * 9 / 16;
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
                    topContentLayout.setVisibility(View.VISIBLE);
                    topContentLayout.addView(videoView, layoutParams);
                    // Autostarts unless the fragment was opened with isFromLive.
                    if (!fromLive) {
                        videoView.handleStartBtnClick();
                    }
                }
                break;
        }
    }

    public void playVideoIfTop() {
        if (videoView != null && topArea != null && topArea.getToptype() == 3) {
            // The start is skipped when getCurrentState reports 3, 4, 5 or 6.
            if (videoView.getCurrentState() != 4
                    && videoView.getCurrentState() != 3
                    && videoView.getCurrentState() != 5
                    && videoView.getCurrentState() != 6) {
                videoView.handleStartBtnClick();
            }
        }
    }

    public void pauseVideoIfPlaying() {
        if (videoView != null && topArea != null && topArea.getToptype() == 3) {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        }
    }


    protected abstract BaseSlideNewsView createSlideView();

    /**
     * tagIndex is the flattened list index of the tag's first news item, taken from tagPositions
     * plus one.
     */
    protected abstract void loadTagData(int tagIndex, String tag);

    /**
     * Items that follow the slides in the list handed to the detail screen; list positions passed
     * to openNewsDetail index into them.
     */
    protected abstract List<NewItem> getExtraItems();

    /**
     * Returning 0 makes afterViewInit show cached data first.
     */
    protected abstract int getCacheMode();

    protected abstract int getListType();

    /**
     * openItemWithAnimation uses it to mark the tapped item read.
     */
    protected abstract NewItem getItemAt(int position);
}
