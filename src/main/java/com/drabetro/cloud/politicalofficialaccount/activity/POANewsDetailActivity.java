/*
 * Shows one political-account article and its account. loadDetail fetches both by the "contentid"
 * extra, and showDetail fills the header views, renders the HTML body in an ArticleWebView and
 * builds the share data used by the share buttons and the top view. The follow state is kept in
 * the subscribed field. It is changed only through updateAttentionButton, which also mirrors it to
 * the top view. Both follow buttons go through toggleSubscribe, and the requesting flag allows
 * only one subscribe or unsubscribe call at a time. onDestroy cancels the three requests and
 * releases the web view.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.drabetro.cloud.helper.NewsActionDialog;
import com.drabetro.cloud.helper.ShareHelper;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.jsbridge.ArticleJsBridge;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.officialaccount.entity.PlatformNewsDetailEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POADetailEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POANewsEntity;
import com.drabetro.cloud.politicalofficialaccount.view.POANewsDetailTopView;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.utils.UrlPatterns;
import com.drabetro.cloud.views.ArticleWebView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.WebHorizontalScrollView;
import com.drabetro.cloud.webview.CmsWebChromeClient;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;
import com.drabetro.cloud.webview.WebProgressListener;
import com.drabetro.cloud.webview.WebViewListener;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;

import java.text.DecimalFormat;

public class POANewsDetailActivity extends BaseActivity implements ViewTreeObserver.OnScrollChangedListener,POANewsDetailTopView.OnSubscribeClickListener {

    private ArticleWebView contentWebView;
    /**
     * Share payload built by initShareData. It stays null until the detail loads, so share taps
     * before then hand ShareHelper a null entity.
     */
    private NewsDetailEntity shareDetail;
    /**
     * Account of the shown article, null until the detail loads. subscribePoa, unsubscribePoa and
     * the account-row click check for null before using it.
     */
    private POADetailEntity poaDetail;
    private POANewsDetailTopView topView;
    private WebHorizontalScrollView scrollView;
    private RelativeLayout poaLayout;
    private OpenCmsClient articleDetailRequest;
    private TextView attentionButton;
    private TextView poaNameView;
    private TextView dateView;
    private TextView descView;
    private TextView originView;
    private ImageView avatarView;
    private String contentId;
    private String pageSource;
    private LoadingView loadingView;
    /**
     * Screen height read in initData; onFling ignores swipes whose end point lies at or below it.
     */
    private float screenHeight;
    private LinearLayout shareLayout;
    private TextView newsTitleView;
    private OpenCmsClient subscribeRequest;
    private OpenCmsClient unsubscribeRequest;
    private ArticleJsBridge detailHelper;
    /**
     * Current follow state. showDetail sets it, updateAttentionButton updates it, and the
     * attention buttons read it to choose between subscribing and unsubscribing.
     */
    private boolean subscribed;
    /**
     * True while a subscribe or unsubscribe call is pending. Both success and failure callbacks
     * reset it, so a second tap during a call does nothing.
     */
    private boolean requesting;
    private PlatformNewsDetailEntity newsDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.poa_aty_news_detail;
    }

    @Override
    public void onClick(View view) {
        // Each share button passes ShareHelper the same shareDetail with its own platform code.
        switch (view.getId()) {
            case R.id.qq_share:
                ShareHelper.share(this, shareDetail, 2);
                break;
            case R.id.rl_poa:
                if (poaDetail != null) {
                    Intent intent = new Intent(POANewsDetailActivity.this, POADetailActivity.class);
                    intent.putExtra("accountid", poaDetail.getAccountId());
                    // Request code 0 is not handled by onActivityResult, which only forwards code
                    // 123, so coming back from the account page changes nothing here.
                    startActivityForResult(intent, 0);
                    AnimationUtil.setActivityAnimation(POANewsDetailActivity.this, 0);
                }
                break;
            case R.id.tv_attention:
                // The current state is passed in, so a subscribed user gets an unsubscribe call
                // and vice versa.
                toggleSubscribe(subscribed);
                break;
            case R.id.wechat_moments_share:
                ShareHelper.share(this, shareDetail, 5);
                break;
            case R.id.wechat_share:
                ShareHelper.share(this, shareDetail, 3);
                break;
            case R.id.weibo_share:
                ShareHelper.share(this, shareDetail, 1);
                break;
            default:
                break;
        }
    }

    /**
     * The argument is the current state, not the wanted one: true calls unsubscribePoa and false
     * calls subscribePoa.
     */
    private void toggleSubscribe(boolean subscribed) {
        if (subscribed) {
            unsubscribePoa();
        } else {
            subscribePoa();
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        contentId = getIntent().getStringExtra("contentid");
        // Used in setupWebView as the prefix of the page-source path given to the JS bridge item.
        pageSource = getIntent().getStringExtra("pageSource");
        screenHeight = ScreenUtils.getScreenHeight(this);
    }

    @Override
    protected void initView() {
        topView = findView(R.id.top_view);
        topView.setOnSubscribeClickListener(this);
        scrollView = findView(R.id.scroll_view);
        // Registered on the scroll view's tree observer, so scrolling the page calls
        // onScrollChanged to update the top bar.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this);

        newsTitleView = findView(R.id.news_title);
        poaNameView = findView(R.id.poa_name);
        poaLayout = findView(R.id.rl_poa);
        poaLayout.setOnClickListener(this);
        avatarView = findView(R.id.poa_img);

        dateView = findView(R.id.news_date);
        attentionButton = findView(R.id.tv_attention);
        attentionButton.setOnClickListener(this);
        descView = findView(R.id.tv_desc);
        contentWebView = findView(R.id.poa_detail_content);
        contentWebView.setOnTouchListener(this);
        contentWebView.setBackgroundColor(getResources().getColor(R.color.color_ffffff));

        shareLayout = findView(R.id.ll_share);
        loadingView = findView(R.id.loading_view);
        loadingView.setLoadingViewBackgroundColor(getResources().getColor(R.color.color_ffffff));
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // A retry runs the same load. loadDetail returns early while a load is already
                // showing.
                loadDetail();
            }
        });

        originView = findView(R.id.news_origin);

        initShareButtons();
    }

    private void initShareButtons() {
        // The share row appears if at least one of the four platforms is registered, and each
        // button is hidden when its own platform is missing. For example, with only QQ registered
        // the row shows just the QQ button.
        if (ShareSDK.getPlatform(SinaWeibo.NAME) != null || ShareSDK.getPlatform(QQ.NAME) != null || ShareSDK.getPlatform(Wechat.NAME) != null || ShareSDK.getPlatform(WechatMoments.NAME) != null) {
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
        } else {
            shareLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void afterViewInit() {
        loadDetail();
    }

    private void loadDetail() {
        // Skips a second request while one is loading. A null entity shows the empty state, and a
        // failure shows the retry state. On success the spinner stays until onPageFinished in
        // setupWebView hides it.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.showLoading();
        articleDetailRequest = CTMediaCloudRequest.getInstance().requestPOAArticleDetail(AccountUtils.getMemberId(this), contentId, POANewsEntity.class, new CmsSubscriber<POANewsEntity>(this) {

            @Override
            public void onSuccess(final POANewsEntity entity) {
                handleEntity(entity);
            }

            private void handleEntity(POANewsEntity entity) {
                if (entity != null) {
                    showDetail(entity);
                } else {
                    loadingView.showNoData();
                }
            }

            @Override
            public void onFailure(String code) {
                loadingView.showLoadFailed();
            }
        });
    }

    private void showDetail(POANewsEntity entity) {
        PlatformNewsDetailEntity contentEntity = entity.getContent();
        POADetailEntity accountEntity = entity.getAccount();
        // Both fields are assigned before initShareData, which reads them.
        this.poaDetail = accountEntity;
        this.newsDetail = contentEntity;
        initShareData();
        poaNameView.setText(accountEntity.getAccountName());
        String dateStr = contentEntity.getCreatedStr();
        // Example with pv 25000: pvStr is a space, the watch label, "2.5w" and a space, so the
        // line reads as the date, " · ", then that label. With pv 0 the line is the date plus a
        // trailing space, and with an empty date and pv above 0 it starts at "·".
        String pvStr = contentEntity.getPv() == 0 ? "" : " " + getResources().getString(R.string.watch) + formatPageView(contentEntity.getPv()) + " ";
        String tempDateStr = TextUtils.isEmpty(dateStr) ? "" : dateStr + " ";
        String dateText = contentEntity.getPv() > 0 ? tempDateStr + "·" + pvStr : tempDateStr;
        dateView.setText(dateText);
        descView.setText(accountEntity.getDesc());
        ImageLoader2.displayImage(accountEntity.getAvatar(), avatarView, ImageOptionsUtils.getListOptions(16));
        // An issubscribed value of 1 counts as followed; any other value shows the follow button.
        if (poaDetail.getIssubscribed() == 1) {
            updateAttentionButton(true);
            subscribed = true;
        } else {
            updateAttentionButton(false);
        }
        originView.setText(getString(R.string.news_origin) + "  " + contentEntity.getOriginal_author());
        // The origin line is shown only when is_original is 1.
        originView.setVisibility(contentEntity.getIs_original() == 1 ? View.VISIBLE : View.GONE);
        // The bridge must exist before setupWebView, which hands it the NewItem and the web view
        // client.
        detailHelper = new ArticleJsBridge(this, contentWebView);
        newsTitleView.setText(contentEntity.getTitle());
        contentWebView.loadHtmlWithBase(null, contentEntity.getContent());
        // Exposes this activity to page scripts under the name "MediaClient"; on API 17 and above
        // only methods marked @JavascriptInterface, here isClient, can be called.
        contentWebView.addJavascriptInterface(this, "MediaClient");
        setupWebView();
    }

    private void initShareData() {
        // Does nothing until the detail has loaded. The summary comes from the account description
        // rather than the article, and appId 700 matches the NewItem in setupWebView.
        if (newsDetail != null) {
            shareDetail = new NewsDetailEntity();
            shareDetail.setTitle(newsDetail.getTitle());
            shareDetail.setContentid(newsDetail.getContentId());
            shareDetail.setShare_url(newsDetail.getShareurl());
            shareDetail.setShare_image(newsDetail.getShareimg());
            shareDetail.setSummary(poaDetail.getDesc());
            shareDetail.appId = 700;
            topView.setData(poaDetail, shareDetail, contentWebView);
        }
    }

    /**
     * Keeps the field, the inline button and the top view in step. Followed uses a grey rounded
     * background with the followed label; not followed uses the theme gradient from left to right
     * with the follow label.
     */
    private void updateAttentionButton(boolean subscribed) {
        if (subscribed) {
            this.subscribed = true;
            attentionButton.setBackground(ShapeUtils.createRectangleGradientDrawable(getResources().getDimension(R.dimen.DIMEN_24DP), getResources().getColor(R.color.color_dedede)));
            attentionButton.setText(getString(R.string.attentioned_label));
            topView.setSubscribed(true);
        } else {
            this.subscribed = false;
            attentionButton.setBackground(ShapeUtils.createRectangleGradientDrawable(getResources().getDimension(R.dimen.DIMEN_24DP), TemplateManager.getGradientThemeColor(activity), GradientDrawable.Orientation.LEFT_RIGHT));
            attentionButton.setText(getString(R.string.attention_label));
            topView.setSubscribed(false);
        }
    }

    private void setupWebView() {
        NewItem newsItem = new NewItem();
        // The account name is added as a path segment: a pageSource of "home" with an account
        // named "A" gives "home/A".
        newsItem.setPageSource(pageSource + (poaDetail == null ? "" : "/" + poaDetail.getAccountName()));
        newsItem.setContentid(newsDetail == null ? "" : newsDetail.getContentId());
        newsItem.setTitle(newsDetail == null ? "" : newsDetail.getTitle());
        newsItem.setAppid(700);
        detailHelper.setNewItem(newsItem);
        CmsWebViewClient viewClient = new CmsWebViewClient(this, detailHelper, null);
        viewClient.setWebViewListener(new WebViewListener() {
            @Override
            public boolean shouldOverrideUrlLoading(CmsWebView view, String url) {
                // Plain web URLs and links matching UrlPatterns.linkPattern open in LinkActivity
                // instead of inside the article view; any other URL falls back to the default
                // handling.
                if (Patterns.WEB_URL.matcher(url).matches() || UrlPatterns.linkPattern.matcher(url).matches()) {
                    Intent intent = new Intent(POANewsDetailActivity.this, LinkActivity.class);
                    intent.putExtra("url", url);
                    POANewsDetailActivity.this.startActivity(intent);
                    AnimationUtil.setActivityAnimation(POANewsDetailActivity.this, 0);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(CmsWebView view, String url) {
                super.onPageFinished(view, url);
                // The loading overlay is hidden only here, so it covers the page until it has
                // finished rendering.
                loadingView.hide();
            }
        });
        contentWebView.setWebViewClient(viewClient);
        CmsWebChromeClient chromeClient = new CmsWebChromeClient();
        chromeClient.setProgressListener(new WebProgressListener() {
            @Override
            public void onProgressChanged(CmsWebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The news action dialog is bound to the web view only once progress reaches 100.
                if (newProgress == 100) {
                    NewsActionDialog.bindWebView(activity, null, contentWebView, null);
                }
            }
        });
        contentWebView.setWebChromeClient(chromeClient);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with request code 123 are passed on to the web view's own result
        // handling.
        if (resultCode == RESULT_OK && requestCode == 123 && contentWebView != null) {
            contentWebView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    private void subscribePoa() {
        // Ignored while another call is pending or before the account has loaded.
        if (requesting || poaDetail == null) {
            return;
        }
        requesting = true;
        subscribeRequest = CTMediaCloudRequest.getInstance().subscribePOA(AccountUtils.getMemberId(this), poaDetail.getAccountId(), PlatformCommon.class, new CmsSubscriber<PlatformCommon>(this) {
            @Override
            public void onSuccess(PlatformCommon result) {
                handleSubscribeResult(result);
            }

            private void handleSubscribeResult(PlatformCommon result) {
                // A data value of 1 means the subscription took. Any other value leaves the UI
                // unchanged and shows the "subscribed" label as a toast. A null result only clears
                // the guard.
                if (result != null) {
                    if (result.getData() == 1) {
                        POANewsDetailActivity.this.showToast(R.string.attention_success);
                        updateAttentionButton(true);
                    } else {
                        showToast(R.string.attentioned_label);
                    }
                }
                // Cleared on every success path, including a null result, so the next tap can send
                // a new request.
                requesting = false;
            }

            @Override
            public void onFailure(String code) {
                POANewsDetailActivity.this.showToast(R.string.attention_fail);
                requesting = false;
            }
        });
    }

    private void unsubscribePoa() {
        // Same guard as subscribePoa, since both calls share the requesting flag.
        if (requesting || poaDetail == null) {
            return;
        }
        requesting = true;
        unsubscribeRequest = CTMediaCloudRequest.getInstance().unsubscribePOA(AccountUtils.getMemberId(this), poaDetail.getAccountId(), PlatformCommon.class, new CmsSubscriber<PlatformCommon>(this) {

            @Override
            public void onSuccess(PlatformCommon result) {
                handleUnsubscribeResult(result);
            }

            private void handleUnsubscribeResult(PlatformCommon result) {
                if (result != null) {
                    // A data value of 1 means the unsubscribe worked and the button switches back.
                    // Any other value shows the cancel-failed toast, and a null result only clears
                    // the guard.
                    if (result.getData() == 1) {
                        POANewsDetailActivity.this.showToast(R.string.attention_cancel_success);
                        updateAttentionButton(false);
                    } else {
                        showToast(R.string.attention_cancel_fail);
                    }
                }
                requesting = false;
            }

            @Override
            public void onFailure(String code) {
                POANewsDetailActivity.this.showToast(R.string.attention_cancel_fail);
                requesting = false;
            }
        });
    }

    // A mostly horizontal swipe closes the page.
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int newX = (int) (e2.getX() - e1.getX());
        int newY = (int) (e2.getY() - e1.getY());
        // Example: a fling ending 300 px right and 50 px down gives 300 - 50 = 250, which is over
        // 200, so the page closes. With 250 and 100 the difference is 150 and nothing happens.
        // False is returned either way, so the event is not consumed.
        if (Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > 0 && e2.getRawY() < screenHeight
                && Math.abs(newX) - Math.abs(newY) > 200) {
            finishActi(POANewsDetailActivity.this, 1);
            AnimationUtil.setActivityAnimation(POANewsDetailActivity.this, 1);
        }
        return false;
    }

    @JavascriptInterface
    public boolean isClient() {
        // Page scripts calling MediaClient.isClient() get true, which tells them they run inside
        // this app.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels all three requests and releases the web view, so callbacks that arrive after
        // destruction do not touch views that are gone.
        cancelApiRequest(articleDetailRequest);
        cancelApiRequest(subscribeRequest);
        cancelApiRequest(unsubscribeRequest);
        contentWebView.release();
    }

    private String formatPageView(int pageViews) {
        // Counts below 10000 are shown as they are. Larger counts are shown in ten-thousands with
        // one decimal and "w": 25000 gives "2.5w" and 10000 gives "1.0w".
        if (pageViews < 10000) {
            return pageViews + "";
        }
        DecimalFormat format = new DecimalFormat("#.0");
        return format.format(pageViews / 10000.0) + "w";
    }

    @Override
    public void onSubscribeClick(boolean subscribed) {
        // The top view's follow button reports its current state and takes the same toggle path as
        // the inline button.
        toggleSubscribe(subscribed);
    }

    // Shows the top bar's center part once the account row has scrolled out of view.
    @Override
    public void onScrollChanged() {
        int[] location = new int[2];
        poaLayout.getLocationOnScreen(location);
        // Example: an account row whose screen top is 300 with a height of 120 ends at 420. If the
        // scroll view starts at 200, the center stays invisible until scrolling brings that bottom
        // edge to 200 or above.
        int top = location[1] + poaLayout.getHeight();
        int[] scrollViewLocation = new int[2];
        scrollView.getLocationOnScreen(scrollViewLocation);
        if (top <= scrollViewLocation[1]) {
            topView.setTopCenterVisibility(View.VISIBLE);
        } else {
            topView.setTopCenterVisibility(View.INVISIBLE);
        }
    }
}
