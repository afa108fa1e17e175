/*
 * Shows one advertisement detail page, fetched by the "flash_id" intent extra, as HTML in a web
 * view built at run time. The HTML template is read from assets and given the user's font size in
 * afterViewInit before the first request, since the success path pastes the fetched content into
 * that template. On failure the loading view offers a retry that repeats the same request. A
 * horizontal fling or the back and close buttons finish the page, and onDestroy releases the web
 * view and cancels the request.
 */
package com.drabetro.cloud.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.jsbridge.ArticleJsBridge;
import com.drabetro.cloud.entities.IntegarlAdvDetailEntityData;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.ArticleWebView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.webview.CmsWebChromeClient;
import com.drabetro.cloud.webview.CmsWebViewClient;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.drabetro.ctmediacloud.util.XmlUtils;

import java.lang.reflect.Method;

public class IntegarlAdvDetailItemActivity extends BaseActivity {

    private TextView titleView;
    private RelativeLayout contentLayout;
    private ArticleWebView webView;
    private String htmlTemplate;
    private OpenCmsClient request;
    private String flashId;
    private IntegarlAdvDetailEntityData data;
    private LoadingView loadingView;
    /**
     * Set in afterViewInit and compared with the raw Y of a fling's end point in onFling.
     */
    private float screenHeight;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_newsitemdetail;
    }

    @Override
    protected void initData(Bundle bundle) {
        flashId = getIntent().getStringExtra("flash_id");
    }

    @Override
    protected void initView() {
        contentLayout = (RelativeLayout) findView(R.id.newsdetail_content);
        loadingView = findView(R.id.loading_view);
        // Registers the activity as the loading view's touch listener, so touches on it go to the
        // activity's own handler.
        loadingView.setOnTouchListener(this);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadingView.showLoading();
                loadDetail();
            }
        });
        findView(R.id.newsdetail_bottom_layout).setVisibility(View.GONE);
        findView(R.id.three_newsdetail_top_more).setVisibility(View.INVISIBLE);
        findView(R.id.newsdetail_top_commentnum).setVisibility(View.INVISIBLE);
        TextView backView = findView(R.id.newsdetail_top_back);
        TextView tvView = findView(R.id.tv);
        titleView = findView(R.id.three_newsdetail_centre);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTextColor(Color.BLACK);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        BgTool.setTextColorAndIcon(this, backView, R.string.txicon_top_back_48, com.zt.player.R.color.color_999999, true);
        // The second text view gets the same back icon but is then made invisible, so only the
        // real back button shows.
        BgTool.setTextColorAndIcon(this, tvView, R.string.txicon_top_back_48, com.zt.player.R.color.color_999999, true);
        tvView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newsdetail_top_back:
                // Back and close both finish the page in the same way, with the value 1 passed to
                // finishActi.
                finishActi(this, 1);
                break;
            case R.id.newsdetail_top_close:
                finishActi(this, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void afterViewInit() {
        screenHeight = ScreenUtils.getScreenHeight(this);
        String fontSize = "18px";
        // The stored index defaults to 1 when unset, giving 18px, and any value outside 0 to 3
        // also keeps 18px.
        int index = XmlUtils.getInstance(this).getKeyIntValue("FIVE_TEXT_SIZE", 1);
        if (index == 0) {
            fontSize = "16px";
        } else if (index == 1) {
            fontSize = "18px";
        } else if (index == 2) {
            fontSize = "20px";
        } else if (index == 3) {
            fontSize = "22px";
        }
        // The font size replaces the FONTSIZE token in the asset template; for example, index 2
        // puts "20px" there.
        htmlTemplate = AppUtil.getFromAssets(this, "html/articlemode3.html").replace("FONTSIZE", fontSize);
        loadDetail();
    }

    private void loadDetail() {
        // Each call, including each retry, replaces the stored request, which onDestroy later
        // hands to cancelApiRequest.
        request = CTMediaCloudRequest.getInstance().requestIntegarlAdvDetail(flashId, IntegarlAdvDetailEntityData.class, new CmsSubscriber<IntegarlAdvDetailEntityData>(this) {
            @Override
            public void onSuccess(IntegarlAdvDetailEntityData data) {
                showDetail(data);
            }

            @Override
            public void onFailure(String msg) {
                loadingView.showLoadFailed();
            }
        });
    }

    private void showDetail(IntegarlAdvDetailEntityData data) {
        if (data != null) {
            loadingView.hide();
            this.data = data;
            titleView.setText(data.getDetail().getName());
            // A new web view is made on each successful load and is not declared in the layout.
            webView = new ArticleWebView(IntegarlAdvDetailItemActivity.this);
            webView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            webView.setWebChromeClient(new CmsWebChromeClient());
            webView.setWebViewClient(new CmsWebViewClient(this, new ArticleJsBridge(this, webView), null));
            // Index 0 puts the web view first among the layout's children, so RelativeLayout draws
            // the other children, such as the loading view, above it.
            contentLayout.addView(webView, 0);
            // The token CMXYNSDI in the template is replaced with the detail body taken from the
            // response.
            webView.loadHtml(htmlTemplate.replace("CMXYNSDI", this.data.getDetail().getDetail()));
        } else {
            loadingView.showNoData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyWebView();
        cancelApiRequest(request);
    }

    private void destroyWebView() {
        releaseWebView();
    }

    /**
     * Pauses, detaches, then destroys the web view, and clears the field so a later call does
     * nothing.
     */
    private void releaseWebView() {
        if (webView != null) {
            // pause the web view via reflection before releasing it
            try {
                Method method = webView.getClass().getMethod("onPause");
                // A failure here is only logged, and the release goes on.
                method.invoke(webView, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            contentLayout.removeView(webView);
            webView.prepareForDisplay();
            webView.destroyDrawingCache();
            webView.destroyWebView();
            webView = null;
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // For example, dx=350 and dy=100 give 250, which closes the page, while dx=250 and dy=100
        // give 150, which does not.
        int dx = (int) (e2.getX() - e1.getX());
        int dy = (int) (e2.getY() - e1.getY());
        // Only a fling that is more horizontal than vertical and ends above screenHeight can close
        // the page.
        if (Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > 0
                && e2.getRawY() < screenHeight) {
            if (Math.abs(dx) - Math.abs(dy) > 200) {
                finishActi(this, 1);
                AnimationUtil.setActivityAnimation(this, 1);
            }
        }
        // Returns false whether or not the page closes, so the event is not reported as consumed.
        return false;
    }

}
