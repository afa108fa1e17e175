/*
 * Builds the video part of an article detail screen. The constructor inflates a layout that holds
 * two view stubs, a description web view and a small video frame. showVideo then inflates one stub
 * based on the item type. An "upload" item gets a native VideoDetailView and sensor orientation.
 * Any other item gets an embedded web view that loads the video URL, with portrait orientation
 * locked. setnavType should run before showVideo and setWebData, because it fills the html
 * template they substitute into and sets the navType that initVideoView and initWebViews read;
 * videoType, set by showVideo, later routes handleCommand and getVideoLayoutView.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.jsbridge.ArticleJsBridge;
import com.drabetro.cloud.entities.AdEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.webview.CmsWebChromeClient;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;

/**
 * 文章详情页面视频部分custom view
 */
public class NewsDetailVideoView extends LinearLayout {
    private Context context;
    private ArticleWebView videoWebView, describeWebView;
    private VideoDetailView videoDetailView;
    private ViewStub localViewStub, youkuViewStub;
    private LoadingView loadingView;
    /**
     * Layout mode. Values 2 and 3 pick an HTML template in setnavType, and 3 also shows the
     * overlay top bar with back and more buttons.
     */
    private int navType = 2;
    /**
     * html holds the current description template. videoType stays null until showVideo sets it to
     * "upload" or "youku".
     */
    private String html, videoType, videoUrl;
    private TextView backView, moreView;
    private RelativeLayout topLayout;
    private FrameLayout tinyVideoLayout;
    private NewItem newItem;

    public NewsDetailVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * The attribute constructor only stores the context, so the stub and description fields are
     * filled only when this constructor is used.
     */
    public NewsDetailVideoView(Context context, NewItem newItem) {
        super(context);
        this.newItem = newItem;
        if (getChildCount() != 0) {
            removeAllViews();
        }
        this.context = context;
        View videoView = LayoutInflater.from(context).inflate(R.layout.view_videodeail, null);
        localViewStub = (ViewStub) videoView.findViewById(R.id.videoview_local);
        youkuViewStub = (ViewStub) videoView.findViewById(R.id.mp4youku_videoview);
        describeWebView = (ArticleWebView) videoView.findViewById(R.id.video_describe);
        tinyVideoLayout = (FrameLayout) videoView.findViewById(R.id.tiny_video_layout);
        addView(videoView);
    }


    /**
     * 根据视频类型设置描述区域的上边距
     */
    private void adjustDescribeMargin() {
        // The margin goes on the description's parent row, so that row must sit in a
        // RelativeLayout for the cast to hold.
        View row = (View) describeWebView.getParent();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) row.getLayoutParams();
        if ("upload".equals(videoType)) {
            // Places the description below a full-width 16:9 player. For example, a 1080 px wide
            // screen gives 1080 * 9 / 16 = 607.5, truncated to 607.
            params.topMargin = (int) (ScreenUtils.getScreenWidth(context) * 9 / 16.0f);
        } else {
            // Web-player items use a fixed dimension resource instead of a width-derived height.
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.DIMEN_200DP);
        }
        row.setLayoutParams(params);
    }

    public void setNewsWebViewClient(CmsWebViewClient mDefaultWebViewClient) {
        if (describeWebView != null) {
            describeWebView.setWebViewClient(mDefaultWebViewClient);
        }
    }

    public void setnavType(int navType) {
        this.navType = navType;
        // Reads the stored text-size choice, defaulting to 1.
        int type = XmlUtils.getInstance(context).getKeyIntValue("FIVE_TEXT_SIZE", 1);
        //  字体大小调整
        String fontSize = "18px";
        // Choices 0 to 3 map to 16, 18, 20 and 22 px; any other value keeps 18px.
        if (type == 0) {
            fontSize = "16px";
        } else if (type == 1) {
            fontSize = "18px";
        } else if (type == 2) {
            fontSize = "20px";
        } else if (type == 3) {
            fontSize = "22px";
        }
        // A navType other than 2 or 3 leaves html unchanged, either its earlier value or null.
        if (navType == 3) {
            html = AppUtil.getFromAssets(context, "html/videomode3.html").replace("FONTSIZE", fontSize);
        } else if (navType == 2) {
            html = AppUtil.getFromAssets(context, "html/detailvideo.html").replace("FONTSIZE", fontSize);
        }
    }

    private void initVideoView(View videoView) {
        videoDetailView = (VideoDetailView) videoView.findViewById(R.id.layout_videoview);
        // Uses newItem and navType, so setnavType must already have run.
        videoDetailView.setNavigation(newItem, navType);
    }

    private void initWebViews(View videoView, View.OnClickListener onClickListener) {
        videoWebView = (ArticleWebView) videoView.findViewById(R.id.mvideoweb);
        // The VideoWebViewClient below hides loadingView when the page finishes and shows the
        // failure state on an error.
        videoWebView.setWebViewClient(new VideoWebViewClient(context, null, null));
        // Casts the context to Activity, so this view must be built with an Activity context.
        videoWebView.setWebChromeClient(new CmsWebChromeClient((Activity) context, null, null, videoWebView));
        loadingView = (LoadingView) videoView.findViewById(R.id.loading_view);
        topLayout = (RelativeLayout) videoView.findViewById(R.id.top_layout_threemode);
        backView = (TextView) videoView.findViewById(R.id.three_newsdetail_top_back);
        BgTool.setTextColorAndIcon(context, backView, R.string.txicon_top_back_48, R.color.color_ffffff, true);
        moreView = (TextView) videoView.findViewById(R.id.three_newsdetail_top_more);
        BgTool.setTextColorAndIcon(context, moreView, R.string.txicon_three_more, R.color.color_ffffff, true);
        // The top bar appears only in mode 3. The more button is hidden when the item carries
        // NnfNewsInfo.
        if (navType == 3) {
            topLayout.setVisibility(VISIBLE);
            moreView.setVisibility(newItem != null && newItem.getNnfNewsInfo() != null ? GONE : VISIBLE);
        }
    }

    public int getProgress() {
        return videoDetailView != null ? videoDetailView.getProgress() : 0;
    }

    public ArticleWebView getVideoDescribe() {
        return describeWebView;
    }

    public ArticleWebView getYKVideoview() {
        return videoWebView;
    }

    public VideoDetailView getVideoView() {
        return videoDetailView;
    }

    public View getVideoLayoutView() {
        // Returns the native player for uploads, otherwise the web view's container. This works
        // only after showVideo has set videoType and the web view.
        return "upload".equals(videoType) ? videoDetailView : (View) videoWebView.getParent();
    }

    public FrameLayout getTinyVideoLayout() {
        return tinyVideoLayout;
    }

    /**
     * Codes are 0 to restore, 1 to save the position and pause, and 2 to release; other values are
     * ignored. This has no effect for web videos, whose native player is never created.
     */
    public void setVideoPlayState(int state) {
        if (videoDetailView != null) {
            if (state == 0) {
                videoDetailView.restorePosition();
            } else if (state == 1) {
                videoDetailView.savePositionAndPause();
            } else if (state == 2) {
                videoDetailView.release();
            }
        }
    }

    /**
     * Affects only the native player. The description is hidden while full screen so it can't show
     * around the player.
     */
    public void setFullScreen(boolean isFullScreen) {
        if (videoDetailView != null) {
            if (isFullScreen) {
                describeWebView.setVisibility(GONE);
                videoDetailView.enterFullScreen();
            } else {
                describeWebView.setVisibility(VISIBLE);
                videoDetailView.exitFullScreen();
            }
        }
    }

    public void handleCommand(char c) {      //    C-Command
        // Uses the same actions as setVideoPlayState, keyed by letter ('r', 'p', 'd') and routed
        // by videoType. Web videos are resumed or paused through the web view, and other
        // characters are ignored.
        if ("upload".equals(videoType)) {
            if (c == 'r') {
                videoDetailView.restorePosition();
            } else if (c == 'p') {
                videoDetailView.savePositionAndPause();
            } else if (c == 'd') {
                videoDetailView.release();
            }
        } else {
            if (videoWebView != null) {
                if (c == 'r' || c == 'p') {
                    controlWebPlayback(c);
                } else if (c == 'd') {
                    // For web videos, 'd' only clears the web view's drawing cache.
                    videoWebView.destroyDrawingCache();
                }
            }
        }
    }

    private void controlWebPlayback(char c) {
        if (c == 'r') {
            videoWebView.resumeWebView();
        } else if (c == 'p') {
            videoWebView.pauseWebView();
        }
    }

    public void showVideo(NewsDetailEntity tabNewsItem, View.OnClickListener clickListener, Activity activity) {
        if ("upload".equals(tabNewsItem.getType())) {   //本地视频
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            // A ViewStub can be inflated only once, so showVideo is meant to run once per view.
            View inflate = localViewStub.inflate();
            initVideoView(inflate);
            videoType = "upload";
            videoDetailView.setOnViewListenter(clickListener);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            View inflate = youkuViewStub.inflate();
            initWebViews(inflate, clickListener);
            // Back and more share the caller's listener, which must tell them apart by view id.
            backView.setOnClickListener(clickListener);
            moreView.setOnClickListener(clickListener);
            videoType = "youku";
            // With no video URL, the loader shows its failure state and the web view is hidden
            // instead of loading.
            if (!StringUtils.isEmpty(tabNewsItem.getVideo())) {
                videoUrl = tabNewsItem.getVideo();
                videoWebView.loadUrl(videoUrl);
            } else {
                loadingView.showLoadFailed();
                videoWebView.setVisibility(GONE);
            }
            // Upload items get their description through showVideoWithAd, which also calls
            // setWebData.
            setWebData(tabNewsItem);
        }
        // Runs last because the margin depends on the videoType set above.
        adjustDescribeMargin();
    }

    public void setWebData(NewsDetailEntity tabNewsItem) {
        // A non-empty infoType selects a separate template with title, time and description
        // placeholders, and null values become "". This also overwrites the html field, replacing
        // the setnavType template until setnavType runs again.
        if (!StringUtils.isEmpty(tabNewsItem.getInfoType())) {
            html = AppUtil.getFromAssets(context, "html/nnfvideomode.html");
            describeWebView.loadHtml(html
                    .replace("NNF_VIDEO_TITLE", tabNewsItem.getTitle() == null ? "" : tabNewsItem.getTitle())
                    .replace("NNF_VIDEO_TIME", tabNewsItem.getPublished() == null ? "" : tabNewsItem.getPublished())
                    .replace("NNF_VIDEO_DESCRIPTION", tabNewsItem.getContent() == null ? "" : tabNewsItem.getContent())
            );
        } else if (navType == 2 || navType == 3) {
            // Inserts the content into the template's CMXYNSDI placeholder, using "" for null.
            describeWebView.loadHtml(html.replace("CMXYNSDI", tabNewsItem.getContent() == null ? "" : tabNewsItem.getContent()));
        } else {
            // Other modes load the raw content, with resource_url as the base for relative links.
            describeWebView.loadHtmlWithBase(tabNewsItem.getResource_url(), tabNewsItem.getContent());
        }
    }

    public void showVideoWithAd(NewsDetailEntity tabNewsItem, View.OnClickListener clickListener, AdEntity adEntity, int skinColor) {
        if (tabNewsItem != null) {
            // Relies on the native player that showVideo creates for upload items. The aspect
            // ratio is fixed at 16:9, and a null item does nothing.
            videoDetailView.setVideoSize(16, 9);
            videoDetailView.setNewsAndAd(tabNewsItem, adEntity, clickListener, skinColor);
            setWebData(tabNewsItem);
        }

    }

    public void releaseDescribe() {
        if (describeWebView != null) {
            describeWebView.prepareForDisplay();
        }
    }

    /**
     * An inner class so it can reach the enclosing view's loadingView.
     */
    public class VideoWebViewClient extends CmsWebViewClient {

        public VideoWebViewClient(Context context, ArticleJsBridge jsBridge, ProgressBar progressBar) {
            super(context, jsBridge, progressBar);
        }

        @Override
        public void onReceivedError(CmsWebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            loadingView.showLoadFailed();
        }

        @Override
        public void onPageFinished(CmsWebView webView, String url) {
            super.onPageFinished(webView, url);
            loadingView.hide();
        }

        @Override
        public boolean shouldOverrideUrlLoading(CmsWebView view, String url) {
            // Returning false lets the web view load every URL itself.
            return false;
        }

    }
}
