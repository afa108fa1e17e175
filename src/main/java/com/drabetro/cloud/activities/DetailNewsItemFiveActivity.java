package com.drabetro.cloud.activities;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.drabetro.cloud.helper.NewsActionDialog;
import com.drabetro.cloud.helper.NewsDetailLoader;
import com.drabetro.cloud.helper.ShareHelper;
import com.drabetro.cloud.statistics.StatisticsManager;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.jsbridge.ArticleJsBridge;
import com.drabetro.cloud.entities.EBAudioVoiceActionEntity;
import com.drabetro.cloud.entities.EBAudioVoiceVisiEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.service.VoiceReadService;
import com.drabetro.cloud.views.ArticleWebView;
import com.drabetro.cloud.views.AudioVoiceControlView;
import com.drabetro.cloud.views.FiveNewsDetailBottomView;
import com.drabetro.cloud.views.FiveNewsDetailTopView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;
import com.drabetro.cloud.webview.CmsWebChromeClient;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.jnxw.R;

import com.drabetro.common.VoiceReadStateEvent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯详情
 *
 */
public class DetailNewsItemFiveActivity extends BaseActivity implements ArticleWebView.DispatchTouchListener, LoadingView.OnRetryListener {

    /**
     * Set only by showNewsDetail; onDestroy sends read statistics only when this is non-null, that
     * is, after content was actually shown.
     */
    private NewsDetailEntity newsDetail;
    private LoadingView loadingView;
    private ArticleWebView webView;
    private AudioVoiceControlView voiceControlView;
    private FiveNewsDetailBottomView bottomView;
    private FiveNewsDetailTopView topView;

    /**
     * Makes only the first ACTION_MOVE of a gesture send message 101; reset once the scroll
     * position settles.
     */
    private boolean touchMoving = false;
    /**
     * Current expansion state; setVoiceExpanded returns early when asked for the state it already
     * has.
     */
    private boolean voiceExpanded = false;
    /**
     * Scroll position taken on ACTION_UP; message 102 compares it with the live position 200 ms
     * later.
     */
    private int savedScrollY;

    private NewItem newItem;
    /**
     * Stamped when content is shown; onDestroy subtracts it to get the reading duration in
     * milliseconds.
     */
    private long startTime;
    private boolean readyFlag = true;
    /**
     * Replaced on every load so that onDestroy cancels the most recent request.
     */
    private OpenCmsClient cmsClient;

    /**
     * Message 101 expands the voice control and message 102 checks whether scrolling has stopped.
     * The no-argument Handler binds to the looper of the thread that builds the activity.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    setVoiceExpanded(true);
                    break;
                case 102:
                    // collapse the voice control once scrolling has stopped
                    if (savedScrollY == webView.getScrollY()) {
                        // Drops any queued 101 or 102 so no stale check runs after the collapse.
                        uiHandler.removeCallbacksAndMessages(null);
                        setVoiceExpanded(false);
                        touchMoving = false;
                    } else {
                        // Checks again after another 200 ms, still comparing with the same saved
                        // position.
                        scheduleScrollCheck();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        newItem = (NewItem) getIntent().getSerializableExtra("newItem");
        // Without an item nothing can load, so setup stops here and the window format is never
        // set.
        if (newItem == null) {
            finishActi(this, 1);
            return;
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_newsitemdetail_article_five;
    }

    @Override
    protected void initView() {
        loadingView = (LoadingView) findView(R.id.newdetail_loading_view);
        loadingView.setFailedClickListener(this);
        webView = (ArticleWebView) findView(R.id.newsdetail_webview);
        voiceControlView = (AudioVoiceControlView) findView(R.id.audio_voice_control_view);
        voiceControlView.setEnableClick(false);
        topView = (FiveNewsDetailTopView) findView(R.id.five_detail_news_top_view);
        topView.setNewItem(newItem);
        bottomView = (FiveNewsDetailBottomView) findView(R.id.five_detail_news_bottom_view);
        bottomView.setWebView(webView);
    }

    @Override
    protected void afterViewInit() {
        // Registration is by method name, so renaming onVoiceReadStateChanged or onUpdateUI
        // silently stops delivery of that event type.
        EventBus.getDefault().register(this, "onVoiceReadStateChanged", VoiceReadStateEvent.class);
        EventBus.getDefault().register(this, "onUpdateUI", EBAudioVoiceVisiEntity.class);
        loadNewsDetail();
    }

    public void onUpdateUI(EBAudioVoiceVisiEntity entity) {
        // Status 1 hides the control but keeps its layout space; status 2 shows and binds it; any
        // other status is ignored.
        switch (entity.status) {
            case 1:
                voiceControlView.setVisibility(View.INVISIBLE);
                break;
            case 2:
                voiceControlView.setVisibility(View.VISIBLE);
                voiceControlView.bindVisiEntity(entity);
                initVoiceView();
                break;
        }
    }

    /**
     * Used for the first load, for retry, and for actions 5 and 6, which replace newItem before
     * calling this.
     */
    private void loadNewsDetail() {
        loadingView.showLoading();
        cmsClient = NewsDetailLoader.getInstance().loadNewsDetail(this, newItem, new NewsDetailLoader.NewsDetailCallback() {
            @Override
            public void onSuccess(NewsDetailEntity entity) {
                bottomView.bindItem(newItem);
                showNewsDetail(entity);
            }

            @Override
            public void onFailure(String msg) {
                loadingView.showLoadFailed();
            }
        });
    }

    /**
     * A null entity shows the no-data state. Otherwise the timer starts, new web clients are
     * installed, and the page loads.
     */
    private void showNewsDetail(NewsDetailEntity entity) {
        if (entity == null) {
            loadingView.showNoData();
            return;
        }
        loadingView.hide();
        startTime = System.currentTimeMillis();
        newsDetail = entity;
        topView.setData(entity, webView);
        // Copies the detail's numeric id back into the item as text, e.g. 12345 becomes "12345".
        newItem.setContentid(String.valueOf(newsDetail.getContentid()));
        if (!TextUtils.isEmpty(this.newsDetail.getStat_url())) {
            CTMediaCloudRequest.getInstance().requestStartTJ(this.newsDetail.getStat_url());
        }
        ArticleJsBridge jsBridge = new ArticleJsBridge(this, webView);
        jsBridge.setNewItem(newItem);
        webView.setWebViewClient(new ArticleWebViewClient(this, jsBridge, null));
        webView.setWebChromeClient(new ArticleChromeClient(this, null, webView));
        webView.setDispatchTouchListener(this);
        // Exposes this activity to page script as "MediaClient"; of its methods, only getContent
        // and isClient carry @JavascriptInterface.
        webView.addJavascriptInterface(this, "MediaClient");
        // A non-empty content URL takes priority; otherwise the inline HTML is loaded with the
        // resource URL as its base, so relative paths resolve against it.
        if (this.newsDetail.getContent_url() != null && this.newsDetail.getContent_url().length() > 0) {
            webView.loadUrl(this.newsDetail.getContent_url());
        } else {
            String content = injectFontScript(this.newsDetail.getContent());
            webView.loadHtmlWithBase(entity.getResource_url(), content);
        }
        ActivityUtils.getIntegarl(this, "SYS_READ");
        if (newItem.getPoster_id() != 0) {
            ActivityUtils.getPoster(DetailNewsItemFiveActivity.this, newItem.getPoster_id(), false);
        }
        bottomView.setNewsDetail(newsDetail);
    }

    /**
     * String.replace inserts the script before every "</body>"; content without that tag comes
     * back unchanged. Example: "<p>x</p></body>" becomes "<p>x</p><script>…</script></body>".
     */
    private String injectFontScript(String content) {
        String script = "<script>" + topView.getWebViewFontSizeString() + "</script>";
        return content.replace("</body>", script + "</body>");
    }

    /**
     * Acts only while the control is visible and collapsed. The first move expands it, and the
     * lift starts the 200 ms scroll polling that collapses it again. It always returns false, so
     * the web view still gets every event.
     */
    @Override
    public boolean onDispatchTouch(MotionEvent event) {
        if (voiceControlView.getVisibility() == View.VISIBLE && voiceControlView.isCollapsed()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    savedScrollY = webView.getScrollY();
                    scheduleScrollCheck();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!touchMoving) {
                        Message message = Message.obtain();
                        message.what = 101;
                        uiHandler.sendMessage(message);
                    }
                    touchMoving = true;
                    break;
            }
            return false;
        }
        return false;
    }

    /**
     * Runs both on page finish and at 100% progress, so it can execute twice for one load.
     */
    public void refreshBottomView() {
        bottomView.syncCollectJs();
        bottomView.syncPraiseJs();
        bottomView.initWebViewScript();
    }

    private void handleNewsAction(String url) {
        NewsActionDialog.handleUrl(this, newItem, url, new NewsActionDialog.NewsActionCallback() {
            @Override
            public void onAction(int type, String param) {
                // Type 1 shares after forcing appId to 1, 2 praises, 3 collects and 4 opens
                // comments. Types 5 and 6 load param as a new item in this same activity, built
                // with second argument 4 or 5. Other types do nothing.
                switch (type) {
                    case 1:
                        newsDetail.appId = 1;
                        ShareHelper.share(DetailNewsItemFiveActivity.this, newsDetail, bottomView);
                        break;
                    case 2:
                        bottomView.praise();
                        break;
                    case 3:
                        bottomView.onCollectClick();
                        break;
                    case 4:
                        bottomView.openCommentFloor();
                        break;
                    case 5:
                        newItem = new NewItem(param, 4);
                        loadNewsDetail();
                        break;
                    case 6:
                        newItem = new NewItem(param, 5);
                        loadNewsDetail();
                        break;
                }
            }
        });
    }

    /**
     * Returns true for any URL with this prefix, even when decoding or parsing fails, so the web
     * view never navigates to it. If decoding fails, the raw URL is split instead. Example:
     * "…params={"op":1}" splits into two pieces, op is 1, and reading starts; op 0 stops it.
     */
    private boolean handleCloudJs(String url) {
        if (url.startsWith("cloudjs://readContentController")) {
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String[] array = url.split("params=");
            // A URL holding "params=" more than once splits into more pieces, and the command is
            // ignored.
            if (array.length == 2) {
                try {
                    JSONObject jsonObject = new JSONObject(array[1]);
                    if (jsonObject.getInt("op") == 0) {
                        stopVoiceRead();
                    } else {
                        startVoiceRead();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
        return false;
    }

    public void startVoiceRead() {
        // When the service already holds this article, it posts the same action event that
        // stopVoiceRead posts instead of fetching the text again.
        if (VoiceReadService.currentItem != null && VoiceReadService.currentItem.equals(newItem)) {
            EventBus.getDefault().post(new EBAudioVoiceActionEntity(2, 102));
        } else {
            requestVoiceContent();
        }
    }

    private void requestVoiceContent() {
        // The page passes the inner HTML of element "content_size" back through the MediaClient
        // interface into getContent.
        webView.loadUrl("javascript:MediaClient.getContent(document.getElementById(\"content_size\").innerHTML)");
    }

    public void stopVoiceRead() {
        EventBus.getDefault().post(new EBAudioVoiceActionEntity(2, 102));
    }

    @JavascriptInterface
    public void getContent(String content) {
        // Removes tags, then entities such as "&nbsp;", then all whitespace, leaving only the text
        // to read aloud. WebView calls this on a background thread, not the UI thread.
        content = ActivityUtils.filterHtml(content, "<[^>]*>");
        content = ActivityUtils.filterHtml(content, "&[a-z]*;");
        content = ActivityUtils.filterHtml(content, "\\s");
        startVoiceService(content);
    }

    /**
     * The service gets the stripped text and the current item as extras.
     */
    private void startVoiceService(String content) {
        Intent intent = new Intent();
        intent.putExtra("content", content);
        intent.putExtra("newItem", newItem);
        VoiceReadService.start(DetailNewsItemFiveActivity.this, intent);
    }

    public void onVoiceReadStateChanged(VoiceReadStateEvent event) {
        // State 1 calls the page's reading(); states 2 and 3 call stopReading(). The null check
        // covers events that arrive after releaseWebView.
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
            default:
                break;
        }
    }

    private void restoreVoiceView() {
        // Runs only when the service's current item is this article. It marks the page as reading
        // if audio is playing, and shows and binds the control if it is not visible yet.
        if (newItem.equals(VoiceReadService.currentItem)) {
            if (VoiceReadService.isPlaying) {
                onVoiceReadStateChanged(new VoiceReadStateEvent(1, 102));
            }
            if (voiceControlView.getVisibility() != View.VISIBLE) {
                voiceControlView.setVisibility(View.VISIBLE);
                voiceControlView.setType(102);
                voiceControlView.bindVisiEntity(new EBAudioVoiceVisiEntity(2, newItem));
                initVoiceView();
            }
        }
    }

    private void initVoiceView() {
        // The first time on this device, the control animates and the preference is set; after
        // that, it only toggles its collapsed state.
        if (!SharePreferenceHelper.hasDetailNewsVoiceExpanded(this)) {
            voiceControlView.animateToggle(false);
            SharePreferenceHelper.setDetailNewsVoiceExpanded(this, true);
        } else {
            voiceControlView.toggleCollapsedState();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRetry() {
        loadNewsDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 500 with RESULT_OK stores the returned draft, or an empty draft when no data came
        // back, then reloads the comment count. Code 501 with RESULT_OK only reloads the count.
        // Every result is then passed to the web view.
        switch (requestCode) {
            case 500:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        if (bottomView != null) {
                            bottomView.setDraft(data.getStringExtra("draft"));
                        }
                    } else {
                        if (bottomView != null) {
                            bottomView.setDraft("");
                        }
                    }
                    if (bottomView != null) {
                        bottomView.loadCommentCount();
                    }
                }
                break;
            case 501:
                if (resultCode == RESULT_OK) {
                    if (bottomView != null) {
                        bottomView.loadCommentCount();
                    }
                }
                break;
        }
        if (webView != null) {
            webView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (webView != null) {
            webView.resumeWebView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the messages first keeps a pending 102 from reading the web view after it is
        // released.
        uiHandler.removeCallbacksAndMessages(null);
        releaseWebView();
        EventBus.getDefault().unregister(this);
        if (cmsClient != null) {
            cmsClient.cancelRequests();
        }
        if (newsDetail != null) {
            // Duration example: content shown at startTime and destroyed 45000 ms later reports
            // 45000.
            StatisticsManager.getInstance().sendReadStatistics(this, newItem.getAppid(), newsDetail.getContentid() + "",
                    newItem.getTitle(), System.currentTimeMillis() - startTime, newItem.getSiteid(), newItem.getPageSource(), "", "0");
        }
    }

    private void releaseWebView() {
        if (webView != null) {
            webView.prepareForDisplay();
            webView.destroyDrawingCache();
            webView.release();
            // Nulling the field makes the guarded callbacks and lifecycle methods skip the web
            // view from now on.
            webView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.pauseWebView();
        }
    }

    public class ArticleWebViewClient extends CmsWebViewClient {
        public ArticleWebViewClient(Context context, ArticleJsBridge jsBridge, ProgressBar progressBar) {
            super(context, jsBridge, progressBar);
        }

        @Override
        public boolean shouldOverrideUrlLoading(CmsWebView webView, String url) {
            // The superclass result is ignored. This method always returns true, so the web view
            // never navigates on its own.
            super.shouldOverrideUrlLoading(webView, url);
            if (handleCloudJs(url)) {
                return true;
            }
            handleNewsAction(url);
            return true;
        }

        @Override
        public void onPageFinished(CmsWebView webView, String url) {
            super.onPageFinished(webView, url);
            refreshBottomView();
        }
    }

    public class ArticleChromeClient extends CmsWebChromeClient {
        public ArticleChromeClient(Activity activity, ProgressBar progressBar, CmsWebView cmsWebView) {
            super(activity, progressBar, cmsWebView);
        }

        @Override
        public void onProgressChanged(CmsWebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Full progress is when the bottom view's scripts are synced and any read-aloud state
            // for this article is restored.
            if (newProgress >= 100) {
                refreshBottomView();
                restoreVoiceView();
            }
        }
    }

    private void scheduleScrollCheck() {
        Message message = Message.obtain();
        message.what = 102;
        uiHandler.sendMessageDelayed(message, 200);
    }

    /**
     * Animates the right margin over 300 ms from +offsetX to −offsetX when expanding, and the
     * reverse when collapsing. The root's left margin follows as offsetX − margin. Example with
     * offsetX = 60 px: expanding moves the right margin 60 → −60 and the left margin 0 → 120.
     */
    public void setVoiceExpanded(boolean voiceExpanded) {
        if (this.voiceExpanded && voiceExpanded || !this.voiceExpanded && !voiceExpanded) {
            return;
        }
        this.voiceExpanded = voiceExpanded;
        voiceControlView.setAudioPlayTextColor(this.voiceExpanded);

        Resources resources = getResources();
        final int offsetX = resources.getDimensionPixelSize(R.dimen.DIMEN_20DP);
        final int bottomMargin = resources.getDimensionPixelSize(R.dimen.DIMEN_18DP);
        ValueAnimator animator = ValueAnimator.ofInt(this.voiceExpanded ? offsetX : -offsetX,
                this.voiceExpanded ? -offsetX : offsetX);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int margin = (Integer) animation.getAnimatedValue();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) voiceControlView.getLayoutParams();
                lp.setMargins(offsetX, 0, margin, bottomMargin);
                voiceControlView.setLayoutParams(lp);
                voiceControlView.setVoiceReadRootMarginLeft(offsetX - margin);
            }
        });
        animator.setDuration(300L);
        animator.start();
    }

    @JavascriptInterface
    public boolean isClient() {
        return true;
    }
}
