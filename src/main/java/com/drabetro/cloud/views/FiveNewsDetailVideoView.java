/*
 * Shows a detail-page header that plays either a web-hosted video or a native ad-then-video
 * player, above a web view that holds the title, time and description. Callers bind with
 * bindEntity for the web path, or with bindEntityWithAd for the native player, which makes the ad
 * view visible. After that, pause, resume, isAdPlaying and handleBack each branch on which of the
 * two player views is visible. The hosting context is cast to Activity to close the page and to
 * build the chrome client, so it must be an Activity.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.drabetro.cloud.entities.AdEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.webview.CmsWebChromeClient;
import com.drabetro.cloud.webview.CmsWebViewClient;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.zt.player.BaseIjkVideoView;

public class FiveNewsDetailVideoView extends RelativeLayout {
    private FiveNewsAdVideoView adVideoView;
    private FiveNewsDetailTopView topView;
    private ArticleWebView describeWebView;
    private ArticleWebView videoWebView;

    /**
     * Kept for the Activity casts in finishWithAnimation and bindEntity, and for reading the
     * template asset in loadDescribe.
     */
    private Context context;
    //视频的类型，upload:上传视频
    private String type;

    public FiveNewsDetailVideoView(Context context) {
        this(context, null);
    }

    public FiveNewsDetailVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveNewsDetailVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.five_news_detail_video_view, this);
        adVideoView = (FiveNewsAdVideoView)findViewById(R.id.video_ad);
        videoWebView = (ArticleWebView)findViewById(R.id.video_webview);
        describeWebView = (ArticleWebView) findViewById(R.id.video_describe);
        topView = (FiveNewsDetailTopView) findViewById(R.id.five_detail_news_top_view);
        topView.applyPlainStyle();
        topView.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In landscape the back button only leaves full screen through the ad player, and
                // if that player is hidden the tap does nothing. In portrait it closes the page.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (adVideoView.getVisibility() == View.VISIBLE) {
                        adVideoView.toggleFullScreen();
                    }
                } else {
                    finishWithAnimation();
                }
            }
        });
    }

    private void finishWithAnimation() {
        ((Activity) context).finish();
        AnimationUtil.setActivityAnimation(context, 1);
    }

    public void resetTop() {
        topView.applyFontSize();
    }

    public void bindTopView(NewItem item) {
        topView.setNewItem(item);
    }

    public void bindEntity(final NewsDetailEntity entity) {
        topView.setData(entity, describeWebView);
        type = entity.getType();
        // An "upload" item hides the web player and returns without loading the description. Any
        // other type loads the item's video URL into the web player and then loads the
        // description.
        if ("upload".equals(type)) {
            videoWebView.setVisibility(GONE);
        } else {
            videoWebView.setVisibility(VISIBLE);
            videoWebView.setWebViewClient(new CmsWebViewClient(context, null, null));
            videoWebView.setWebChromeClient(new CmsWebChromeClient((Activity)context, null, null, videoWebView));
            videoWebView.loadUrl(entity.getVideo());

            loadDescribe(entity);
        }
    }

    public void bindEntityWithAd(final NewsDetailEntity entity, final AdEntity ad, final int adIndex) {
        // Visibility is set before adjustDescribeMargin, because that method only pushes the
        // description down when the ad view is visible.
        adVideoView.setVisibility(VISIBLE);
        adVideoView.setDetailTopView(topView);
        adjustDescribeMargin();

        // With a usable opening banner, the ad plays first and the main video starts from the
        // callback whether the ad finishes or fails. Otherwise the video starts at once with a
        // null ad.
        if (hasAdBanner(ad)) {
            adVideoView.bindAd(ad);
            adVideoView.setAdVideoCallback(new FiveNewsAdVideoView.AdVideoCallback() {

                @Override
                public void onAdFinished() {
                    adVideoView.playVideo(entity, ad, adIndex);
                }

                @Override
                public void onAdError() {
                    adVideoView.playVideo(entity, ad, adIndex);
                }
            });
        } else {
            adVideoView.playVideo(entity, null, adIndex);
        }
        loadDescribe(entity);
    }

    private void adjustDescribeMargin() {
        if (adVideoView.getVisibility() == VISIBLE) {
            // The margin is the screen width times 0.5625, truncated to int. A 1080-pixel-wide
            // screen gives 607 pixels, so the description starts below the player area.
            int videoHeight = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.5625F);
            ((LayoutParams) describeWebView.getLayoutParams()).topMargin = videoHeight;
        }
    }

    public void setFullScreenListener(BaseIjkVideoView.FullScreenListener fullScreenListener) {
        adVideoView.setFullScreenListener(fullScreenListener);
    }

    private void loadDescribe(NewsDetailEntity entity) {
        // A non-empty info type selects the bundled template, whose three placeholders are
        // replaced by title, publish time and content, each null becoming an empty string.
        // Otherwise the raw content is loaded with the item's resource URL as base.
        if (!TextUtils.isEmpty(entity.getInfoType())) {
            String html = AppUtil.getFromAssets(context, "html/nnfvideomode.html");
            html = html.replace("NNF_VIDEO_TITLE", entity.getTitle() == null ? "" : entity.getTitle());
            html = html.replace("NNF_VIDEO_TIME", entity.getPublished() == null ? "" : entity.getPublished());
            html = html.replace("NNF_VIDEO_DESCRIPTION", entity.getContent() == null ? "" : entity.getContent());
            describeWebView.loadHtml(html);

        } else {
            describeWebView.loadHtmlWithBase(entity.getResource_url(), entity.getContent());
        }
    }

    public void setNewsWebViewClient(CmsWebViewClient clientWebView) {
        if (describeWebView != null) {
            describeWebView.setWebViewClient(clientWebView);
        }
    }

    private boolean hasAdBanner(AdEntity ad) {
        // Every level of the banner chain is null-checked before use. The opening entry must have
        // enable equal to 1 and a non-empty resource.
        return ad != null
                && ad.getBanner() != null
                && ad.getBanner().getBegin() != null
                && ad.getBanner().getBegin().getEnable() == 1
                && !TextUtils.isEmpty(ad.getBanner().getBegin().getRessource());
    }

    public ArticleWebView getVideoDescribe() {
        return describeWebView;
    }

    /* 释放广告视频及页面 */
    public void release() {
        adVideoView.onDestroy();
        videoWebView.release();
        describeWebView.release();
    }

    public void pause() {
        // The ad player takes priority over the web player, and the description view is paused in
        // every case. resume follows the same order.
        if (adVideoView.getVisibility() == VISIBLE) {
            adVideoView.pause();
        } else if(videoWebView.getVisibility() == VISIBLE ) {
            videoWebView.pauseWebView();
        }
        describeWebView.pauseWebView();
    }

    public void resume() {
        if (adVideoView.getVisibility() == VISIBLE) {
            adVideoView.resume();
        } else if(videoWebView.getVisibility() == VISIBLE) {
            videoWebView.resumeWebView();
        }
        describeWebView.resumeWebView();
    }

    public boolean isAdPlaying() {
        // A visible web player means the native player is not in use, so this reports no ad
        // playing.
        if (videoWebView.getVisibility() == VISIBLE) {
            return false;
        }
        return adVideoView.isPlaying();
    }

    public int getProgress() {
        if (adVideoView != null) {
            return adVideoView.getCurrentPosition();
        }
        return 0;
    }

    public void handleBack() {
        // When the native player is shown, back is handed to it; otherwise the page closes.
        if (adVideoView.getVisibility() == VISIBLE) {
            adVideoView.onBackPressed();
        } else {
            finishWithAnimation();
        }
    }

    public void setTopClickListener(OnClickListener listener, boolean isCollected) {
        topView.applyCollectStyle(listener, isCollected);
    }

    public void refreshTop() {
        topView.applyPlainStyle();
    }
}
