/*
 * Shows one subscription-account article: afterViewInit starts requestOAArticleDetail, and its
 * result fills the account header (name, date with view count, description, avatar, follow button,
 * origin line) and renders the article HTML in an ArticleWebView that is attached to the layout
 * only after that data arrives. The follow state lives in `subscribed` and is mirrored onto both
 * attentionView and the top bar by updateAttentionButton, while `requesting` stops follow and
 * unfollow calls from overlapping. Share buttons appear only for platforms that ShareSDK has
 * registered. A scroll listener shows the top bar's centre once the account row scrolls away, and
 * a long horizontal fling closes the page.
 */
package com.drabetro.cloud.officialaccount.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.drabetro.cloud.helper.NewsActionDialog;
import com.drabetro.cloud.helper.ShareHelper;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.jsbridge.ArticleJsBridge;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformNewsDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformNewsEntity;
import com.drabetro.cloud.officialaccount.views.PublicPlatformNewsDetailTopView;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.ArticleWebView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.WebHorizontalScrollView;
import com.drabetro.cloud.webview.CmsWebChromeClient;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;
import com.drabetro.cloud.webview.WebPageListener;
import com.drabetro.cloud.webview.WebProgressListener;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;

import java.text.DecimalFormat;

/**
 * 订阅号文章详情
 *
 */

public class PlatformNewsDetailActivity extends BaseActivity implements ViewTreeObserver.OnScrollChangedListener,
        PublicPlatformNewsDetailTopView.OnSubscribeClickListener {

    /**
     * Top bar that fillShareEntity binds to the account, the share data and the web view; its
     * follow control reports through onSubscribeClick and is kept in step with attentionView by
     * updateAttentionButton.
     */
    private PublicPlatformNewsDetailTopView topView;
    private TextView titleView;
    private TextView platformNameView;
    private TextView dateView;
    private TextView descView;
    private ImageView platformImage;
    private TextView attentionView;
    /**
     * Created in initView but added to detail_container only at the end of fillDetail, after the
     * article HTML has been loaded into it.
     */
    private ArticleWebView webView;

    private String contentId;

    private PlatformDetailEntity platformDetail;
    private PlatformNewsDetailEntity newsDetail;
    /**
     * Current follow state, taken from the server's issubscribed flag and then from each
     * successful follow or unfollow; it decides which request the next tap sends.
     */
    private boolean subscribed;
    /**
     * True while a follow or unfollow request is in flight; subscribe and unsubscribe both return
     * early while it is set, so taps during a request are dropped, and every success and failure
     * path clears it.
     */
    private boolean requesting;
    private String memberId;
    private LoadingView loadingView;

    private LinearLayout shareLayout;
    private RelativeLayout platformLayout;
    private TextView originView;
    private ArticleJsBridge jsBridge;
    /**
     * Screen height in pixels, read once in initData; onFling closes the page only when the
     * gesture ends above this value.
     */
    private float screenHeight;
    private String pageSource;
    /**
     * Built from the loaded article in fillShareEntity and passed to every share button; it stays
     * null until the article has loaded.
     */
    private NewsDetailEntity shareEntity;
    private WebHorizontalScrollView scrollView;
    // 请求接口
    private OpenCmsClient requestClient;
    /**
     * Request handles are kept so onDestroy can cancel whatever is still pending.
     */
    private OpenCmsClient subscribeClient;
    private OpenCmsClient unsubscribeClient;

    @Override
    public void onClick(View v) {
        // the last argument of ShareHelper.share selects the target platform
        switch (v.getId()) {
            case R.id.tv_attention:
                // Passing the current state makes the tap unfollow when already following and
                // follow otherwise.
                toggleAttention(subscribed);
                break;
            case R.id.weibo_share:
                ShareHelper.share(this, shareEntity, 1);
                break;
            case R.id.wechat_share:
                ShareHelper.share(this, shareEntity, 3);
                break;
            case R.id.wechat_moments_share:
                ShareHelper.share(this, shareEntity, 5);
                break;
            case R.id.qq_share:
                ShareHelper.share(this, shareEntity, 2);
                break;
            case R.id.rl_platform:
                if (platformDetail != null) {
                    Intent intent = new Intent(this, PublicPlatformDetailActivity.class);
                    intent.putExtra("accountid", platformDetail.getAccountId());
                    // Uses request code 0, which onActivityResult does not forward to the web
                    // view.
                    startActivityForResult(intent, 0);
                    AnimationUtil.setActivityAnimation(this, 0);
                }
                break;
        }
    }

    /**
     * Chooses the request from the state passed in, which is the field for attentionView taps and
     * the top bar's own state for onSubscribeClick.
     */
    private void toggleAttention(boolean subscribed) {
        if (subscribed) {
            unsubscribe();
        } else {
            subscribe();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_platform_news_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        contentId = getIntent().getStringExtra("contentid");
        pageSource = this.getIntent().getStringExtra("pageSource");
        screenHeight = ScreenUtils.getScreenHeight(this);
        memberId = AccountUtils.getMemberId(this);
    }


    @Override
    protected void initView() {
        topView = (PublicPlatformNewsDetailTopView) findView(R.id.top_view);
        topView.setOnSubscribeClickListener(this);
        scrollView = (WebHorizontalScrollView) findView(R.id.scroll_view);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
        titleView = (TextView) findView(R.id.news_title);
        platformNameView = (TextView) findView(R.id.platform_name);
        platformLayout = (RelativeLayout) findView(R.id.rl_platform);
        platformLayout.setOnClickListener(this);
        platformImage = (ImageView) findView(R.id.platform_img);
        dateView = (TextView) findView(R.id.news_date);
        attentionView = (TextView) findView(R.id.tv_attention);
        attentionView.setOnClickListener(this);
        descView = (TextView) findView(R.id.tv_desc);
        webView = new ArticleWebView(this);
        webView.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        webView.setOnTouchListener(this);
        shareLayout = (LinearLayout) findView(R.id.ll_share);
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setLoadingViewBackgroundColor(getResources().getColor(R.color.color_ffffff));
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadDetail();
            }
        });
        originView = (TextView) findView(R.id.news_origin);
        setupShareButtons();
    }

    private void setupShareButtons() {
        Platform sinaPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
        // The whole share row is hidden only when none of the four platforms is registered;
        // otherwise each button below is shown or hidden on its own platform's registration.
        if (sinaPlatform == null && ShareSDK.getPlatform(QQ.NAME) == null && ShareSDK.getPlatform(Wechat.NAME) == null
                && ShareSDK.getPlatform(WechatMoments.NAME) == null) {
            shareLayout.setVisibility(View.GONE);
            return;
        }
        shareLayout.setVisibility(View.VISIBLE);
        View weiboShare = findViewById(R.id.weibo_share);
        weiboShare.setVisibility(ShareSDK.getPlatform(SinaWeibo.NAME) == null ? View.GONE : View.VISIBLE);
        weiboShare.setOnClickListener(this);
        View qqShare = findViewById(R.id.qq_share);
        qqShare.setVisibility(ShareSDK.getPlatform(QQ.NAME) == null ? View.GONE : View.VISIBLE);
        qqShare.setOnClickListener(this);
        View wechatShare = findViewById(R.id.wechat_share);
        wechatShare.setVisibility(ShareSDK.getPlatform(Wechat.NAME) == null ? View.GONE : View.VISIBLE);
        wechatShare.setOnClickListener(this);
        View momentsShare = findViewById(R.id.wechat_moments_share);
        momentsShare.setVisibility(ShareSDK.getPlatform(WechatMoments.NAME) == null ? View.GONE : View.VISIBLE);
        momentsShare.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        loadDetail();
    }

    private void loadDetail() {
        // Skips the request while one is already showing the loading state, so a retry tap during
        // loading does not start a second call.
        if (loadingView.isLoading()) return;
        loadingView.showLoading();

        // A non-null result goes to fillDetail, a null one shows the no-data state, and a failure
        // shows the failed state, whose retry listener calls this method again.
        requestClient = CTMediaCloudRequest.getInstance().requestOAArticleDetail(memberId, contentId, PlatformNewsEntity.class, new CmsSubscriber<PlatformNewsEntity>(this) {
            @Override
            public void onSuccess(PlatformNewsEntity entity) {
                handleEntity(entity);
            }

            @Override
            public void onFailure(String msg) {
                loadingView.showLoadFailed();
            }

            public void handleEntity(PlatformNewsEntity data) {
                if (data != null) {
                    fillDetail(data);
                } else {
                    loadingView.showNoData();
                }
            }
        });
    }

    /**
     * Stores the account and article first, because fillShareEntity and setupWebView read those
     * fields, then fills the header views and finally builds and attaches the web view.
     */
    private void fillDetail(PlatformNewsEntity data) {
        PlatformNewsDetailEntity detail = data.getContent();
        PlatformDetailEntity platform = data.getAccount();
        platformDetail = platform;
        newsDetail = detail;
        // Must run after both fields above are set, since it reads newsDetail and platformDetail.
        fillShareEntity();

        platformNameView.setText(platform.getAccountName());

        String date = detail.getCreatedStr();
        String watchCount = "";
        // For a non-zero count, watchCount is the watch label plus the formatted count, padded
        // with one space on each side.
        if (detail.getPv() != 0) {
            watchCount = " " + getResources().getString(R.string.watch) + formatCount(detail.getPv()) + " ";
        }
        String mDate = TextUtils.isEmpty(date) ? "" : date + " ";
        // The count is appended only when pv is positive; with date "D" and pv 15000 the text
        // becomes "D", then three spaces, the watch label, "1.5w" and a trailing space.
        mDate = detail.getPv() > 0 ? mDate + " " + watchCount : mDate;
        dateView.setText(mDate);

        descView.setText(platform.getDesc());

        ImageLoader2.displayImage(platformDetail.getAvatar(), platformImage, ImageOptionsUtils.getListOptions(16));

        // Only the value 1 counts as followed; any other value leaves the button in the follow
        // style.
        if (platformDetail.getIssubscribed() == 1) {
            updateAttentionButton(true);
            subscribed = true;
        } else {
            updateAttentionButton(false);
        }

        String origin = getString(R.string.news_origin) + "  " + detail.getOriginal_author();
        originView.setText(origin);
        // The origin line is built every time but shown only when is_original equals 1.
        originView.setVisibility(detail.getIs_original() == 1 ? View.VISIBLE : View.GONE);

        jsBridge = new ArticleJsBridge(this, webView);
        titleView.setText(detail.getTitle());
        // The HTML is loaded with a null base URL, then the page gets the "MediaClient" interface
        // and the clients from setupWebView before the view is attached to the container.
        webView.loadHtmlWithBase(null, detail.getContent());
        webView.addJavascriptInterface(this, "MediaClient");
        setupWebView();
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.detail_container);
        frameLayout.addView(webView);
    }

    /**
     * Copies the article's title, id, share URL and share image, plus the account description as
     * the summary, into a NewsDetailEntity, then binds the top bar with it; nothing happens before
     * an article has loaded.
     */
    private void fillShareEntity() {
        if (newsDetail != null) {
            shareEntity = new NewsDetailEntity();
            shareEntity.setTitle(newsDetail.getTitle());
            shareEntity.setContentid(newsDetail.getContentId());
            shareEntity.setShare_url(newsDetail.getShareurl());
            shareEntity.setShare_image(newsDetail.getShareimg());
            shareEntity.setSummary(platformDetail.getDesc());
            shareEntity.appId = 308;
            topView.bind(platformDetail, shareEntity, webView);
        }
    }

    /**
     * Applies one follow state everywhere: the field, a grey rounded background with the followed
     * label, or a left-to-right theme gradient with the follow label, and the top bar's state.
     */
    private void updateAttentionButton(boolean subscribed) {
        if (subscribed) {
            this.subscribed = true;
            attentionView.setBackground(ShapeUtils.createRectangleGradientDrawable(getResources().getDimension(R.dimen.DIMEN_24DP), getResources().getColor(R.color.color_dedede)));
            attentionView.setText(getString(R.string.attentioned_label));
            topView.setSubscribedState(true);
        } else {
            this.subscribed = false;
            attentionView.setBackground(ShapeUtils.createRectangleGradientDrawable(getResources().getDimension(R.dimen.DIMEN_24DP), TemplateManager.getGradientThemeColor(activity), GradientDrawable.Orientation.LEFT_RIGHT));
            attentionView.setText(getString(R.string.attention_label));
            topView.setSubscribedState(false);
        }
    }

    /**
     * Gives the JS bridge an item describing the article, hides the loading overlay when the page
     * finishes, and binds the action dialog to the web view once loading reaches 100 percent.
     */
    private void setupWebView() {
        NewItem newsItem = new NewItem();
        // The page source has "/" and the account name appended when an account is loaded, so
        // source "S" and account "A" give "S/A".
        newsItem.setPageSource(pageSource + (platformDetail == null ? "" : "/" + platformDetail.getAccountName()));
        newsItem.setContentid(newsDetail == null ? "" : newsDetail.getContentId());
        newsItem.setTitle(newsDetail == null ? "" : newsDetail.getTitle());
        newsItem.setAppid(308);
        jsBridge.setNewItem(newsItem);
        CmsWebViewClient webViewClient = new CmsWebViewClient(this, jsBridge, null);
        webViewClient.setPageFinishedListener(new WebPageListener() {
            @Override
            public void onPageFinished(CmsWebView view, String url) {
                super.onPageFinished(view, url);
                loadingView.hide();
            }
        });
        webView.setWebViewClient(webViewClient);
        CmsWebChromeClient chromeClient = new CmsWebChromeClient();
        chromeClient.setProgressListener(new WebProgressListener() {
            @Override
            public void onProgressChanged(CmsWebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    NewsActionDialog.bindWebView(activity, null, webView, null);
                }
            }

        });
        webView.setWebChromeClient(chromeClient);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result with request code 123 reaches the web view, and only once it
        // exists.
        if (resultCode == Activity.RESULT_OK && requestCode == 123 && webView != null) {
            webView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @JavascriptInterface
    public boolean isClient() {
        return true;
    }

    private void subscribe() {
        // Needs a loaded account, since the request uses its id.
        if (requesting || platformDetail == null) return;
        requesting = true;
        subscribeClient = CTMediaCloudRequest.getInstance().subscribeOA(memberId, platformDetail.getAccountId(), PlatformCommon.class, new CmsSubscriber<PlatformCommon>(this) {
            @Override
            public void onSuccess(PlatformCommon data) {
                handleResult(data);
            }

            @Override
            public void onFailure(String msg) {
                showToast(R.string.attention_fail);
                requesting = false;
            }

            public void handleResult(PlatformCommon data) {
                if (data != null) {
                    // A data value of 1 means the follow took effect and updates the button; any
                    // other value shows the already-followed label and leaves the state unchanged.
                    if (data.getData() == 1) {
                        showToast(R.string.attention_success);
                        updateAttentionButton(true);
                    } else {
                        showToast(R.string.attentioned_label);
                    }
                }
                // Also reached when the response is null, which clears the flag without any toast.
                requesting = false;
            }
        });
    }

    private void unsubscribe() {
        if (requesting || platformDetail == null) return;
        requesting = true;
        unsubscribeClient = CTMediaCloudRequest.getInstance().unsubscribeOA(memberId, platformDetail.getAccountId(), PlatformCommon.class, new CmsSubscriber<PlatformCommon>(this) {
            @Override
            public void onSuccess(PlatformCommon data) {
                handleResult(data);
            }

            @Override
            public void onFailure(String msg) {
                showToast(R.string.attention_cancel_fail);
                requesting = false;
            }

            public void handleResult(PlatformCommon data) {
                if (data != null) {
                    // As with following, only a data value of 1 switches the button back to the
                    // follow style; any other value shows the failure toast.
                    if (data.getData() == 1) {
                        showToast(R.string.attention_cancel_success);
                        updateAttentionButton(false);
                    } else {
                        showToast(R.string.attention_cancel_fail);
                    }
                }
                requesting = false;
            }
        });
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Horizontal and vertical travel in pixels between the start and the end of the fling.
        int x = (int) (e2.getX() - e1.getX());
        int y = (int) (e2.getY() - e1.getY());
        if (Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > 0) {
            // The page closes only when horizontal speed outweighs vertical speed and horizontal
            // travel exceeds vertical travel by more than 200 pixels; for example, dx 300 and dy
            // 50 give 250 and close it, while dx 250 and dy 100 give 150 and do not.
            if (e2.getRawY() < screenHeight && Math.abs(x) - Math.abs(y) > 200) {
                finishActi(this, 1);
                AnimationUtil.setActivityAnimation(this, 1);
            }
        }
        // Returns false, so the fling is never reported as consumed.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelApiRequest(requestClient);
        cancelApiRequest(subscribeClient);
        cancelApiRequest(unsubscribeClient);
        webView.release();
    }

    /**
     * Counts below 10000 are shown as they are; larger counts become tens of thousands with one
     * decimal and a "w" suffix, so 15000 becomes "1.5w" and 10000 becomes "1.0w".
     */
    private String formatCount(int count) {
        if (count < 10000)
            return count + "";
        DecimalFormat df = new DecimalFormat("#.0");
        return df.format(count / 10000.0) + "w";
    }

    @Override
    public void onSubscribeClick(boolean subscribed) {
        toggleAttention(subscribed);
    }

    @Override
    public void onScrollChanged() {
        // Compares the bottom edge of the account row with the top edge of the scroll view, both
        // in screen coordinates; once the row's bottom reaches or passes above that edge, the top
        // bar's centre becomes visible, and otherwise it is invisible.
        int[] platformLocation = new int[2];
        platformLayout.getLocationOnScreen(platformLocation);
        int platformBottomY = platformLocation[1] + platformLayout.getHeight();

        int[] scrollViewLocation = new int[2];
        scrollView.getLocationOnScreen(scrollViewLocation);
        int topViewBottomY = scrollViewLocation[1];

        if (platformBottomY <= topViewBottomY) {
            topView.setTopCenterVisibility(View.VISIBLE);
        } else {
            topView.setTopCenterVisibility(View.INVISIBLE);
        }
    }
}
