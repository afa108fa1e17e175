/*
 * Shows the user agreement, the privacy policy or the cancellation notice, taken as HTML from the
 * splash entity, in a WebView. The intent's "title" extra picks the page, and in the first two
 * modes tabs switch between agreement and privacy. When the screen is opened with "register" and
 * the stored read flag is false, the agree button is locked behind a ten-second countdown. The
 * flag is then set, so later visits skip the wait. Agree returns result 100 for the first two
 * pages or, for the cancellation notice, opens VerifyActivity.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.entities.TabEntity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.jnxw.R;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class UserAgreementPrivacyActivity extends BaseActivity {

    private TitleView titleView;
    private WebView webView;
    private TextView agreeText;
    /**
     * 1 is the agreement, 2 the privacy policy and 3 the cancellation notice. Any other value,
     * including the default 0, sets no title and loads no page until a tab is tapped.
     */
    private int currentTitle = 0;
    private ProgressBar loadingProgress;
    /**
     * Tab order matches onTabSelect: position 0 loads the agreement and 1 the privacy policy.
     */
    private String[] tabTitles = new String[]{"用户协议", "隐私策略"};
    private CommonTabLayout tabLayout;
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private SplashStartEntity splashEntity;
    private boolean isRegister = false;

    @Override
    protected void initData(Bundle savedInstanceState) {
        currentTitle = getIntent().getIntExtra("title", 0);
        isRegister = getIntent().getBooleanExtra("register", false);
        splashEntity = AppData.getInstance().getSplashStartEntity(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_useragreement_privacy;
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findView(R.id.title_view);
        findView(R.id.title_left).setOnClickListener(this);
        webView = (WebView) findView(R.id.privacy_webview);
        agreeText = (TextView) findView(R.id.txt_agree);
        agreeText.setOnClickListener(this);
        loadingProgress = (ProgressBar) findView(R.id.privacy_loading_progress);

        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i]));
        }
        // The timer runs 10000 ms with 1000 ms ticks. It is created in every mode but started only
        // in afterViewInit.
        agreeTimer = new AgreeCountDownTimer(10000, 1000);
        tabLayout = (CommonTabLayout) findView(R.id.tab_layout);
        tabLayout.setIconVisible(false);
        tabLayout.setTabData(tabEntities);
        tabLayout.setIndicatorColor(getResources().getColor(R.color.color_f27937));
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0) {
                    titleView.setTitle(R.string.user_agreement_title);
                    webView.loadDataWithBaseURL(null, splashEntity.getAbout().getAgreement(), "text/html", "UTF-8", null);
                } else {
                    titleView.setTitle(R.string.privacy_policy);
                    webView.loadDataWithBaseURL(null, splashEntity.getAbout().getPrivacy_policy(), "text/html", "UTF-8", null);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Title 1 selects tab 0 and title 2 tab 1. Title 3 hides the tabs, so only the
        // cancellation notice can be shown.
        if (currentTitle == 1) {
            titleView.setTitle(R.string.user_agreement_title);
            tabLayout.setCurrentTab(0);
        } else if (currentTitle == 2) {
            titleView.setTitle(R.string.privacy_policy);
            tabLayout.setCurrentTab(1);
        } else if (currentTitle == 3) {
            titleView.setTitle(R.string.cancellation_known);
            tabLayout.setVisibility(View.GONE);
            agreeText.setText(getResources().getString(R.string.read_cancellation_known));
        }


    }

    @Override
    protected void afterViewInit() {
        // The shared WebView settings are applied before the client is set and before any page
        // loads.
        ActivityUtils.setWebViewSetting(webView);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Images are switched back on once a page finishes, in case the shared settings
                // had deferred them, and network images are unblocked.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                loadingProgress.setVisibility(View.GONE);
                webView.getSettings().setBlockNetworkImage(false);

            }
        });
        // Read before setRead below, so the first register-mode visit still sees false and runs
        // the countdown.
        boolean isCheck = SharePreferenceHelper.getRead(this);
        if (currentTitle == 1) {

            webView.loadDataWithBaseURL(null, splashEntity.getAbout().getAgreement(), "text/html", "UTF-8", null);
            if (isRegister) {
                if (!isCheck) {
                    agreeTimer.start();
                }
            }

        } else if (currentTitle == 2) {

            webView.loadDataWithBaseURL(null, splashEntity.getAbout().getPrivacy_policy(), "text/html", "UTF-8", null);
            if (isRegister) {
                if (!isCheck) {
                    agreeTimer.start();
                }
            }
        } else if (currentTitle == 3) {
            webView.loadDataWithBaseURL(null, splashEntity.getAbout().getDestroy_notice(), "text/html", "UTF-8", null);
        }
        // Set for any page once the screen is opened in register mode, so the next such visit
        // skips the countdown.
        if (isRegister) {
            SharePreferenceHelper.setRead(this, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                // Back steps through pages opened from links before it closes the screen.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.txt_agree:
                if (currentTitle != 3) {
                    // Returns result code 100 to the caller as the sign that the user agreed.
                    setResult(100);
                    finish();
                } else {
                    Intent intent = new Intent(this, VerifyActivity.class);
                    // The extra becomes 1 when the account has a mobile number and 2 when it is
                    // empty.
                    if (!TextUtils.isEmpty(AccountUtils.getAccountEntity(this).getMobile())) {
                        intent.putExtra("title", 1);
                    } else {
                        intent.putExtra("title", 2);
                    }
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Assigned in initView. It stays null only if initView never ran, which is why onDestroy
     * checks it.
     */
    AgreeCountDownTimer agreeTimer;

    class AgreeCountDownTimer extends CountDownTimer {

        /**
         * Without the countdown the agree text keeps its default clickable state, so it works at
         * once.
         */
        public AgreeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (agreeText != null) {
                agreeText.getBackground().setAlpha(100);
                agreeText.setClickable(false);
                // Subtracting 1 before dividing makes exact seconds round down. For example, 10000
                // ms shows 9s and 1500 ms shows 1s.
                agreeText.setText(getResources().getString(R.string.agree) + "  ("+(millisUntilFinished - 1)/1000+"s)");
            }
        }

        @Override
        public void onFinish() {
            if (agreeText != null) {
                // Restores full opacity and clickability once the countdown ends.
                agreeText.getBackground().setAlpha(255);
                agreeText.setText(getResources().getString(R.string.agree));
                agreeText.setClickable(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (agreeTimer != null) {
            // Cancelling stops ticks that would otherwise update the view after the activity is
            // destroyed.
            agreeTimer.cancel();
        }
        super.onDestroy();
    }
}
