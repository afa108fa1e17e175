/*
 * Shows one news article chosen from a list kept in NewsCache (or passed alone as the "newItem"
 * extra), renders its detail in a web view, and appends a video pendant, an ad item and a
 * recommendation list below it. initData picks the item, initView wires the views, and
 * afterViewInit binds the bottom bar and calls loadNews. A successful load runs onDetailLoaded,
 * which builds the web view and, except under navType 4, chains loadAdNews into loadRecommendNews
 * into arrangeContentViews. The chrome client flips contentLoaded when the page first reaches
 * 100%, and only then are the extras shown. Links tapped in the page are intercepted: read-aloud
 * control URLs drive VoiceReadService through the "MediaClient" JavaScript object and EventBus,
 * and any other URL goes to NewsActionDialog. Moving to the next or previous article writes the
 * new index into the cache, starts a new instance and finishes this one.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.drabetro.cloud.helper.CommentApi;
import com.drabetro.cloud.helper.NewsActionDialog;
import com.drabetro.cloud.helper.NewsCache;
import com.drabetro.cloud.helper.NewsDetailLoader;
import com.drabetro.cloud.adapters.NewsListAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.NewsItemUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.jsbridge.ArticleJsBridge;
import com.drabetro.cloud.entities.DetailAdEntity;
import com.drabetro.cloud.entities.EBAudioVoiceActionEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.entities.RecommendNewsItemEntity;
import com.drabetro.cloud.listener.ItemReadEvent;
import com.drabetro.cloud.service.VoiceReadService;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.ArticleWebView;
import com.drabetro.cloud.views.ListViewForScrollView;
import com.drabetro.cloud.views.LoadingPresenter;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.drabetro.cloud.views.VideoPendantView;
import com.drabetro.cloud.views.VoiceReadPlayView;
import com.drabetro.cloud.webview.CmsWebChromeClient;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;
import com.drabetro.cloud.widget.CustomScrollView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.common.VoiceReadStateEvent;
import com.drabetro.jnxw.R;
import com.drabetro.cloud.statistics.StatisticsManager;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to the custom scroll view so the current vertical offset can be handed to the JavaScript
 * bridge, and overrides onScroll to show or hide the toolbar in the full-screen layout.
 */
public class DetailNewsItemActivity extends BaseActivity implements CustomScrollView.OnScrollChangeListener {

    /**
     * Index of the shown item in newsItemEntity's list; it is written back to the entity before
     * the cache is updated, so the next instance reads the same index.
     */
    int position;
    /**
     * The shared list from NewsCache, or a one-item list built from the intent; next and previous
     * navigation walk this list.
     */
    NewsItemEntity newsItemEntity;
    NewItem currentItem;
    private LoadingPresenter actionHelper;
    private RelativeLayout toolbarLayout;
    private ImageView headBackView;
    private ImageView headShareView;
    private CustomScrollView scrollView;
    private LinearLayout contentLayout;
    /**
     * True from prepareLoading until a load callback arrives; retry, next and previous are ignored
     * while it is set.
     */
    private boolean loading;
    /**
     * Taken from the first item shown and stamped onto every item this screen loads or opens, so
     * it carries across articles opened from here.
     */
    private int rootMenuId;
    private NewsDetailEntity newsDetail;
    /**
     * Kept only so onDestroy can cancel the pending detail request.
     */
    private OpenCmsClient requestClient;
    private ArticleWebView articleWebView;
    private ArticleJsBridge webHelper;
    /**
     * Reset on every successful load; onDestroy reports reading time as now minus this value.
     */
    private long startTime;
    private View newsItemView;
    private RecommendNewsItemEntity recommendEntity;
    private ListViewForScrollView recommendListView;
    private NewsListAdapter recommendAdapter;
    private VideoPendantView videoPendantView;
    /**
     * Scroll offset saved when the video goes full window, restored once it exits.
     */
    private int savedScrollY;
    /**
     * Layout template from TemplateManager; the field default is overwritten in initData. Value 4
     * loads content_url when present and skips ads and recommendations, and values 3 and 4 also
     * show the comment count on the bottom view.
     */
    private int navType = 2;
    private String pageSource;
    /**
     * Request codes checked in onActivityResult; a RESULT_OK result for either reloads comments.
     */
    private final static int RECOMMENDNEWS = 500;
    private final static int VOTE = 501;
    private View taskbarView;
    private LoadingView loadingView;

    private View topLayout;
    private OldNewsDetailBottomView bottomView;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The cached list is preferred because it lets next and previous reach sibling articles;
        // without it a one-item list at position 0 is built from the "newItem" extra.
        newsItemEntity = NewsCache.getInstance().getNewsItemEntity();
        if (newsItemEntity == null) {
            position = 0;
            currentItem = (NewItem) getIntent().getSerializableExtra("newItem");
            newsItemEntity = new NewsItemEntity();
            newsItemEntity.setLists(new ArrayList<NewItem>());
            newsItemEntity.getLists().add(currentItem);
            newsItemEntity.setPosition(position);
        }
        // Read back from the entity in both branches; the cached position must be a valid index
        // into its list.
        position = newsItemEntity.getPosition();
        currentItem = newsItemEntity.getLists().get(position);
        // An item that cannot be resolved ends the screen at once, and the return skips the rest
        // of setup in this method.
        if (currentItem == null) {
            finishActi(this, 1);
            return;
        }
        rootMenuId = currentItem.getRootMenuId();
        navType = TemplateManager.getNavType(this);
        // When the entity's error field equals this code, navType is forced to 3, overriding the
        // template value.
        if (newsItemEntity != null && newsItemEntity.getError() != null
                && newsItemEntity.getError().equals("-10086")) {
            navType = 3;
        }
        pageSource = currentItem.getPageSource();
        // The full-screen template hides the status bar unless the item's appid is 4; onScroll
        // later toggles it back and forth for appid 1 or 5.
        if (navType == 4 && currentItem.getAppid() != 4) {
            ActivityUtils.setStatusBarTransparent(activity);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Both flags start false for each new instance; contentLoaded is not cleared again by
        // later loads.
        voiceReading = false;
        contentLoaded = false;
    }

    @Override
    protected void initView() {
        taskbarView = findView(R.id.top_taskbar);
        toolbarLayout = (RelativeLayout) findView(R.id.top_toolbar);
        headBackView = (ImageView) findView(R.id.head_back_iv);
        headShareView = (ImageView) findView(R.id.head_share_iv);
        headBackView.setOnClickListener(this);
        headShareView.setOnClickListener(this);
        topLayout = findView(R.id.newsdetail_top_layout);
        bottomView = (OldNewsDetailBottomView) findView(R.id.newsdetail_bottom_layout);
        // Needs navType and currentItem, so initData must have run before this.
        actionHelper = new LoadingPresenter(this, this, navType, currentItem);
        contentLayout = (LinearLayout) findView(R.id.newsdetail_content);
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setOnTouchListener(this);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry does nothing while a request is in flight; otherwise it reloads whatever
                // item sits at the current position.
                if (newsItemEntity == null || loading) {
                    return;
                }
                currentItem = newsItemEntity.getLists().get(position);
                loadNews(currentItem, false);
            }
        });
        scrollView = (CustomScrollView) findView(R.id.scroll);
        scrollView.setOnScrollChangeListener(this);
        // The full-screen template drops the top layout. From KitKat on, the taskbar placeholder
        // is sized to the status bar height so content starts below the transparent status bar;
        // below KitKat the placeholder is simply hidden.
        if (navType == 4) {
            topLayout.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int screenWidth = ScreenUtils.getScreenWidth(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, ActivityUtils.getStatusBarHeight(this));
                taskbarView.setLayoutParams(params);
            } else {
                taskbarView.setVisibility(View.GONE);
            }
        }
        voiceReadPlayView = (VoiceReadPlayView) findView(R.id.voice_read_play_view);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Null before the first successful load and right after a web view is released.
        if (articleWebView != null) {
            articleWebView.resumeWebView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves video fullscreen before leaving the screen. Back is reported as
        // handled, and other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (videoPendantView != null && videoPendantView.isFullScreen()) {
                videoPendantView.toggleFullScreen();
            } else {
                handleBack(1);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBack(int anim) {
        // Leaves only when the bottom view reports that it can finish; otherwise the back press is
        // consumed and the screen stays.
        if (bottomView.canFinish()) {
            finishWithResult(anim);
        }
    }

    private void finishWithResult(int anim) {
        // The result is always RESULT_OK with an empty intent.
        setResult(RESULT_OK, new Intent());
        finishActi(this, anim);
    }

    @Override
    public void onClick(View v) {
        // Takes ids from the toolbar and from the top and bottom layouts. The close button
        // finishes without setting a result, unlike back, which goes through handleBack.
        switch (v.getId()) {
            case R.id.head_back_iv:
            case R.id.newsdetail_top_back:
            case R.id.three_newsdetail_top_back:
                handleBack(1);
                break;
            case R.id.head_share_iv:
            case R.id.three_newsdetail_top_more:
                bottomView.share();
                break;
            case R.id.newsdetail_top_close:
                finishActi(this, 1);
                break;
            case R.id.newsdetail_top_commentnum:
                bottomView.showCommentList();
                break;
            default:
                break;
        }
    }

    /**
     * Moves one step forward in the cached list by starting a fresh detail screen and finishing
     * this one. With a list of 3 at position 2, the test 2 < 2 fails and only the toast shows.
     */
    final void nextNews() {
        if (newsItemEntity == null || loading) {
            return;
        }
        if (position < newsItemEntity.getLists().size() - 1) {
            position++;
            // Tells listeners which index is now being read, before the new screen starts.
            EventBus.getDefault().post(new ItemReadEvent(position));
            currentItem = newsItemEntity.getLists().get(position);
            newsItemEntity.setPosition(position);
            // Must be written before the new activity starts, because its initData reads the item
            // and position from this cache.
            NewsCache.getInstance().setNewsItemEntity(newsItemEntity);
            Bundle bundle = new Bundle();
            bundle.putSerializable("newItem", currentItem);
            ActivityUtils.startNewsDetailActivity(this, new Intent(), bundle,
                    currentItem, true);
            finishActi(this, 1);
        } else {
            showToast(R.string.no_more_news);
        }
    }

    /**
     * Mirror of nextNews; at index 0 it shows the same toast instead of moving.
     */
    final void previousNews() {
        if (newsItemEntity == null || loading) {
            return;
        }
        if (position != 0) {
            position--;
            EventBus.getDefault().post(new ItemReadEvent(position));
            currentItem = newsItemEntity.getLists().get(position);
            newsItemEntity.setPosition(position);
            NewsCache.getInstance().setNewsItemEntity(newsItemEntity);
            Bundle bundle = new Bundle();
            bundle.putSerializable("newItem", currentItem);
            ActivityUtils.startNewsDetailActivity(this, new Intent(), bundle,
                    currentItem, true);
            finishActi(this, 1);
        } else {
            showToast(R.string.no_more_news);
        }
    }

    /**
     * 评论区域获取评论信息
     */
    public void loadComments() {
        // Comments load only when the bottom view allows them, and then only if the isOpenChangYan
        // switch is on, or system comments are on and the loaded detail has comments enabled.
        if (!bottomView.isCommentEnabled()) {
            return;
        }
        if (ActivityUtils.isOpenChangYan(activity)
                || (ActivityUtils.isOpenSysComment(activity) && newsDetail != null && newsDetail.isComment_on())) {
            // The topic id was reset to 0 by loadNews, and page 1 with 15 entries is requested.
            // newsDetail may still be null here when only the first switch holds, so currentItem
            // supplies the id. Failures are ignored and the count stays unchanged.
            String contentid = currentItem.getContentid() + "";
            CommentApi.loadTopic(activity, false, bottomView.getTopicId(), contentid, 1, 15, currentItem.getAppid(), new CommentApi.CommentCallback() {
                @Override
                public void onSuccess(boolean isJson, TopicLoadResp topicLoadResp) {
                    if (ActivityUtils.isCanComment(activity) && topicLoadResp != null) {
                        // The count always goes to the presenter, and to the bottom view only for
                        // templates 3 and 4.
                        actionHelper.setCommentNum(topicLoadResp.cmt_sum);
                        if (navType == 3 || navType == 4) {
                            bottomView.setCommentNums(topicLoadResp.cmt_sum);
                        }
                    }
                }

                @Override
                public void onFailure(String err) {
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_newsitemdetail_article;
    }

    @Override
    protected void afterViewInit() {
        // The bottom view is bound before the listener is set and before the first load, because
        // loadNews resets its topic id.
        bottomView.bindNewItem(navType, currentItem);

        setupBottomListener();

        // Subscribes the method with this name for VoiceReadStateEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this, "onVoiceReadStateChanged", VoiceReadStateEvent.class);
        if (newsItemEntity != null) {
            loadNews(currentItem, false);
        }
    }

    private void setupBottomListener() {
        // The listener is an inner class of the bottom view, so each super call runs the bottom
        // view's own default handling.
        bottomView.setNewsDetailBottomViewListener(bottomView.
                new NewsDetailBottomListener() {
            @Override
            public void onPraise() {
                // Marks the praise button as selected before the bottom view's default praise
                // handling runs.
                findView(R.id.newsdetail_bottom_operation_zan).setSelected(true);
                super.onPraise();
            }

            @Override
            public void onPrevious() {
                previousNews();
            }

            @Override
            public void onNext() {
                nextNews();
            }

            @Override
            public void onReload() {
                // Reload re-reads the item at the current position rather than reusing the last
                // loaded object.
                if (newsItemEntity != null) {
                    currentItem = newsItemEntity.getLists().get(position);
                    loadNews(currentItem, false);
                }
            }

            @Override
            public void onRefreshComments() {
                loadComments();
            }
        });
    }

    /**
     * A null item is ignored. Otherwise the item gets rootMenuId and the topic id goes back to 0,
     * so comments follow the new article. The old web view and content are cleared, the spinner
     * shows, and the request client is stored so onDestroy can cancel it. The callbacks lead to
     * onDetailLoaded or onLoadFailed.
     */
    final void loadNews(NewItem item, boolean reLoad) {
        if (item != null) {
            item.setRootMenuId(rootMenuId);
            bottomView.setTopicId(0L);
            prepareLoading(reLoad);
            requestClient = NewsDetailLoader.getInstance().loadNewsDetail(this, item,
                    new NewsDetailLoader.NewsDetailCallback() {
                        @Override
                        public void onSuccess(NewsDetailEntity newsDetailEntity) {
                            onDetailLoaded(newsDetailEntity);
                        }

                        @Override
                        public void onFailure(String err) {
                            onLoadFailed(err);
                        }
                    });
        }
    }

    private void prepareLoading(boolean reLoad) {
        // The previous web view is released before the layout is emptied, so it is not left
        // attached while being destroyed.
        releaseResources();
        contentLayout.removeAllViews();
        loading = true;
        loadingView.showLoading();
    }

    /**
     * Leaves the content layout empty; the loading view's retry listener drives the next attempt.
     */
    public void onLoadFailed(String err) {
        loading = false;
        loadingView.showLoadFailed();
    }

    /**
     * Runs the main setup after a load; a null entity only switches to the no-data state.
     */
    public void onDetailLoaded(NewsDetailEntity newsDetailEntity) {
        loading = false;
        if (newsDetailEntity != null) {
            startTime = System.currentTimeMillis();
            urlList.clear();
            newsDetail = newsDetailEntity;
            // The server's content id is written back onto the item, so ad, recommendation,
            // comment and statistics calls all use the id the server returned.
            currentItem.setContentid(String.valueOf(newsDetail.getContentid()));
            // The start-of-reading statistics request is sent only when the detail carries a
            // non-empty stat URL.
            if (!StringUtils.isEmpty(newsDetail.getStat_url())) {
                CTMediaCloudRequest.getInstance().requestStartTJ(newsDetail.getStat_url());
            }
            scrollView.setVisibility(View.VISIBLE);
            // A new web view is built for every load, since prepareLoading destroyed the previous
            // one.
            articleWebView = new ArticleWebView(DetailNewsItemActivity.this);
            articleWebView.setLayoutParams(new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            webHelper = new ArticleJsBridge(this, articleWebView);
            webHelper.setNewItem(currentItem);
            articleWebView.setWebViewClient(new DetailWebViewClient(activity, webHelper, null));
            DetailWebChromeClient webChromeClient = new DetailWebChromeClient(activity, null, articleWebView);
            webChromeClient.setScrollView(scrollView);
            articleWebView.setWebChromeClient(webChromeClient);
            articleWebView.setOnTouchListener(this);
            // Exposes this activity to page script as MediaClient; only its @JavascriptInterface
            // methods, getContent and isClient, can be called from the page.
            articleWebView.addJavascriptInterface(this, "MediaClient");
            scrollView.setOnTouchListener(this);
            // Binds the read-aloud control to this item and web view before any page content
            // loads.
            voiceReadPlayView.bind(currentItem, articleWebView);
            // Template 4 with a non-empty content_url loads that remote page; every other case
            // renders the HTML content with resource_url as its base. Both add the web view at
            // index 0, so it stays above the extras appended later.
            if (navType == 4 && newsDetail.getContent_url() != null && newsDetail.getContent_url().length() > 0) {
                articleWebView.loadUrl(newsDetail.getContent_url());
                contentLayout.addView(articleWebView, 0);
                bottomView.bindDetail(articleWebView, newsDetail, findViewById(R.id.newdetail_main));
            } else {
                articleWebView.loadHtmlWithBase(newsDetailEntity.getResource_url(), newsDetail.getContent());
                contentLayout.addView(articleWebView, 0);
                bottomView.bindDetail(articleWebView, newsDetail, findViewById(R.id.newdetail_main));
            }

            //底部按钮状态
            if (navType == 1 || navType == 3 || navType == 4) {
                bottomView.setSwitchVisible(false);
            }

            // The video pendant is built only for templates below 4 and only when the detail has a
            // video URL.
            if (navType < 4 && !StringUtils.isEmpty(newsDetailEntity.getVideourl())) {
                setupVideoPendant(newsDetailEntity);
            }
            ActivityUtils.getIntegarl(activity, "SYS_READ");
            // The poster request runs only for a non-zero poster id.
            if (currentItem.getPoster_id() != 0) {
                ActivityUtils.getPoster(this, currentItem.getPoster_id(), false);
            }
            // Template 4 skips the ad and recommendation chain, so arrangeContentViews does not
            // run for it; the loading view is then hidden by onPageFinished.
            if (navType != 4) {
                loadAdNews();
            }
        } else {
            loadingView.showNoData();
        }
    }

    /**
     * Any previous pendant is released first so only one player exists. The new one gets 10dp
     * margins, and its full-window callbacks swap the rest of the page out and back in.
     */
    private void setupVideoPendant(NewsDetailEntity newsDetailEntity) {
        if (videoPendantView != null) {
            videoPendantView.release();
        }
        videoPendantView = new VideoPendantView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        params.setMargins(padding, padding, padding, padding);
        videoPendantView.setLayoutParams(params);
        videoPendantView.setLandViewCallback(new VideoPendantView.FullWindowCallback() {
            @Override
            public void onEnterFullWindow() {
                // Saves the scroll offset, then hides every other view, so the video is the only
                // visible content.
                savedScrollY = scrollView.getScrollY();
                topLayout.setVisibility(View.GONE);
                articleWebView.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
                if (newsItemView != null) {
                    newsItemView.setVisibility(View.GONE);
                }
                if (recommendView != null) {
                    recommendView.setVisibility(View.GONE);
                }
                if (dividerView != null) {
                    dividerView.setVisibility(View.GONE);
                }

                // Margins are removed and width and height are swapped. A screen reported as 1080
                // wide and 1920 high gives a 1920×1080 view.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoPendantView.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                params.width = ScreenUtils.getScreenHeight(activity);
                params.height = ScreenUtils.getScreenWidth(activity);
                videoPendantView.setLayoutParams(params);
                voiceReadPlayView.setVisibility(View.GONE);
            }

            @Override
            public void onExitFullWindow() {
                // Undoes every change made on entering full window: it restores visibility, the
                // 10dp margins and the MATCH_PARENT by WRAP_CONTENT size.
                voiceReadPlayView.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                articleWebView.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
                if (newsItemView != null) {
                    newsItemView.setVisibility(View.VISIBLE);
                }
                if (recommendView != null) {
                    recommendView.setVisibility(View.VISIBLE);
                }
                if (dividerView != null) {
                    dividerView.setVisibility(View.VISIBLE);
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoPendantView.getLayoutParams();
                int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
                params.setMargins(padding, padding, padding, padding);
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                videoPendantView.setLayoutParams(params);

                // The scroll is deferred to a later message so the restored views can be laid out
                // first; scrolling at once would be limited to the collapsed content height.
                videoPendantView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(0, savedScrollY);
                    }
                });
            }
        });
        videoPendantView.showVideo(newsDetailEntity.getVideotitle(), newsDetailEntity.getVideourl(), newsDetailEntity.getVideothumb());
        videoPendantView.setVideoInfo(newsDetailEntity.getContentid(), newsDetailEntity.getTitle(), newsDetailEntity.getSharesiteId());
    }

    /**
     * Loads the ad item for this content id, app id and location areas. Success and failure both
     * go on to loadRecommendNews, so the two requests run one after the other and the layout is
     * arranged once at the end.
     */
    private void loadAdNews() {
        CTMediaCloudRequest.getInstance().requestADNews(currentItem.getContentid(),
                currentItem.getAppid(), LocationUtils.getInstance().getAreas(),
                DetailAdEntity.class,
                new CmsSubscriber(DetailNewsItemActivity.this) {
                    @Override
                    public void onSuccess(Object resultObj) {
                        DetailAdEntity adEntity = (DetailAdEntity) resultObj;
                        if (adEntity != null) {
                            final NewItem item = adEntity.getList();
                            setupAdView(item);
                        }
                        loadRecommendNews();
                    }

                    @Override
                    public void onFailure(String error) {
                        loadRecommendNews();
                    }
                });
    }

    /**
     * Opens the ad item as a one-item cached list, so the new screen's next and previous have no
     * siblings. The page source gets the item's title appended, so "home" becomes "home/Title".
     * This screen is not finished, unlike a recommendation tap.
     */
    private void openNewsItem(NewItem item) {
        if (AppUtil.isNetworkAvailable(this)) {
            NewItem newItem = null;
            NewsItemEntity newsItemEntity = new NewsItemEntity();
            List<NewItem> list = new ArrayList<>();
            list.add(item);
            newsItemEntity.setPosition(0);
            newsItemEntity.setLists(list);
            newItem = list.get(0);
            newItem.setRootMenuId(rootMenuId);
            NewsCache.getInstance().setNewsItemEntity(newsItemEntity);
            newItem.setPageSource(pageSource + "/" + newItem.getTitle());
            ActivityUtils.startNewsDetailActivity(this, new Intent(), new Bundle(), newItem, true);
        } else {
            ToastUtils.show(this, getString(R.string.nonet));
        }
    }

    /**
     * The entity is kept and the list view built only when the list is non-empty. Both outcomes
     * end in arrangeContentViews, which places whatever views exist.
     */
    private void loadRecommendNews() {
        CTMediaCloudRequest.getInstance().requestRecommendNews(
                currentItem.getContentid(), currentItem.getAppid(),
                RecommendNewsItemEntity.class,
                new CmsSubscriber(DetailNewsItemActivity.this) {
                    @Override
                    public void onSuccess(Object resultObj) {
                        RecommendNewsItemEntity entity = (RecommendNewsItemEntity) resultObj;
                        if (entity != null && entity.getList() != null && entity.getList().size() != 0) {
                            recommendEntity = entity;
                            showRecommendList(entity);
                        }
                        arrangeContentViews();
                    }

                    @Override
                    public void onFailure(String error) {
                        arrangeContentViews();
                    }
                });
    }

    private void setupAdView(final NewItem newItem) {
        if (newItem == null) {
            return;
        }
        // Builds the ad row with NewsItemUtils, passing a fresh View as the reuse view. The row is
        // only created here; arrangeContentViews adds it to the layout.
        newsItemView = NewsItemUtils.getNewsItemView(activity, newItem, 0, new View(activity), null, null);
        newsItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewsItem(newItem);
            }
        });
        newsItemView.setBackgroundColor(Color.WHITE);
    }

    /**
     * Builds the recommendation block and a 5dp divider without attaching them;
     * arrangeContentViews inserts both, divider first.
     */
    private void showRecommendList(RecommendNewsItemEntity recommend) {
        recommendView = LayoutInflater.from(activity).inflate(R.layout.recommendnews_layout, null);
        recommendView.findViewById(R.id.line_theme).setBackgroundColor(ActivityUtils.getThemeColor(activity));
        recommendListView = (ListViewForScrollView) recommendView.findViewById(R.id.listview_recommendnews);
        recommendAdapter = new NewsListAdapter(activity, recommend.getList(), recommendListView);
        recommendListView.setAdapter(recommendAdapter);
        recommendListView.setBackgroundColor(Color.WHITE);
        // An empty drawable as the selector removes the list's pressed highlight.
        recommendListView.setSelector(new BitmapDrawable());
        recommendListView.setOnItemClickListener(itemClickListener);
        dividerView = new View(activity);
        dividerView.setBackgroundColor(
                activity.getResources().getColor(R.color.color_e8e8e8));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP));
        dividerView.setLayoutParams(params);
    }

    /**
     * Here position is the tapped row and hides the field of the same name. The page source gets
     * the current article's title appended, not the tapped item's title, and this screen finishes
     * after the new one starts.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            if (!AppUtil.isNetworkAvailable(activity)) {
                ToastUtils.show(activity, getResources().getString(R.string.nonet));
                return;
            }
            NewItem newItem = null;
            newItem = recommendEntity.getList().get(position);
            newItem.setRootMenuId(rootMenuId);
            NewsItemEntity newsItemEntity = new NewsItemEntity();
            List<NewItem> list = new ArrayList<>();
            list.add(newItem);
            newsItemEntity.setPosition(0);
            newsItemEntity.setLists(list);
            NewsCache.getInstance().setNewsItemEntity(newsItemEntity);
            newItem.setPageSource(pageSource + "/" + newsDetail.getTitle());
            ActivityUtils.startNewsDetailActivity(activity, new Intent(), new Bundle(), newItem, true);
            finish();
        }
    };
    /**
     * Both are set by showRecommendList and also hidden and shown by the video full-window
     * callbacks; each may be null when no recommendations came back.
     */
    private View recommendView;
    private View dividerView;

    /**
     * Refresh the state of the contentView
     */
    private void updateViewVisibility() {
        // Until the page first reaches 100%, the video, ad and recommendation views stay gone and
        // the loading view stays up. The divider is not toggled here.
        if (videoPendantView != null) {
            videoPendantView.setVisibility(contentLoaded ? View.VISIBLE : View.GONE);
        }
        if (newsItemView != null) {
            newsItemView.setVisibility(contentLoaded ? View.VISIBLE : View.GONE);
        }
        if (recommendView != null) {
            recommendView.setVisibility(contentLoaded ? View.VISIBLE : View.GONE);
        }
        if (contentLoaded) {
            loadingView.hide();
        }
    }

    /**
     * Created with the activity on the main thread, so posted tasks run on the UI thread.
     */
    private final Handler handler = new Handler();

    /**
     * Returns to the top after the extras are placed, so a newly loaded article opens at its
     * start.
     */
    Runnable scrollToTopTask = new Runnable() {
        @Override
        public void run() {
            scrollView.smoothScrollTo(0, 0);
        }
    };

    /**
     * Removing each view and then adding it again moves it to the end in the order video, ad,
     * divider, recommendations, and avoids adding a view that already has a parent. Repeated calls
     * do not duplicate views. The divider and recommendations move only as a pair.
     */
    private void arrangeContentViews() {
        if (contentLayout != null) {
            if (videoPendantView != null) {
                contentLayout.removeView(videoPendantView);
                contentLayout.addView(videoPendantView);
            }
            if (newsItemView != null) {
                contentLayout.removeView(newsItemView);
                contentLayout.addView(newsItemView);
            }
            if (recommendView != null && dividerView != null) {
                contentLayout.removeView(dividerView);
                contentLayout.removeView(recommendView);
                contentLayout.addView(dividerView);
                contentLayout.addView(recommendView);
            }
        }
        updateViewVisibility();
        handler.post(scrollToTopTask);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RECOMMENDNEWS result carries a "draft" extra for the bottom view, with an empty string
        // when no data intent came back. Both codes reload comments for templates 1, 3 and 4.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case VOTE:
                case RECOMMENDNEWS:
                    if (requestCode == RECOMMENDNEWS) {
                        String draft = data == null ? "" : data.getStringExtra("draft");
                        bottomView.setDraft(draft);
                    }
                    if (navType == 1 || navType == 3 || navType == 4) {
                        loadComments();
                    }
                    break;
            }

        }
        // The web view gets every result, whatever the request or result code.
        if (articleWebView != null) {
            articleWebView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Reading statistics are sent only if a detail was loaded. The duration is milliseconds
        // since the last successful load, so a load at t followed by destroy at t + 45000 reports
        // 45000.
        super.onDestroy();
        releaseResources();
        EventBus.getDefault().unregister(this);
        if (videoPendantView != null) {
            videoPendantView.release();
        }
        if (requestClient != null) {
            requestClient.cancelRequests();
        }
        if (newsDetail != null) {
            StatisticsManager.getInstance().sendReadStatistics(this, currentItem.getAppid(), newsDetail.getContentid() + "",
                    currentItem.getTitle(), System.currentTimeMillis() - startTime,
                    currentItem.getSiteid(), currentItem.getPageSource(),
                    "", "0");
        }
    }

    private void releaseResources() {
        destroyWebView();
    }

    /**
     * Nulling the field after release makes every later null check skip the released view.
     */
    private void destroyWebView() {
        if (articleWebView != null) {
            articleWebView.prepareForDisplay();
            articleWebView.destroyDrawingCache();
            articleWebView.release();
            articleWebView = null;
        }
    }

    /**
     * Receives any URL the page tried to open. The dialog's callback maps action 1 to share, 2 to
     * praise, 3 to write comment and 4 to the comment list. Actions 5 and 6 replace currentItem
     * with a NewItem built from param1 with a second argument of 4 or 5 and reload it in place,
     * leaving position unchanged.
     */
    private void showShareDialog(final String url) {
        NewsActionDialog.handleUrl(activity, currentItem, url, new NewsActionDialog.NewsActionCallback() {
            @Override
            public void onAction(int actionType, String param1) {
                switch (actionType) {
                    case 1:
                        bottomView.share();
                        break;
                    case 2:
                        bottomView.praise();
                        break;
                    case 3:
                        bottomView.writeComment();
                        break;
                    case 4:
                        bottomView.showCommentList();
                        break;
                    case 5:
                        currentItem = new NewItem(param1, 4);
                        loadNews(currentItem, true);
                        break;
                    case 6:
                        currentItem = new NewItem(param1, 5);
                        loadNews(currentItem, true);
                        break;
                }
            }
        });
    }

    /**
     * Volatile because getContent, and through it startVoiceService, runs on the web view's
     * JavaScript bridge thread rather than the UI thread.
     */
    private volatile boolean voiceReading = false;
    private VoiceReadPlayView voiceReadPlayView;

    private boolean handleReadContentUrl(String url) {
        if (url.startsWith("cloudjs://readContentController")) {
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String[] split = url.split("params=");
            if (split.length == 2) {
                try {
                    JSONObject jsonObject = new JSONObject(split[1]);
                    int operation = jsonObject.getInt("op");
                    if (operation == 0) {
                        startVoiceRead();
                    } else {
                        toggleVoiceRead();
                    }
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The text comes back asynchronously: page script reads the innerHTML of the content_size
     * element and passes it to MediaClient.getContent.
     */
    private void requestPageText() {
        articleWebView.loadUrl("javascript:MediaClient.getContent(document.getElementById(\"content_size\").innerHTML)");
    }

    @Override
    protected void onPause() {
        // Video and web view pause together; onResume resumes only the web view.
        super.onPause();
        if (videoPendantView != null) {
            videoPendantView.pause();
        }
        if (articleWebView != null) {
            articleWebView.pauseWebView();
        }
    }

    /**
     * Pauses the video first. When already reading, it posts the same action event as
     * startVoiceRead; otherwise it fetches the page text, which starts the service.
     */
    public void toggleVoiceRead() {
        pauseVoice();
        if (voiceReading) {
            EventBus.getDefault().post(new EBAudioVoiceActionEntity(2, 102));
        } else {
            requestPageText();
        }
    }

    /**
     * Only posts the event; voiceReading is not changed here.
     */
    public void startVoiceRead() {
        EventBus.getDefault().post(new EBAudioVoiceActionEntity(2, 102));
    }

    /**
     * Called from page script on the bridge thread. The text passes through three filterHtml
     * calls, innermost first, with patterns for tags, named entities and whitespace, and the
     * result feeds the read service.
     */
    @JavascriptInterface
    public void getContent(String content) {
        startVoiceService(ActivityUtils.filterHtml(ActivityUtils.filterHtml(
                ActivityUtils.filterHtml(content, "<[^>]*>"), "&[a-z]*;"), "\\s"));
    }

    /**
     * Restores the page's reading state when the service is already reading this same item, judged
     * by equals. A playing service is reported to the page as a state-1 event.
     */
    private void resumeVoiceState() {
        if (currentItem.equals(VoiceReadService.currentItem)) {
            voiceReading = true;
            if (VoiceReadService.isPlaying) {
                onVoiceReadStateChanged(new VoiceReadStateEvent(1, 102));
            }
        }
    }

    /**
     * The service receives both the text and the item, and the item is what resumeVoiceState later
     * compares against.
     */
    private void startVoiceService(String content) {
        Intent intent = new Intent();
        intent.putExtra("content", content);
        intent.putExtra("newItem", currentItem);
        VoiceReadService.start(this, intent);
        voiceReading = true;
    }

    /**
     * Called by EventBus through the method name registered in afterViewInit. State 1 runs the
     * page's reading(), and states 2 and 3 run stopReading(). Other states, or a missing web view
     * between loads, do nothing.
     */
    public void onVoiceReadStateChanged(VoiceReadStateEvent event) {
        switch (event.state) {
            case 1:
                if (articleWebView != null) {
                    articleWebView.loadUrl("javascript:reading()");
                }
                break;
            case 2:
            case 3:
                if (articleWebView != null) {
                    articleWebView.loadUrl("javascript:stopReading()");
                }
                break;
        }
    }

    /**
     * Pauses the video pendant if one exists and does nothing else.
     */
    private void pauseVoice() {
        if (videoPendantView != null) {
            videoPendantView.pause();
        }
    }

    /**
     * Last vertical offset from the scroll view, passed on to the JavaScript bridge.
     */
    private int scrollY;

    /**
     * This applies only to appid 1 or 5 under navType 4. A positive distanceY shows the toolbar
     * and system UI, and anything else hides them.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (currentItem != null && (currentItem.getAppid() == 1 || currentItem.getAppid() == 5)) {
            // When the toolbar appears, the taskbar placeholder becomes INVISIBLE and keeps its
            // space; when the toolbar hides, the placeholder becomes GONE and the content moves
            // up.
            if (distanceY > 0 && navType == 4) {
                toolbarLayout.setVisibility(View.VISIBLE);
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_VISIBLE);
                taskbarView.setVisibility(View.INVISIBLE);
            } else if (distanceY <= 0 && navType == 4) {
                toolbarLayout.setVisibility(View.GONE);
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
                taskbarView.setVisibility(View.GONE);
            }
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onScrollChanged(CustomScrollView scrollView, int l, int t, int oldl, int oldt) {
        // Forwards the new top offset t so the bridge knows how far the article has scrolled.
        scrollY = t;
        webHelper.setScrollY(scrollY);
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public boolean isClient() {
        return true;
    }

    private List<String> urlList = new ArrayList<>();

    /**
     * Every navigation is overridden. super runs for its own handling but its return value is
     * ignored, read-control URLs are consumed, and all others open the action dialog, so the web
     * view never navigates by itself.
     */
    public class DetailWebViewClient extends CmsWebViewClient {

        public DetailWebViewClient(Context context, ArticleJsBridge articleJsBridge, ProgressBar progressBar) {
            super(context, articleJsBridge, progressBar);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final CmsWebView webview, final String url) {
            super.shouldOverrideUrlLoading(webview, url);
            if (handleReadContentUrl(url)) {
                return true;
            }
            showShareDialog(url);
            return true;
        }

        @Override
        public void onPageFinished(CmsWebView webView, String url) {
            // Hides the spinner and binds the action dialog each time a page finishes. The chrome
            // client also binds it at 100% progress, so binding can happen twice for one page.
            super.onPageFinished(webView, url);
            loadingView.hide();
            NewsActionDialog.bindWebView(activity, currentItem, webView, bottomView);
        }
    }

    /**
     * Set the first time progress reaches 100. It is cleared only in initData, so reloads inside
     * the same activity keep the extras visible.
     */
    private boolean contentLoaded = false;

    public class DetailWebChromeClient extends CmsWebChromeClient {
        public DetailWebChromeClient(Activity activity, ProgressBar progressBar, CmsWebView webView) {
            super(activity, progressBar, webView);
        }

        @Override
        public void onProgressChanged(CmsWebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The one-time setup runs on the first report at 100% or more: the extras are shown,
            // actions are bound to the page, and any read-aloud of this item in progress is
            // reflected in the page and the play view.
            if (newProgress >= 100 && !contentLoaded) {
                contentLoaded = true;
                updateViewVisibility();
                NewsActionDialog.bindWebView(activity, currentItem, view, bottomView);
                resumeVoiceState();
                voiceReadPlayView.resumeIfPlaying();
            }
        }
    }

}
