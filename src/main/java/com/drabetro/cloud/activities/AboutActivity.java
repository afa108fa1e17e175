/*
 * Shows the about screen: a title, the app name with the installed version, an introduction page
 * rendered from HTML in a web view, and buttons for the privacy policy, user agreement and update
 * check. initView binds the views and listeners, then afterViewInit fills in the version text and
 * starts the web view load, so it relies on initView having run first. onClick routes taps.
 * clickCount tracks taps on the launcher icon so that certain tap counts switch the web view
 * engine and turn on debug logging, while the privacy and update buttons reset the count.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.CmsCloudApplication;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.jsbridge.ArticleJsBridge;
import com.drabetro.cloud.entities.UpdateAppEntity;
import com.drabetro.cloud.utils.LogUtils;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.cloud.webview.CmsWebChromeClient;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;
import com.drabetro.cloud.webview.WebViewFactory;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;

public class AboutActivity extends BaseActivity {

    private CmsWebView webView;
    private TextView appVersionView;
    private ProgressBar loadingProgress;
    private TextView checkUpdateView;
    private TextView privacyView;
    /**
     * Counts consecutive taps on the launcher icon. The privacy button, the update button, any
     * unlisted view using this listener, and initData all reset it to 0.
     */
    private int clickCount = 0;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.about_privacy:
                clickCount = 0;
                startActi(PrivacyActivity.class);
                AnimationUtil.setActivityAnimation(activity, 0);
                break;
            case R.id.user_agreement:
                Intent intent = new Intent(this, PrivacyActivity.class);
                intent.putExtra("isUserAgreement", true);
                startActivity(intent);
                break;
            case R.id.check_update:
                clickCount = 0;
                checkUpdate();
                break;
            case R.id.ic_launcher:
                // The checks below fire on exact counts, so the sequence is fixed: the 3rd tap
                // selects X5, the 5th returns to the native view and the 7th enables debug
                // logging. Further taps keep counting and trigger nothing more.
                clickCount++;
                if (clickCount == 7) {
                    // Debug logging is set in memory, saved under "DEBUG_LOG" and passed to the
                    // request client, so both the app log and request logging turn on at once.
                    CmsCloudApplication.DEBUG_LOG = true;
                    XmlUtils.getInstance(this).saveKey("DEBUG_LOG", CmsCloudApplication.DEBUG_LOG);
                    CTMediaCloudRequest.getInstance().setLogEnable(true);
                    LogUtils.log("BuildInfo", "build time: 2021-02-04 16:13, build git branch: v.1.7.0_custom_example_big_screen");
                }
                //切换至X5 WebView
                if (clickCount == 3) {
                    ToastUtils.show(this, "切换到X5WebView");
                    WebViewFactory.getInstance().setUsingX5WebView(true);
                    // The choice is both applied to the factory and saved under
                    // "isUsingX5WebView", so the stored preference matches the live setting.
                    XmlUtils.getInstance(this).saveKey("isUsingX5WebView", true);
                }
                //切换回原生WebView
                if (clickCount == 5) {
                    ToastUtils.show(this, "切换到原生WebView");
                    WebViewFactory.getInstance().setUsingX5WebView(false);
                    XmlUtils.getInstance(this).saveKey("isUsingX5WebView", false);
                }
                break;
            default:
                clickCount = 0;
                break;
        }
    }

    @Override
    protected void afterViewInit() {
        // The version text is read from the installed package. This needs
        // appVersionView, which initView assigns.
        appVersionView.setText(getString(com.mob.guard.R.string.app_name) + AppUtil.getAppCodeName(this));
        webView.setScrollEnabled(true);
        // Both clients receive loadingProgress so they drive the same loading indicator; the view
        // client also gets a JS bridge bound to this web view.
        webView.setWebChromeClient(new CmsWebChromeClient(this, loadingProgress, webView));
        webView.setWebViewClient(new CmsWebViewClient(this, new ArticleJsBridge(this, webView), loadingProgress));
        // The introduction is HTML text built by TemplateManager and loaded as a string rather
        // than fetched from a URL.
        webView.loadDataWithBaseUrl(null, TemplateManager.getAboutIntroduction(this), "text/html", "UTF-8", null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        clickCount = 0;
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitle(R.string.about);
        webView = (CmsWebView) findView(R.id.about_webview);

        // Radius, stroke colour and stroke width are read once and reused for the three bordered
        // buttons below.
        int radius = getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP);
        int strokeColor = getResources().getColor(R.color.color_dedede);
        int width = getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP);
        privacyView = (TextView) findView(R.id.about_privacy);
        privacyView.setOnClickListener(this);
        privacyView.setBackground(ShapeUtils.createRectangleGradientDrawableWithBorder(radius, strokeColor, Color.WHITE, width));
        // The privacy button appears only when the template reports a privacy page; GONE also
        // removes its space from the layout.
        if (TemplateManager.hasPrivacy(this)) {
            privacyView.setVisibility(View.VISIBLE);
        } else {
            privacyView.setVisibility(View.GONE);
        }
        View userAgreementBtn = findViewById(R.id.user_agreement);
        userAgreementBtn.setOnClickListener(this);
        userAgreementBtn.setBackground(ShapeUtils.createRectangleGradientDrawableWithBorder(radius, strokeColor, Color.WHITE, width));
        appVersionView = (TextView) findView(R.id.about_app);
        loadingProgress = (ProgressBar) findView(R.id.about_loading_progress);
        checkUpdateView = (TextView) findView(R.id.check_update);
        checkUpdateView.setOnClickListener(this);
        checkUpdateView.setBackground(ShapeUtils.createRectangleGradientDrawableWithBorder(radius, strokeColor, Color.WHITE, width));
        // The launcher icon must be wired here for the tap counter in onClick to receive its taps.
        findView(R.id.ic_launcher).setOnClickListener(this);
    }

    private void checkUpdate() {
        UpdateAppEntity entity = AppData.getInstance().getUpdateAppEntity(this);
        // A null entity means no update info is stored, which is reported the same way as being up
        // to date.
        if (entity == null) {
            ToastUtils.show(this, getResources().getString(R.string.noneedupdate));
        } else {
            // Versions are compared as integers after the dots are removed, so "1.7.0" becomes
            // 170. Integer.valueOf throws NumberFormatException if anything besides digits
            // remains.
            int curVersion = Integer.valueOf(AppUtil.getAppCodeName(activity)
                    .replace(".", ""));
            int inMiniVersion = Integer.valueOf(entity.getMinversion()
                    .replace(".", ""));
            int inNewVersion = Integer.valueOf(entity.getAppversion()
                    .replace(".", ""));
            // The ternary binds looser than ||, so isToast is true only when the update is not
            // forced and the current version is at least both the minimum and the newest. Example:
            // current 170, minimum 165 and newest 180 give 170 < 180, so the dialog opens. A force
            // value of 1 opens it even when the versions are equal.
            boolean isToast = entity.getForce() == 1 ||
                    (curVersion < inMiniVersion || curVersion < inNewVersion) ? false : true;
            if (isToast) {
                ToastUtils.show(this, getResources().getString(R.string.noneedupdate));
            } else {
                ActivityUtils.createUpdateDialog(this);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_about;
    }

}
