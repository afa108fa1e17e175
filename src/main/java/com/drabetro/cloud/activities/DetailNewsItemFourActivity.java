/*
 * Shows one news article in a full-screen activity whose body is a web view. initData reads the
 * NewItem from the intent, and afterViewInit binds the bottom bar, registers for voice-read events
 * and calls loadDetail. The loader's callback reaches onDetailLoaded, which installs the web view
 * clients and this activity as the JavaScript object MediaClient, then loads a content URL or
 * inline HTML. Page links come back through ReadWebViewClient, either as read-aloud commands or as
 * bottom-bar actions. onDestroy releases the web view, cancels the request and reports the reading
 * time measured from startTime.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.drabetro.cloud.helper.CommentApi;
import com.drabetro.cloud.helper.NewsActionDialog;
import com.drabetro.cloud.helper.NewsDetailLoader;
import com.drabetro.cloud.statistics.StatisticsManager;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.jsbridge.ArticleJsBridge;
import com.drabetro.cloud.entities.EBAudioVoiceActionEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.service.VoiceReadService;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.ArticleWebView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.drabetro.cloud.views.VoiceReadPlayView;
import com.drabetro.cloud.webview.CmsWebChromeClient;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;
import com.drabetro.common.VoiceReadStateEvent;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 文章类型
 *
 */
public class DetailNewsItemFourActivity extends BaseActivity implements LoadingView.OnRetryListener, CmsWebView.OnScrollChangeListener {
    //------  Data -------//
    NewItem newItem;
    /**
     * Null until a load succeeds; onDestroy sends read statistics only when it is set.
     */
    private NewsDetailEntity newsDetail;

    //------ View ------//
    private OldNewsDetailBottomView bottomView;

    private ArticleWebView webView;
    private LoadingView loadingView;

    /**
     * Set when the detail arrives, so the reported duration covers time spent on loaded content
     * rather than time spent waiting for it.
     */
    private long startTime;

    /**
     * Handle of the most recent detail request, kept so onDestroy can cancel it; each loadDetail
     * overwrites it.
     */
    private OpenCmsClient cmsClient;
    /**
     * Created anew on each successful load and fed the scroll offset from onScrollChanged.
     */
    private ArticleJsBridge contentHelper;

    private RelativeLayout toolbar;
    private ImageView backView;
    private ImageView shareView;
    private View taskBar;
    private int scrollY;
    private VoiceReadPlayView voicePlayView;
    /**
     * Volatile because it is written from getContent, which runs on the web view's JavaScript
     * bridge thread, and read on the UI thread in toggleReading. It is set back to false only in
     * initData.
     */
    private volatile boolean voiceReading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_newsitemdetail_article_four;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        voiceReading = false;
        newItem = (NewItem) getIntent().getSerializableExtra("newItem");
        // The page opens with the system bar hidden; onScrollChanged shows or hides it again for
        // some items.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        ActivityUtils.setStatusBarTransparent(activity);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        loadingView = (LoadingView) findView(R.id.newdetail_loading_view);
        loadingView.setFailedClickListener(this);
        webView = (ArticleWebView) findView(R.id.newsdetail_webview);
        taskBar = findView(R.id.top_taskbar);
        toolbar = (RelativeLayout) findView(R.id.top_toolbar);
        backView = (ImageView) findView(R.id.head_back_iv);
        shareView = (ImageView) findView(R.id.head_share_iv);
        backView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        bottomView = (OldNewsDetailBottomView) findView(R.id.newsdetail_bottom_layout);
        // From API 19 the status bar is transparent, so taskBar is sized to the status bar height
        // to reserve that strip; older versions just hide it.
        if (Build.VERSION.SDK_INT >= 19) {
            int width = ScreenUtils.getScreenWidth(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ActivityUtils.getStatusBarHeight(this));
            taskBar.setLayoutParams(layoutParams);
        } else {
            taskBar.setVisibility(View.GONE);
        }
        voicePlayView = (VoiceReadPlayView) findView(R.id.voice_read_play_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // Null check is needed because destroyWebView clears the field; this pairs with
            // pauseWebView in onPause.
            webView.resumeWebView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage(1);
            // Back is consumed. It exits only when the bottom view allows it, for example to
            // close an open panel first.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitPage(int anim) {
        // The bottom view can veto the exit, so a back press may only close something it shows.
        if (bottomView.canFinish()) {
            finishWithResult(anim);
        }
    }

    private void finishWithResult(int anim) {
        // Reports RESULT_OK with an empty intent before finishing with the requested animation.
        setResult(Activity.RESULT_OK, new Intent());
        finishActi(this, anim);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_back_iv:
                exitPage(1);
                break;
            case R.id.newsdetail_top_commentnum:
                bottomView.showCommentList();
                break;
            case R.id.head_share_iv:
                bottomView.share();
                break;
        }
    }

    public void loadComments() {
        if (bottomView.isCommentEnabled()) {
            String sContentId = "" + newItem.getContentid();
            // Requests page 1 with 15 comments per page for the current topic; only the total
            // count from the reply is used.
            CommentApi.loadTopic(activity, false, bottomView.getTopicId(), sContentId, 1, 15, newItem.getAppid(), commentCallback);
        }
    }

    private CommentApi.CommentCallback commentCallback = new CommentApi.CommentCallback() {

        @Override
        public void onSuccess(boolean isRunCallback, TopicLoadResp response) {
            // The count is updated only when commenting is allowed for this activity and a reply
            // came back; failures are ignored.
            if (ActivityUtils.isCanComment(activity)) {
                if (response != null) {
                    bottomView.setCommentNums(response.cmt_sum);
                }
            }
        }

        @Override
        public void onFailure(String error) {

        }

    };

    /**
     * 初始化时赋值
     */
    @Override
    protected void afterViewInit() {
        // The bottom view is bound to the item before the listener and the load, so its callbacks
        // act on this item.
        bottomView.bindNewItem(TemplateManager.getNavType(this), newItem);
        setupBottomListener();
        // Registers by method name, so renaming onVoiceReadStateChanged breaks delivery; onDestroy
        // unregisters.
        EventBus.getDefault().register(this, "onVoiceReadStateChanged", VoiceReadStateEvent.class);
        if (newItem != null) {
            loadDetail(newItem);
        }
    }

    private void setupBottomListener() {
        // Uses an inner-class instance of bottomView, so the listener keeps the bottom view's
        // default behaviour for callbacks not overridden here.
        bottomView.setNewsDetailBottomViewListener(bottomView.new NewsDetailBottomListener() {
            @Override
            public void onReload() {
                if (newItem != null) {
                    loadDetail(newItem);
                }
            }

            @Override
            public void onRefreshComments() {
                loadComments();
            }

            @Override
            public void onPraise() {
                // Marks the praise button selected before the default praise handling runs.
                findView(R.id.newsdetail_bottom_operation_zan).setSelected(true);
                super.onPraise();
            }
        });
    }

    private void loadDetail(NewItem newItem) {
        if (newItem != null) {
            // Topic id is reset to 0 so comment calls do not use the previous article's topic
            // while this one loads; the method is also reached from onRetry and from link actions
            // 5 and 6, which replace the article in place.
            bottomView.setTopicId(0L);
            showLoading();
            bottomView.setSwitchVisible(false);
            cmsClient = NewsDetailLoader.getInstance().loadNewsDetail(this, newItem, new NewsDetailLoader.NewsDetailCallback() {
                @Override
                public void onSuccess(NewsDetailEntity newsDetailEntity) {
                    onDetailLoaded(newsDetailEntity);
                }

                @Override
                public void onFailure(String error) {
                    onLoadFailed(error);
                }
            });
        }
    }

    private void showLoading() {
        loadingView.showLoading();
    }

    /**
     * 加载失败显示界面
     *
     * @param error
     */
    public void onLoadFailed(String error) {
        loadingView.showLoadFailed();
    }

    /**
     * 当成功时读取数据
     *
     * @param newsDetail
     */
    public void onDetailLoaded(NewsDetailEntity newsDetail) {
        // A null entity is shown the same way as a load failure.
        if (newsDetail == null) {
            loadingView.showLoadFailed();
            return;
        }
        startTime = System.currentTimeMillis();
        this.newsDetail = newsDetail;
        // The item takes the server's content id, so later comment loads and the read statistics
        // use that id.
        newItem.setContentid(String.valueOf(newsDetail.getContentid()));

        if (!StringUtils.isEmpty(this.newsDetail.getStat_url())) {
            CTMediaCloudRequest.getInstance().requestStartTJ(this.newsDetail.getStat_url());
        }
        // Each successful load installs fresh clients and a fresh bridge on the same web view.
        webView.setOnScrollChangeListener(this);
        contentHelper = new ArticleJsBridge(this, webView);
        contentHelper.setNewItem(newItem);
        webView.setWebViewClient(new ReadWebViewClient(activity, contentHelper, null));
        webView.setWebChromeClient(new ReadChromeClient(activity, null, webView));
        webView.setOnTouchListener(this);
        // Exposes this activity's @JavascriptInterface methods, isClient and getContent, to page
        // scripts as MediaClient.
        webView.addJavascriptInterface(this, "MediaClient");
        voicePlayView.bind(newItem, webView);
        //*****************加载网页*********************
        if (this.newsDetail.getContent_url() != null && this.newsDetail.getContent_url().length() > 0) {
            webView.loadUrl(this.newsDetail.getContent_url());
            bottomView.bindDetail(webView, this.newsDetail, findViewById(R.id.newdetail_main));
        } else {
            webView.loadHtmlWithBase(newsDetail.getResource_url(), this.newsDetail.getContent());
            bottomView.bindDetail(webView, this.newsDetail, findViewById(R.id.newdetail_main));
        }
        ActivityUtils.getIntegarl(activity, "SYS_READ");
        bottomView.setSwitchVisible(false);
        //****海报
        if (newItem.getPoster_id() != 0) {
            ActivityUtils.getPoster(this, newItem.getPoster_id(), false);
        }

    }


    @Override
    public void onRetry() {
        loadDetail(newItem);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Case 500 falls through to 501, so after storing the returned draft (empty when
                // no data came back) the comments are reloaded as well.
                case 500:
                    bottomView.setDraft(data != null ? data.getStringExtra("draft") : "");
                case 501:
                    loadComments();
                    break;
                default:
                    break;
            }
        }

        if (webView != null) {
            // Every result is passed on to the web view, whatever its request code.
            webView.handleActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
        EventBus.getDefault().unregister(this);
        if (cmsClient != null) {
            cmsClient.cancelRequests();
        }
        if (newsDetail != null) {
            // Duration is now minus startTime, for example loaded at 10,000 ms and destroyed at
            // 70,000 ms gives 60,000 ms.
            StatisticsManager.getInstance().sendReadStatistics(this, newItem.getAppid(),
                    "" + newsDetail.getContentid(), newItem.getTitle(), System.currentTimeMillis() - startTime, newItem.getSiteid(), newItem.getPageSource(), "", "0");
        }
    }

    /**
     * 销毁无用的资源
     */
    private void releaseResources() {
        destroyWebView();
    }

    private void destroyWebView() {
        if (webView != null) {
            webView.prepareForDisplay();
            webView.destroyDrawingCache();
            webView.release();
            // Clearing the field makes onPause, onResume and voice-state events skip the web view
            // after destruction.
            webView = null;
        }
    }

    private void handleBottomAction(String url) {
        // The dialog helper interprets the URL and calls back with a type: 1 to 4 trigger share,
        // praise, collect and the comment list, while 5 and 6 build a new NewItem from value with
        // 4 or 5 and load it here.
        NewsActionDialog.handleUrl(activity, newItem, url, new NewsActionDialog.NewsActionCallback() {

            @Override
            public void onAction(int type, String value) {
                switch (type) {
                    case 1:
                        bottomView.share();
                        break;
                    case 2:
                        bottomView.praise();
                        break;
                    case 3:
                        bottomView.collect();
                        break;
                    case 4:
                        bottomView.showCommentList();
                        break;
                    case 5:
                        loadDetail(new NewItem(value, 4));
                        break;
                    case 6:
                        loadDetail(new NewItem(value, 5));
                        break;
                }

            }
        });
    }

    private boolean handleCustomUrl(String url) {
        if (url.startsWith("cloudjs://readContentController")) {
            try {
                // If decoding throws, the original URL is split as it was.
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String[] split = url.split("params=");
            // With no params= or more than one, nothing happens, but the URL is still reported as
            // handled.
            if (split.length == 2) {
                try {
                    JSONObject json = new JSONObject(split[1]);
                    int operation = json.getInt("op");
                    if (operation == 0) {
                        stopVoiceRead();
                    } else {
                        toggleReading();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
        return false;
    }

    private void fetchContentFromPage() {
        // Runs script in the page that passes the innerHTML of element content_size back to
        // MediaClient.getContent; the text arrives asynchronously.
        webView.loadUrl("javascript:MediaClient.getContent(document.getElementById(\"content_size\").innerHTML)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.pauseWebView();
        }
    }

    public void toggleReading() {
        // While already reading, posts the same action (2, 102) as stopVoiceRead instead of
        // fetching the text again.
        if (voiceReading) {
            EventBus.getDefault().post(new EBAudioVoiceActionEntity(2, 102));
        } else {
            fetchContentFromPage();
        }
    }

    @JavascriptInterface
    public boolean isClient() {
        // Lets page scripts detect that they run inside the app.
        return true;
    }

    @JavascriptInterface
    public void getContent(String html) {
        // Tags are removed first, then entities, then all whitespace; for example
        // "<p>A&nbsp;B\n</p>" becomes "A&nbsp;B\n", then "AB\n", then "AB".
        html = ActivityUtils.filterHtml(html, "<[^>]*>");//去除标签
        html = ActivityUtils.filterHtml(html, "&[a-z]*;");//去除特殊字符
        html = ActivityUtils.filterHtml(html, "\\s");//去除包括换行符在内的任何空字符
        startVoiceRead(html);
    }

    private void checkVoiceServiceState() {
        // Restores the reading state when the service is already playing this same item, so the
        // page shows its reading UI after reopening.
        if (newItem.equals(VoiceReadService.currentItem)) {
            voiceReading = true;
            if (VoiceReadService.isPlaying) {
                onVoiceReadStateChanged(new VoiceReadStateEvent(1, 102));
            }
        }
    }

    public void stopVoiceRead() {
        EventBus.getDefault().post(new EBAudioVoiceActionEntity(2, 102));
    }

    private void startVoiceRead(String html) {
        Intent intent = new Intent();
        intent.putExtra("content", html);
        intent.putExtra("newItem", newItem);
        // The service gets the plain text and the item; the flag is set without waiting for
        // playback to start.
        VoiceReadService.start(this, intent);
        voiceReading = true;
    }

    public void onVoiceReadStateChanged(VoiceReadStateEvent event) {
        // State 1 calls the page's reading(), states 2 and 3 call stopReading(), and any other
        // state is ignored.
        switch (event.state) {
            case 1:
                if (webView != null) {
                    webView.loadUrl("javascript:reading()");
                }
                break;
            case 2:
            case 3:
                if (webView != null) {
                    webView.loadUrl("javascript:stopReading()");
                }
                break;
        }
    }

    @Override
    public void onScrollChanged(View webView, int l, int t, int oldl, int oldt) {
        // Positive when content moves up; for example oldt 200 and t 260 give 60, which shows the
        // toolbar and system bar.
        float distance = t - oldt;
        if (newItem != null) {
            // Toolbar and system-bar toggling applies only to items with app id 1 or 5; other
            // items keep the full-screen start state.
            if (newItem.getAppid() == 1 || newItem.getAppid() == 5) {
                if (distance > 0) {
                    toolbar.setVisibility(View.VISIBLE);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    taskBar.setVisibility(View.INVISIBLE);
                } else if (distance <= 0) {
                    toolbar.setVisibility(View.GONE);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                    taskBar.setVisibility(View.GONE);
                }
            }
        }
        scrollY = t;
        // contentHelper is assigned in onDetailLoaded, the same place this listener is set, so it
        // exists whenever this is called.
        contentHelper.setScrollY(scrollY);

    }

    public class ReadWebViewClient extends CmsWebViewClient {
        public ReadWebViewClient(Context context, ArticleJsBridge contentHelper, ProgressBar progressBar) {
            super(context, contentHelper, progressBar);
        }

        @Override
        public boolean shouldOverrideUrlLoading(CmsWebView view, String url) {
            // The parent runs for its side effects but its return is ignored; this method returns
            // true for every URL, so the page never navigates by itself.
            super.shouldOverrideUrlLoading(view, url);
            if (handleCustomUrl(url)) {
                return true;
            }
            // Any URL that is not a read command is handed to the bottom-action dialog.
            handleBottomAction(url);
            return true;
        }

        @Override
        public void onPageFinished(CmsWebView view, String url) {
            super.onPageFinished(view, url);
            // Binds the action dialog once the page has finished, using the current item and
            // bottom view.
            NewsActionDialog.bindWebView(DetailNewsItemFourActivity.this.activity, newItem, view, bottomView);
        }
    }

    public class ReadChromeClient extends CmsWebChromeClient {
        public ReadChromeClient(Activity activity, ProgressBar progressBar, CmsWebView webView) {
            super(activity, progressBar, webView);
        }

        @Override
        public void onProgressChanged(CmsWebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress reaching 100 counts as the page being finished. bindWebView can therefore run
            // both here and in onPageFinished.
            if (newProgress >= 100) {
                NewsActionDialog.bindWebView(DetailNewsItemFourActivity.this.activity, newItem, view, bottomView);//page finished
                // After the page is ready it restores the voice-reading state, resumes the play
                // view and hides the loading view.
                checkVoiceServiceState();
                voicePlayView.resumeIfPlaying();
                loadingView.hide();
            }
        }
    }
}
