/*
 * Shows one audio news item taken from a list held by the NewsCache singleton, or from a single
 * item passed in the intent. The player runs in AudioPlayerService, and commands go to it and come
 * back from it as EventBus events. initData decides whether the saved "audiodata" detail can be
 * reused. afterViewInit either replays that cached detail or loads a fresh one, and onDetailLoaded
 * builds the AlbumsAudioView. Moving to another item, or loading an item whose appid is not 5,
 * writes the list position back to NewsCache, starts a new detail screen and finishes this one.
 * position, newItem, newsItemEntity and isLoading are shared by every load and navigation path.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.drabetro.cloud.helper.CommentApi;
import com.drabetro.cloud.helper.NewsActionDialog;
import com.drabetro.cloud.helper.NewsCache;
import com.drabetro.cloud.statistics.StatisticsManager;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.jsbridge.ArticleJsBridge;
import com.drabetro.cloud.entities.EBAudioConModeEntity;
import com.drabetro.cloud.entities.EBAudioServiceEntity;
import com.drabetro.cloud.entities.EBAudioUIEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.listener.ItemReadEvent;
import com.drabetro.cloud.service.AudioPlayerService;
import com.drabetro.cloud.views.AlbumsAudioView;
import com.drabetro.cloud.views.LoadingPresenter;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class DetailNewsAudioActivity extends BaseActivity{

    /**
     * True only when the saved "audiodata" detail was tagged with the current list position;
     * afterViewInit then replays it instead of making a network request.
     */
    private boolean hasCachedData = false;
    /**
     * Set by loadNewsItem; when true, onDetailLoaded tags the detail with item id "-1", so that
     * detail never matches a list position in a later initData.
     */
    private boolean fromAudioChange;
    private String pageSource;
    private boolean hasPrevNext;
    /**
     * Stays 2 until initData reads TemplateManager; the code below treats values 1 and 3
     * specially.
     */
    private int navType = 2;
    private OpenCmsClient cmsRequest;
    private int appId;
    /**
     * Playback offset taken from the "currentPosition" extra; a value above zero makes
     * onDetailLoaded ask the service to seek. Links opened inside the page reset it to 0.
     */
    private int seekPosition;
    private NewsDetailEntity cachedAudioData;
    private LoadingPresenter commentPresenter;
    private ArticleJsBridge audioPresenter;
    private OldNewsDetailBottomView bottomView;
    private AlbumsAudioView audioView;
    private boolean autoPlay = false;
    private RelativeLayout contentLayout;
    /**
     * newItem is the item being shown and position is its index in newsItemEntity's list;
     * navigation keeps the two in step.
     */
    NewItem newItem;
    NewsItemEntity newsItemEntity;
    int position;
    private LoadingView loadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_newsitemdetail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Loads the saved detail before checking extras, so the comparison below can decide
        // whether the running player belongs to this item.
        Bundle extras = this.getIntent().getExtras();
        cachedAudioData = (NewsDetailEntity) AppUtil.loadDataFromLocate(getApplicationContext(), "audiodata");
        ActivityUtils.initShareSDKData(this);
        if (extras != null) {
            seekPosition = this.getIntent().getExtras().getInt("currentPosition", 0);
            // NewsCache supplies the whole list; when it is empty, a one-element list is built
            // from the "newItem" extra at position 0.
            newsItemEntity = NewsCache.getInstance().getNewsItemEntity();
            if (newsItemEntity == null) {
                position = 0;
                newItem = (NewItem) getIntent().getSerializableExtra("newItem");
                newsItemEntity = new NewsItemEntity();
                newsItemEntity.setLists(new ArrayList<NewItem>());
                newsItemEntity.getLists().add(newItem);
                newsItemEntity.setPosition(position);
            }
            // The position stored in the entity chooses the item; for the one-element fallback it
            // is 0.
            position = newsItemEntity.getPosition();
            newItem = newsItemEntity.getLists().get(position);
            autoPlay = extras.getBoolean("isAutoPlay", false);
            if (newsItemEntity != null) {
                position = newsItemEntity.getPosition();
                newItem = newsItemEntity.getLists().get(position);
                appId = newItem.getAppid();
                pageSource = newItem.getPageSource();
                if (cachedAudioData != null) {
                    // Example: a detail saved while position 3 was shown carries id "3", so
                    // reopening at position 3 reuses it. A detail loaded after an audio change
                    // carries "-1" and never matches.
                    if (cachedAudioData.getItemID().equals("" + position)) {
                        hasCachedData = true;
                    } else {
                        // The saved detail belongs to another item, so playback is stopped and the
                        // saved copy cleared before anything new loads.
                        stopAudioService();
                        AppUtil.saveDataToLocate(getApplicationContext(), "audiodata", null);
                        hasCachedData = false;
                    }
                } else {
                    stopAudioService();
                    AppUtil.saveDataToLocate(getApplicationContext(), "audiodata", null);
                    hasCachedData = false;
                }
                navType = TemplateManager.getNavType(this);
            } else {
                finishActi(this, 1);
            }
        } else {
            finishActi(this, 1);
        }
    }

    @Override
    protected void initView() {
        // initData must run first, because navType and newItem are read here.
        commentPresenter = new LoadingPresenter(this, this, navType, newItem);
        bottomView = findView(R.id.newsdetail_bottom_layout);
        bottomView.bindNewItem(navType, newItem);
        setupBottomListener();
        contentLayout = findView(R.id.newsdetail_content);
        this.loadingView = findView(R.id.loading_view);
        loadingView.setOnTouchListener(this);
        // A retry is ignored while a load is in flight; otherwise it reloads the item at the
        // current position.
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                if (newsItemEntity != null && !isLoading) {
                    newItem = newsItemEntity.getLists().get(position);
                    loadNewsItem(newItem, false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns false without acting, so a fling here never moves to another item.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * In effect the screen closes only when bottomView.canFinish() is true. Before closing,
     * playback is stopped and the saved data cleared if the audio view is playing.
     */
    private void finishWithAction(int anim) {
        int apId = newItem.getAppid();
        if (apId != 10 && apId != 11 || bottomView.canFinish()) {
            if (bottomView.canFinish()) {
                releaseAudioView(true);
                finishActi(this, anim);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the two onUpdateUI subscriptions made in afterViewInit.
        EventBus.getDefault().unregister(this);
        if(audioView != null) {
            audioView.release();
            audioView = null;
        }
        cancelApiRequest(cmsRequest);
        // Read statistics are sent only if a detail was loaded; the reading time runs from the
        // startTime set in onDetailLoaded to now.
        if(newsDetail != null) {
            StatisticsManager.getInstance().sendReadStatistics(this, newItem.getAppid(), "" + newsDetail.getContentid(), newItem.getTitle(),
                    System.currentTimeMillis() - startTime, newItem.getSiteid(), newItem.getPageSource(), "", "0");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.three_newsdetail_top_back:
                finishWithAction(1);
                break;
            case R.id.three_newsdetail_top_more:
                bottomView.showMore();
                break;
            case R.id.newsdetail_top_commentnum:
                bottomView.showCommentList();
                break;
            // Both back buttons go through finishWithAction, but the close button below stops
            // playback and finishes without asking canFinish.
            case R.id.newsdetail_top_back:
                finishWithAction(1);
                break;
            case R.id.newsdetail_top_close:
                releaseAudioView(true);
                finishActi(this, 1);
                break;
        }
    }

    /**
     * Does nothing when comments are disabled. Otherwise it asks for page 1 with 15 entries and
     * copies cmt_sum into the presenter and the bottom bar. Failures are ignored.
     */
    public void loadComments() {
        if (bottomView.isCommentEnabled()) {
            String contentId = newItem.getContentid() + "";
            CommentApi.loadTopic(activity, false, bottomView.getTopicId(), contentId, 1, 15, newItem.getAppid(), new CommentApi.CommentCallback() {
                @Override
                public void onSuccess(boolean isShowNewdetail, TopicLoadResp response) {
                    if (ActivityUtils.isCanComment(activity) && response != null) {
                        commentPresenter.setCommentNum(response.cmt_sum);
                        bottomView.setCommentNums(response.cmt_sum);
                        if (navType == 3) {
                            bottomView.setCommentNums(response.cmt_sum);
                        }
                    }
                }

                @Override
                public void onFailure(String message) {
                }
            });
        }
    }

    @Override
    protected void afterViewInit() {
        // The same method name is registered for two event types, so EventBus routes each type to
        // its matching overload.
        EventBus.getDefault().register(this, "onUpdateUI", EBAudioUIEntity.class);
        // The flags ask the service to show a notification, report progress and keep any current
        // playback rather than restart it.
        Intent intent = new Intent(this, AudioPlayerService.class);
        intent.putExtra("hasNotification", true);
        intent.putExtra("isUpdateProgress", true);
        intent.putExtra("isContinue", true);
        startService(intent);
        EventBus.getDefault().register(this, "onUpdateUI", EBAudioConModeEntity.class);
        // Cached path: showLoading first removes any old view and sets isLoading, then the cached
        // detail is handed straight to onDetailLoaded.
        if (hasCachedData) {
            showLoading(newItem, false);
            onDetailLoaded(cachedAudioData);
        } else {
            if (newsItemEntity != null) {
                loadNewsItem(newItem, false);
            }
        }
    }

    /**
     * UI events that arrive before the audio view exists are dropped.
     */
    public void onUpdateUI(EBAudioUIEntity myEvent) {
        if (audioView != null)
            audioView.onUiEvent(myEvent);
    }

    /**
     * Replaces this screen with a fresh instance for the list in the event. The list travels
     * through NewsCache, and the bundle only sets isAutoPlay. That keeps the extras non-null, so
     * the new instance's initData takes its list from the cache.
     */
    public void onUpdateUI(EBAudioConModeEntity myEvent) {
        finishActi(this, 1);
        NewsItemEntity newsItem = myEvent.newsItemEntity;

        Bundle mBundle = new Bundle();
        NewsCache.getInstance().setNewsItemEntity(newsItem);
        mBundle.putBoolean("isAutoPlay", true);
        Intent mIntent = new Intent();
        mIntent.setClass(this, DetailNewsAudioActivity.class);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);

    }

    private boolean isLoading;

    /**
     * Clears the topic id and shows loading (which removes the current audio view) before
     * branching on appid.
     */
    final void loadNewsItem(NewItem item, boolean changeAudio) {
        bottomView.setTopicId(0L);
        showLoading(item, changeAudio);
        fromAudioChange = changeAudio;
        // Items whose appid is not 5 are handed to ActivityUtils.startNewsDetailActivity. Example:
        // pageSource "Home" and title "News" become "Home/News". This screen then finishes.
        if (item.getAppid() != 5) {
            if (newsItemEntity != null) {
                Bundle b = new Bundle();
                newsItemEntity.setPosition(position);
                NewsCache.getInstance().setNewsItemEntity(newsItemEntity);
                item.setPageSource(pageSource + "/" + item.getTitle());
                Intent intent = new Intent();
                ActivityUtils.startNewsDetailActivity(this, intent, b, item, true);
                finishActi(this, 1);
            }
        } else {
            // Only appid 5 is fetched here; the result reaches onDetailLoaded or onLoadFailed, and
            // either one clears isLoading.
            cmsRequest = CTMediaCloudRequest.getInstance().requestAudioContentData(item.getContentid(), item.getSiteid(),
                    LocationUtils.getInstance().getAreas(), NewsDetailEntity.class, new CmsSubscriber(this) {
                        @Override
                        public void onSuccess(Object object) {
                            onDetailLoaded((NewsDetailEntity) object);
                        }

                        // The qualified call reaches the activity's method; an unqualified call
                        // here would resolve to this helper itself.
                        private void onDetailLoaded(NewsDetailEntity detail) {
                            DetailNewsAudioActivity.this.onDetailLoaded(detail);
                        }

                        @Override
                        public void onFailure(String message) {
                            onLoadFailed(message);
                        }
                    });
        }
    }

    /**
     * Passing false to releaseAudioView removes the view but leaves playback running. Setting
     * isLoading blocks retry, previous and next until the load ends.
     */
    private void showLoading(NewItem item, boolean changeAudio) {
        releaseAudioView(false);
        isLoading = true;
        loadingView.showLoading();
    }

    public void onLoadFailed(String msg) {
        isLoading = false;
        loadingView.showLoadFailed();
    }

    private long startTime;
    private NewsDetailEntity newsDetail;

    /**
     * A null detail shows the no-data state; otherwise the loading view is hidden and the screen
     * is built.
     */
    public void onDetailLoaded(NewsDetailEntity detailEntity) {
        isLoading = false;
        if (detailEntity != null) {
            loadingView.hide();
            // Example: a detail loaded normally at position 2 is tagged "2", which initData later
            // compares with the position it opens at.
            detailEntity.setItemID(fromAudioChange ? "-1" : "" + position);
            newsDetail = detailEntity;
            // The start of the reading time that onDestroy reports.
            startTime = System.currentTimeMillis();
            int contentType = newItem.getAppid();
            if(!TextUtils.isEmpty(newsDetail.getStat_url())){
                CTMediaCloudRequest.getInstance().requestStartTJ(newsDetail.getStat_url());
            }
            // Only appid 5 builds an audio view; for other appids only the statistics and integral
            // calls run.
            if (contentType == 5) {
                // hasPrevNext is never reset, so once any detail had a neighbour, every later view
                // in this screen is built with it.
                if (detailEntity.getPrev() != null || detailEntity.getNext() != null) {
                    hasPrevNext = true;
                }
                audioView = new AlbumsAudioView(this, hasPrevNext);
                audioPresenter = new ArticleJsBridge(this, audioView.getAudioDescribe());
                audioPresenter.setNewItem(this.newItem);
                audioView.setNewsWebViewClient(new AudioWebViewClient(activity, audioPresenter, null));
                audioView.setnavType(navType);
                audioView.getAudioDesWeb().setOnTouchListener(this);
                // A null id is ignored. Otherwise the service is told to release, and the id is
                // loaded as an appid 5 item marked as an audio change.
                audioView.setIChangAudioListener(new AudioChangeListener() {
                    @Override
                    public void onAudioChanged(String contentId) {
                        if(contentId != null) {
                            EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_RELEASE));
                            newItem = new NewItem(contentId,5);
                            loadNewsItem(newItem, true);
                        }

                    }
                });
                // Index 0 puts the audio view first among the layout's children, under the views
                // added after it.
                contentLayout.addView(audioView.getParentView(), 0);
                audioView.setNewsData(detailEntity, newsItemEntity, autoPlay);
                bottomView.bindDetail(audioView.getAudioDesWeb(), detailEntity, findViewById(R.id.newdetail_main));
                // prepareSeek runs before the seek event, so the view is ready when the service
                // jumps to seekPosition.
                if (seekPosition > 0) {
                    audioView.prepareSeek();
                    EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_SEEK_TO, seekPosition));
                }
            }

            ActivityUtils.getIntegarl(activity, "SYS_READ");
            if (navType == 1 || navType == 3) {
                bottomView.setSwitchVisible(false);
            }
        } else {
            loadingView.showNoData();
        }
    }

    private void setupBottomListener() {
        // The listener is an inner class of bottomView. onPraise marks the like button selected
        // before running the default handling.
        bottomView.setNewsDetailBottomViewListener(bottomView.new NewsDetailBottomListener() {
            @Override
            public void onPraise() {
                DetailNewsAudioActivity.this.findView(R.id.newsdetail_bottom_operation_zan).setSelected(true);
                super.onPraise();
            }

            @Override
            public void onPrevious() {
                playPrevious();
            }

            @Override
            public void onNext() {
                playNext();
            }

            @Override
            public void onReload() {
                if (newsItemEntity != null) {
                    newItem = newsItemEntity.getLists().get(position);
                    loadNewsItem(newItem, false);
                }
            }

            @Override
            public void onRefreshComments() {
                loadComments();
            }
        });
    }

    /**
     * Ignored while loading. Example: position 3 becomes 2, ItemReadEvent(2) is posted, the cache
     * stores 2, and a new detail screen opens for that item. At position 0 only a toast is shown.
     */
    final void playPrevious() {
        if (newsItemEntity != null && !isLoading) {
            if (position != 0) {
                position--;
                EventBus.getDefault().post(new ItemReadEvent(position));
                if (audioView != null)
                    audioView.onServiceDestroy();
                newItem = newsItemEntity.getLists().get(position);
                newsItemEntity.setPosition(position);
                NewsCache.getInstance().setNewsItemEntity(newsItemEntity);
                Bundle bundle = new Bundle();
                bundle.putSerializable("newItem", newItem);
                Intent intent = new Intent();
                ActivityUtils.startNewsDetailActivity(this, intent, bundle, newItem, true);
                finishActi(this, 1);
            } else {
                showToast(R.string.no_more_news);
            }
        }
    }

    /**
     * Example: with 5 items, position 3 moves to 4, but at position 4 only the toast is shown.
     */
    final void playNext() {
        if (newsItemEntity != null && !isLoading) {
            if (position < newsItemEntity.getLists().size() - 1) {
                position++;
                if (audioView != null)
                    audioView.onServiceDestroy();
                EventBus.getDefault().post(new ItemReadEvent(position));
                newItem = newsItemEntity.getLists().get(position);
                newsItemEntity.setPosition(position);
                NewsCache.getInstance().setNewsItemEntity(newsItemEntity);
                Bundle bundle = new Bundle();
                bundle.putSerializable("newItem", newItem);
                Intent intent = new Intent();
                ActivityUtils.startNewsDetailActivity(this, intent, bundle, newItem, true);
                finishActi(this, 1);
            } else {
                showToast(R.string.no_more_news);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 500:
                    // There is no break, so a 500 result also runs the 501 branch and reloads
                    // comments after storing the draft.
                    handleDraft(data);
                case 501:
                    // Comments reload only for navType 1 or 3.
                    if (navType == 1) {
                        loadComments();
                    } else if (navType == 3) {
                        loadComments();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void handleDraft(Intent data) {
        // A result without data leaves the bottom bar's draft untouched.
        if (data == null) {
            return;
        }
        String draft = data.getStringExtra("draft");
        bottomView.setDraft(draft);
    }

    /**
     * With true, the service is cleared and the saved data emptied, and only while playing; the
     * view stays. With false, the view is only removed from the layout and playback continues.
     */
    private void releaseAudioView(boolean realease) {
        if (audioView != null) {
            if (realease) {
                if (audioView.isPlaying()) {
                    stopAudioService();
                    AppUtil.saveDataToLocate(getApplicationContext(), "audiodata", null);
                }
            } else {
                contentLayout.removeView(audioView.getParentView());
            }
        }
    }

    private void stopAudioService() {
        // The player is stopped through an EventBus command to the service, not by stopping the
        // service.
        EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_CLEAR_PLAYER));
    }

    /**
     * Passes each URL to handleWebUrl after the base handling, and binds the page to the bottom
     * bar once loading finishes.
     */
    public class AudioWebViewClient extends CmsWebViewClient {

        public AudioWebViewClient(Context ctx, ArticleJsBridge newsPresenter, ProgressBar progressBar) {
            super(ctx, newsPresenter, progressBar);
        }

        @Override
        public boolean shouldOverrideUrlLoading(CmsWebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            handleWebUrl(url);
            return false;
        }

        @Override
        public void onPageFinished(CmsWebView view, String url) {
            super.onPageFinished(view, url);
            loadWebContent(view);
        }
    }

    /**
     * Called when another audio item is selected in the audio view.
     */
    public interface AudioChangeListener {
        /**
         * The listener in this activity ignores a null id.
         */
        void onAudioChanged(String id);
    }

    private void loadWebContent(CmsWebView view) {
        NewsActionDialog.bindWebView(activity, newItem, view, bottomView);
    }

    /**
     * Actions 1–4 forward to the bottom bar. Action 5 loads the content id as an appid 4 item,
     * which loadNewsItem hands to another detail screen. Action 6 loads it here as audio. Both
     * reset seekPosition first. Other action types are ignored.
     */
    private void handleWebUrl(String url) {
        NewsActionDialog.handleUrl(activity, newItem, url, new NewsActionDialog.NewsActionCallback() {
            @Override
            public void onAction(int type, String contentId) {
                switch (type) {
                    case 1:
                        bottomView.showMore();
                        break;
                    case 2:
                        bottomView.writeComment();
                        break;
                    case 3:
                        bottomView.share();
                        break;
                    case 4:
                        bottomView.showCommentList();
                        break;
                    case 5:
                        seekPosition = 0;
                        NewItem textItem = new NewItem(contentId, 4);
                        loadNewsItem(textItem, true);
                        break;
                    case 6:
                        seekPosition = 0;
                        NewItem newsItem = new NewItem(contentId, 5);
                        loadNewsItem(newsItem, true);
                        break;
                }
            }
        });
    }
}
