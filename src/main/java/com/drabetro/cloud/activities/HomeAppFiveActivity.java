/*
 * Runs the fifth home template: a HomeBaseActivity variant that supplies its own news container,
 * settings fragment and important-news screen, and switches the header between a left-aligned
 * search bar on the first tab and a centred layout on the others. Once the views exist,
 * afterViewInit starts a privacy-agreement check, a destroy-notice fetch, an unread important-news
 * count and a rate-prompt check. When the server reports the agreement as not accepted, a
 * non-cancelable dialog shows the agreement and privacy HTML in two tabs and holds its agree
 * button through a ten-second countdown. A tap then sends back the version read earlier.
 * agreementVersion, agreeButton and countDownTimer are shared between those callbacks, the timer
 * and onDestroy.
 */
package com.drabetro.cloud.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.helper.UpdateDialogHelper;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.entities.AgreementEntity;
import com.drabetro.cloud.entities.DestroyNotice;
import com.drabetro.cloud.entities.ImportantNewsEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.entities.TabEntity;
import com.drabetro.cloud.fragments.FiveMyFragment;
import com.drabetro.cloud.fragments.FiveNewsContainers;
import com.drabetro.cloud.fragments.NewsContainers;
import com.drabetro.cloud.redenvelopes.bean.RedEnvelopTaskBean;
import com.drabetro.cloud.views.TopSearchViewFive;
import com.drabetro.cloud.widget.AgreementDialog;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 首页五号模板
 */

public class HomeAppFiveActivity extends HomeBaseActivity {

    /**
     * Header row whose gravity selectTab flips; it is looked up in initTabItems, so selectTab
     * needs initView to have run first.
     */
    private LinearLayout headerLayout;
    private TopSearchViewFive searchView;

    /**
     * Version from the last privacy-agreement response; submitAgreement sends it back, and it is
     * still 0 if no response has arrived.
     */
    private int agreementVersion;
    /**
     * Agree button of the current dialog, kept so AgreeCountDownTimer can relabel it on each tick
     * and at the end.
     */
    private TextView agreeButton;
    private AgreementDialog agreementDialog;
    /**
     * Timer of the current dialog, kept so onDestroy can cancel it; null until a dialog is shown.
     */
    private AgreeCountDownTimer countDownTimer;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Registers changeMenu by name for RedEnvelopTaskBean events, so posting such an event
        // sends the home screen back to the first tab.
        EventBus.getDefault().register(this, "changeMenu", RedEnvelopTaskBean.class);
    }

    public void changeMenu(RedEnvelopTaskBean bean) {
        // Selects item 0 of the tab group and then dispatches a click on it; the event's bean is
        // never read.
        tabItemGroup.selectTab(0);
        tabItemGroup.dispatchItemClick(0);
    }

    @Override
    protected void initView() {
        super.initView();
        initTabItems();
        searchView = (TopSearchViewFive) findView(R.id.search_view_five);
        // Both side title buttons are hidden and the back text made black, to suit the white title
        // bar set in initTabItems.
        leftTextView.setVisibility(View.GONE);
        rightTextView.setVisibility(View.GONE);
        backTextView.setTextColor(getResources().getColor(R.color.color_000000));
    }

    @Override
    protected void selectTab(int position) {
        leftTextView.setVisibility(View.GONE);
        rightTextView.setVisibility(View.GONE);
        // Tab 0 shows the search view and aligns the header left; any other tab hides the search
        // view and centres the header. The side buttons are hidden before the base class handles
        // the switch.
        if (position == 0) {
            headerLayout.setGravity(Gravity.LEFT);
            searchView.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            searchView.setVisibility(View.GONE);
        }
        super.selectTab(position);
    }

    /**
     * 设置分享icon
     */
    @Override
    protected void setShareIcon() {
        BgTool.setTextBgIcon(HomeAppFiveActivity.this, rightTextView, R.string.text_icon_five_share, Color.BLACK, true);
    }

    /**
     * 获取FiveNewsContainers
     */
    @Override
    protected NewsContainers createNewsContainer() {
        return new FiveNewsContainers();
    }

    /**
     * 获取FiveNewsContainers
     */
    @Override
    protected NewsContainers getNewsContainer() {
        // Casts the current fragment, so it relies on that fragment being the FiveNewsContainers
        // made by createNewsContainer; any other type throws ClassCastException.
        return (FiveNewsContainers) currentFragment;
    }

    /**
     * 显示五号模板的重要新闻
     */
    @Override
    protected Class getLeftActivityClass() {
        return FiveImportNewsActivity.class;
    }

    /**
     * 获取五号模板的FiveMyFragment
     */
    @Override
    protected BaseFragment createSettingFragment() {
        return new FiveMyFragment();
    }

    private void initTabItems() {
        topTitleLayout.setBackgroundColor(Color.WHITE);
        headerLayout = (LinearLayout) findViewById(R.id.header);
        StatusBarHelper.setStatusBarColor(this, Color.TRANSPARENT, true);
    }

    @Override
    protected void updateBackButtons() {
        super.updateBackButtons();
        // Hidden again after the base class has updated the back buttons, so the left button stays
        // gone in this template.
        leftTextView.setVisibility(View.GONE);
    }

    @Override
    public void onItemChange(LinearLayout ll, int position, MenuEntity menu) {
        super.onItemChange(ll, position, menu);
        // Selecting the menu whose id is -2 clears the new-item indicator that
        // requestImportNewsCount turns on.
        if (menu.getMenuid() == -2) {
            tabItemGroup.showNewIndicator(false);
        }
    }

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
        // The three requests report back through their subscribers, while the rate check runs at
        // once on this thread.
        requestPrivacyAgreement();
        requestDestroyNotice();
        requestImportNewsCount();
        checkRateDialog();
    }

    private void requestDestroyNotice() {
        // Failures are ignored. On success the notice text is written into the cached
        // SplashStartEntity's about data, and a null response leaves that data unchanged.
        CTMediaCloudRequest.getInstance().getCancelNotice(DestroyNotice.class, new CmsSubscriber<DestroyNotice>(this) {
            @Override
            public void onSuccess(DestroyNotice data) {
                saveDestroyNotice(data);
            }

            @Override
            public void onFailure(String error) {

            }

            public void saveDestroyNotice(DestroyNotice destroyNotice) {
                if (destroyNotice == null)
                    return;
                SplashStartEntity data = AppData.getInstance().getSplashStartEntity(HomeAppFiveActivity.this.activity);
                data.getAbout().setDestroy_notice(destroyNotice.getDestroy_notice());
            }
        });
    }

    private void checkRateDialog() {
        /** 检查上次提示评论时间和版本号 **/
        if (updateDialogShown) {
            return;
        }
        // last[0] holds the last prompt time in milliseconds and last[1] a stored version code;
        // the two checks below compare against them.
        long[] last = SharePreferenceHelper.getLastRateTimeAndVersionCode(this);
        /** 不再提示评论版本 **/
        if (last[1] == 300) {
            return;
        }
        /** 距离上次提示7天以后 **/
        if (System.currentTimeMillis() - last[0] >= 7 * 24 * 3600 * 1000) {
            UpdateDialogHelper.showRateDialog(this);
        }
    }

    private void requestImportNewsCount() {
        // Read before the request and written back in the callback before the null check, so it is
        // saved even when the response is null.
        final long pushListStartDate = SharePreferenceHelper.getPushListStartDate(this);
        CTMediaCloudRequest.getInstance().requestImportNewsUpdateCount(pushListStartDate, ImportantNewsEntity.class, new CmsBackgroundSubscriber<ImportantNewsEntity>(this) {
            @Override
            public void onSuccess(ImportantNewsEntity entity) {
                saveImportantNews(entity);
            }

            @Override
            public void onFailure(String error) {

            }

            public void saveImportantNews(ImportantNewsEntity entity) {
                SharePreferenceHelper.setPushListStartDate(HomeAppFiveActivity.this, pushListStartDate);
                if (entity == null)
                    return;
                // A positive unread count marks the push list as unread and lights the tab
                // indicator; tabItemGroup is checked for null before use.
                if (entity.getNo_view_count() > 0) {
                    SharePreferenceHelper.setPushListReaded(HomeAppFiveActivity.this, false);
                    if (tabItemGroup != null) {
                        tabItemGroup.showNewIndicator(true);
                    }
                }
            }
        });
    }

    /**
     * Holds the agree button while the dialog first shows: on each tick it is unclickable and
     * shown in one colour with a seconds count, and onFinish restores another colour, the plain
     * label and clickability.
     */
    class AgreeCountDownTimer extends CountDownTimer {

        public AgreeCountDownTimer(final long millisInFuture, final long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(final long millisUntilFinished) {
            if (agreeButton != null) {
                agreeButton.setClickable(false);
                agreeButton.setTextColor(getResources().getColor(R.color.color_f8bc9b));
                // One millisecond is taken off before the long division: 10000 ms left gives 9999
                // / 1000 = 9 (9s), 1500 ms gives 1, and 1000 ms gives 0.
                agreeButton.setText(getResources().getString(R.string.agree) + "  (" + (millisUntilFinished - 1) / 1000 + "s)");
            }
        }

        @Override
        public void onFinish() {
            if (agreeButton != null) {
                agreeButton.setTextColor(getResources().getColor(R.color.color_f27937));
                agreeButton.setText(getResources().getString(R.string.agree));
                agreeButton.setClickable(true);
            }
        }
    }

    private void submitAgreement() {
        // The version kept by requestPrivacyAgreement is sent as a string. The dialog is dismissed
        // only in onSuccess, so after a failure it stays open and the button can be tapped again.
        CTMediaCloudRequest.getInstance().agreeAgreePrivacy(agreementVersion + "", AgreementEntity.class, new CmsSubscriber<AgreementEntity>(this) {
            @Override
            public void onSuccess(AgreementEntity data) {
                dismissAgreementDialog(data);
            }

            @Override
            public void onFailure(String error) {
            }

            public void dismissAgreementDialog(AgreementEntity isAgree) {
                agreementDialog.dismiss();
            }
        });
    }

    private void requestPrivacyAgreement() {
        CTMediaCloudRequest.getInstance().getIsAgreePrivacy(AgreementEntity.class, new CmsSubscriber<AgreementEntity>(this) {
            @Override
            public void onSuccess(AgreementEntity data) {
                saveAgreementInfo(data);
            }

            @Override
            public void onFailure(String error) {
            }

            public void saveAgreementInfo(AgreementEntity data) {
                if (data == null)
                    return;
                // Copies the agreement, privacy text and version into the cached about data and
                // keeps the version in agreementVersion for submitAgreement. The dialog opens only
                // when isAgree is false.
                SplashStartEntity splashStartEntity = AppData.getInstance().getSplashStartEntity(HomeAppFiveActivity.this.activity);
                splashStartEntity.getAbout().setAgreement(data.getAgreement());
                splashStartEntity.getAbout().setPrivacy_policy(data.getPrivacy());
                agreementVersion = data.getAgreement_version();
                splashStartEntity.getAbout().setAgreement_version(data.getAgreement_version());
                if (!data.isAgree()) {
                    showAgreementDialog(data);
                }
            }
        });
    }

    private void showAgreementDialog(AgreementEntity data) {
        // 10 * 1000 ms with 1000 ms ticks gives about ten one-second label updates before onFinish
        // makes the button clickable.
        countDownTimer = new AgreeCountDownTimer(10 * 1000, 1000);
        agreementDialog = new AgreementDialog(this);
        ActivityUtils.setWebViewSetting(agreementDialog.getWebView());
        // While a page loads the progress view is shown. When loading finishes, automatic image
        // loading is switched on and network images are unblocked. Links tapped inside are loaded
        // into this same WebView.
        agreementDialog.getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                agreementDialog.getProgressView().setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                if (!agreementDialog.getWebView().getSettings().getLoadsImagesAutomatically()) {
                    agreementDialog.getWebView().getSettings().setLoadsImagesAutomatically(true);
                }
                agreementDialog.getProgressView().setVisibility(View.GONE);
                agreementDialog.getWebView().getSettings().setBlockNetworkImage(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Not cancelable, so the back key and outside taps do not close it; submitAgreement
        // dismisses it on success.
        agreementDialog.setCancelable(false);
        // Opens on the agreement HTML, the same content that selecting tab 0 loads.
        agreementDialog.getWebView().loadDataWithBaseURL(null, data.getAgreement(), "text/html", "UTF-8", null);                     /** 用户协议 **/
        agreeButton = agreementDialog.getAgreeButton();
        agreementDialog.getAgreeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                submitAgreement();
            }
        });
        // The order of the titles matters: onTabSelect loads data.getAgreement() for position 0
        // and data.getPrivacy() for position 1.
        String[] titles = {"用户协议", "隐私策略"};
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (String title : titles) {
            tabEntities.add(new TabEntity(title));
        }
        agreementDialog.getTabLayout().setTabData(tabEntities);
        agreementDialog.getTabLayout().setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(final int position) {
                if (position == 0) {
                    /** 用户协议 **/
                    agreementDialog.getWebView().loadDataWithBaseURL(null, data.getAgreement(), "text/html", "UTF-8", null);
                } else if (position == 1) {
                    /** 隐私策略 **/
                    agreementDialog.getWebView().loadDataWithBaseURL(null, data.getPrivacy(), "text/html", "UTF-8", null);
                }
            }

            @Override
            public void onTabReselect(final int position) {
            }
        });
        // The dialog is shown before the timer starts, so the countdown runs while it is on
        // screen.
        agreementDialog.show();
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so no tick relabels the dialog button after the activity is
        // destroyed; the timer is null when no dialog was shown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_home_five;
    }
}
