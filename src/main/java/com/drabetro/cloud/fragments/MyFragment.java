/*
 * Builds the personal-center screen: an account header with avatar, name, points and verified
 * badge, and rows for collections, comments, text size, language, cache, image loading, feedback,
 * about and logout. initView connects the rows to onClick, which opens the matching screen or, for
 * rows that need an account, the login screen when nobody is logged in. Several rows appear only
 * when a numbered background switch is on. Header state is re-read from AccountUtils after setup,
 * on resume, after login events, after logout and after account cancellation, which arrive through
 * EventBus. Cache size is measured and cleared asynchronously, and the results come back through a
 * Handler.
 */
package com.drabetro.cloud.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.helper.CommentApi;
import com.drabetro.cloud.activities.AboutActivity;
import com.drabetro.cloud.activities.CollectsNewsActivity;
import com.drabetro.cloud.activities.EditAccountActivity;
import com.drabetro.cloud.activities.IntegarlMallActivity;
import com.drabetro.cloud.activities.LanguageActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.MyCommentListActivity;
import com.drabetro.cloud.activities.TextSizeActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.CmsCloudApplication;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.contribute.ContributeActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.BaseMemberEntity;
import com.drabetro.cloud.entities.CancelAccountEntity;
import com.drabetro.cloud.entities.GoodsDetailEntityData;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.feedback.FeedBackHomeActivity;
import com.drabetro.cloud.invite.InviteActivity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.service.drabetro.CmsAccountService;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.ClearDataUtils;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;

import java.lang.reflect.Method;

import de.greenrobot.event.EventBus;

/**
 * The lint warning is suppressed for the anonymous Handler subclass created in afterViewInit,
 * which holds a reference to this fragment.
 */
@SuppressLint("HandlerLeak")
public class MyFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    protected ImageView userIcon;
    protected TextView nameText;
    protected TextView integralText;
    protected Button logoutButton;
    protected RelativeLayout aboutLayout;
    protected RelativeLayout userLayout;
    private TextView collectIcon;
    private TextView commentIcon;
    private View textSizeIcon;
    private View cleanCacheIcon;
    private View wifiIcon;
    private Switch wifiSwitch;
    private View inviteIcon;
    private View aboutIcon;
    private TextView cacheSizeText;
    private View feedbackIcon;
    /**
     * Size in bytes, written on the stats callback thread by CacheSizeObserver and read when the
     * handler handles message 1.
     */
    private long cacheSize;
    /**
     * Created in afterViewInit; clearCache and CacheSizeObserver both post to it, so they rely on
     * afterViewInit having run first.
     */
    private Handler handler;
    /**
     * Mirrors the Wi-Fi switch and the "isloadimage" preference.
     */
    private boolean loadImage = false;
    private XmlUtils xmlUtils;
    /**
     * Shared by cache clearing and logout. clearCache treats a showing dialog as a sign that work
     * is already in progress.
     */
    private Dialog progressDialog;
    private String memberId;
    private TextView verifiedText;
    private TextView languageLabel;
    /**
     * Avatar URL last handed to the image loader, so refreshAccount skips reloading an unchanged
     * avatar. It is reset to null on logout, so the next account's avatar loads even when its URL
     * is the same.
     */
    private String lastThumb;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    /**
     * Most rows go through this helper, so they share the transition AnimationUtil applies with
     * argument 0.
     */
    protected void startActivityWithAnim(Class<?> activity) {
        startActivity(new Intent(currentActivity, activity));
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    @Override
    public void onClick(View v) {
        // Login state is read once per click. Rows that need an account open login with a
        // LoginType naming their origin; afterLogin uses MYCOMMENT to continue to the comment
        // list.
        boolean isLogin = AccountUtils.isLogin(currentActivity);
        int id = v.getId();
        switch (id) {
            case R.id.my_user_icon:
            case R.id.my_user_name:
                if (!isLogin) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
                } else {
                    startActivityWithAnim(EditAccountActivity.class);
                }
                break;
            case R.id.my_contribution_layout:
                if (!AccountUtils.isLogin(currentActivity)) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.CONTRIBUTE);
                } else {
                    startActivityWithAnim(ContributeActivity.class);
                }
                break;
            case R.id.my_prize_draw_layout:
                // Opens the lottery web page in LinkActivity at the template's WAP base URL plus a
                // fixed path and siteid query. The extras turn off sharing and integral counting
                // for that page.
                Intent intent = new Intent(currentActivity, LinkActivity.class);
                intent.putExtra("url", TemplateManager.getWapUrl(currentActivity) + "/app/lottery/index?siteid=10001");
                intent.putExtra("title", getResources().getString(R.string.prize_draw_title));
                intent.putExtra("appid", -3);
                intent.putExtra("isShareVisi", false);
                intent.putExtra("isCountIntegarl", false);
                startActivity(intent);
                break;
            case R.id.my_collect_layout:
                openCollects();
                break;
            case R.id.my_comment_layout:
                if (!isLogin) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.MYCOMMENT);
                } else {
                    startActivityWithAnim(MyCommentListActivity.class);
                }
                break;
            case R.id.my_textsize_layout:
                startActivityWithAnim(TextSizeActivity.class);
                break;
            case R.id.my_integralmall_layout:
                startActivityWithAnim(IntegarlMallActivity.class);
                break;
            case R.id.my_language_layout:
                startActivityWithAnim(LanguageActivity.class);
                break;
            case R.id.my_invite_layout:
                Intent intent1 = new Intent();
                intent1.setClass(currentActivity, InviteActivity.class);
                startActivity(intent1);
                break;
            case R.id.my_cleancache_layout:
                clearCache();
                break;
            case R.id.my_feedback_layout:
                if (!isLogin) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.FEEDBACK);
                } else {
                    startActivityWithAnim(FeedBackHomeActivity.class);
                }
                break;
            case R.id.my_about_layout:
                startActivityWithAnim(AboutActivity.class);
                break;
            // The member id is captured when the dialog opens and passed on to the confirm
            // callback.
            case R.id.my_logout:
                showLogoutDialog(AccountUtils.getMemberId(currentActivity));
                break;
        }
    }

    /**
     * Protected and overridable; the collections row reaches CollectsNewsActivity only through
     * this method.
     */
    protected void openCollects() {
        startActivityWithAnim(CollectsNewsActivity.class);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        xmlUtils = XmlUtils.getInstance(currentActivity);
        // Handlers are registered by method name: LoginAccountEntity events go to afterLogin and
        // CancelAccountEntity events go to cancelAccount. onDestroy unregisters them; otherwise
        // the bus would keep calling into a destroyed fragment.
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
        EventBus.getDefault().register(this, "cancelAccount", CancelAccountEntity.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(View view) {
        userIcon = (ImageView) findView(R.id.my_user_icon);
        userIcon.setBackgroundColor(ActivityUtils.getThemeColor(currentActivity));
        userIcon.setOnClickListener(this);
        nameText = (TextView) findView(R.id.my_user_name);
        nameText.setOnClickListener(this);
        integralText = (TextView) findView(R.id.my_integral);
        inviteIcon = findView(R.id.my_collect_invite);
        // Row icons are only drawn when shouldShowIcons allows it. The scroll-right arrows set
        // further down are drawn unconditionally.
        if (shouldShowIcons())
            BgTool.setTextColorAndIcon(currentActivity, (TextView) inviteIcon, R.string.txicon_invite_btn_44,
                    com.zt.player.R.color.color_999999, true);
        findView(R.id.my_invite_layout).setOnClickListener(this);
        // The invite row and its divider are only ever made visible here, when switch 10016 is on.
        // Nothing in this method hides them.
        if (ActivityUtils.addBackgroundSwitch(currentActivity, 10016)) {
            showView(R.id.my_invite_layout);
            showView(R.id.line);
        }

        if (ActivityUtils.addBackgroundSwitch(currentActivity, 10010)) {
            showView(R.id.my_integralmall_layout);
            showView(R.id.integarl_line1);
            showView(R.id.integarl_line2);
        }
        if (ActivityUtils.addBackgroundSwitch(currentActivity, 1010)) {
            showView(R.id.my_contribution_layout);
            showView(R.id.contribution_line);
            if (shouldShowIcons())
                BgTool.setTextColorAndIcon(currentActivity, (TextView) findView(R.id.my_contribution_icon),
                        R.string.text_icon_my_contribution, R.color.color_bbbbbb, true);
        }
        // When switch 10010 already showed the integral dividers, only the prize divider is added.
        // Otherwise the integral dividers are shown here, so the prize row still has its
        // separators.
        if (ActivityUtils.addBackgroundSwitch(currentActivity, 10004)) {
            if (ActivityUtils.addBackgroundSwitch(currentActivity, 10010))
                showView(R.id.prize_draw_line1);
            else {
                showView(R.id.integarl_line1);
                showView(R.id.integarl_line2);
            }
            showView(R.id.my_prize_draw_layout);
            showView(R.id.prize_draw_line1);
        }
        collectIcon = (TextView) findView(R.id.my_collect_icon);
        findView(R.id.my_collect_layout).setOnClickListener(this);
        if (shouldShowIcons())
            BgTool.setTextColorAndIcon(currentActivity, collectIcon, R.string.txicon_un_collect_44,
                    com.zt.player.R.color.color_999999, true);
        commentIcon = (TextView) findView(R.id.my_comment_icon);
        findView(R.id.my_comment_layout).setOnClickListener(this);
        if (shouldShowIcons())
            BgTool.setTextColorAndIcon(currentActivity, commentIcon, R.string.txicon_comment_btn_44,
                    com.zt.player.R.color.color_999999, true);
        textSizeIcon = findView(R.id.my_textsize_icon);
        findView(R.id.my_textsize_layout).setOnClickListener(this);
        if (shouldShowIcons())
            BgTool.setTextColorAndIcon(currentActivity, (TextView) textSizeIcon, R.string.txicon_font,
                    com.zt.player.R.color.color_999999, true);

        BgTool.setTextColorAndIcon(currentActivity, (TextView) findView(R.id.my_textsize_right),
                R.string.text_icon_scroll_right);
        wifiIcon = findView(R.id.my_wifi_icon);
        if (shouldShowIcons())
            BgTool.setTextColorAndIcon(currentActivity, (TextView) wifiIcon, R.string.txicon_wifi,
                    com.zt.player.R.color.color_999999, true);
        wifiSwitch = (Switch) findView(R.id.my_wifi_slideswitch);
        wifiSwitch.setOnCheckedChangeListener(this);
        cleanCacheIcon = findView(R.id.my_cleancache_icon);
        findView(R.id.my_cleancache_layout).setOnClickListener(this);
        if (shouldShowIcons())
            BgTool.setTextColorAndIcon(currentActivity, (TextView) cleanCacheIcon, R.string.txicon_delete,
                    com.zt.player.R.color.color_999999, true);
        cacheSizeText = (TextView) findView(R.id.my_cleancache_size);
        feedbackIcon = findView(R.id.my_feedback_icon);
        findView(R.id.my_feedback_layout).setOnClickListener(this);
        if (shouldShowIcons())
            BgTool.setTextColorAndIcon(currentActivity, (TextView) feedbackIcon, R.string.txicon_email,
                    com.zt.player.R.color.color_999999, true);
        aboutIcon = findView(R.id.my_about_icon);
        aboutLayout = (RelativeLayout) findView(R.id.my_about_layout);
        aboutLayout.setOnClickListener(this);
        // The about row is shown only when the template supplies about data.
        if (TemplateManager.getAbout(currentActivity) != null) {
            aboutLayout.setVisibility(View.VISIBLE);
        } else {
            aboutLayout.setVisibility(View.GONE);
        }
        if (shouldShowIcons())
            BgTool.setTextColorAndIcon(currentActivity, (TextView) aboutIcon, R.string.txicon_about,
                    com.zt.player.R.color.color_999999, true);
        BgTool.setTextColorAndIcon(currentActivity, (TextView) findView(R.id.my_about_right),
                R.string.text_icon_scroll_right);
        userLayout = (RelativeLayout) findView(R.id.my_user_layout);
        userLayout.setBackgroundColor(ActivityUtils.getThemeColor(currentActivity));
        int templates = TemplateManager.getTemplates(currentActivity);
        // For template values 4 and 2, the header is padded by the status-bar height and grows by
        // the same amount. For example, a 200px header with a 60px status bar becomes 260px with
        // 60px of top padding.
        if (templates == 4 || templates == 2) {
            int statusBar = StatusBarHelper.getStatusBarHeight(currentActivity);
            userLayout.setPadding(0, statusBar, 0, 0);
            ViewGroup.LayoutParams params = userLayout.getLayoutParams();
            params.height += statusBar;
            userLayout.setLayoutParams(params);
        }
        logoutButton = (Button) findView(R.id.my_logout);
        logoutButton.setOnClickListener(this);
        findView(R.id.my_integralmall_layout).setOnClickListener(this);
        BgTool.setTextColorAndIcon(currentActivity, (TextView) findView(R.id.my_integralmall_right),
                R.string.text_icon_scroll_right);

        findView(R.id.my_contribution_layout).setOnClickListener(this);
        BgTool.setTextColorAndIcon(currentActivity, (TextView) findView(R.id.my_contribution_right),
                R.string.text_icon_scroll_right);
        findView(R.id.my_prize_draw_layout).setOnClickListener(this);
        BgTool.setTextColorAndIcon(currentActivity, (TextView) findView(R.id.my_prize_draw_right),
                R.string.text_icon_scroll_right);
        verifiedText = (TextView) findView(R.id.my_verified);
        findView(R.id.my_language_layout).setOnClickListener(this);
        languageLabel = (TextView) findView(R.id.my_language_label);
        BgTool.setTextColorAndIcon(currentActivity, (TextView) findView(R.id.my_language_right),
                R.string.text_icon_scroll_right);
        BgTool.setTextColorAndIcon(currentActivity, (TextView) findView(R.id.my_cleancache_right),
                R.string.text_icon_scroll_right);
        BgTool.setTextColorAndIcon(currentActivity, (TextView) findView(R.id.my_feedback_right),
                R.string.text_icon_scroll_right);
        // The preference defaults to 1000 when unset. Only 0 shows the simplified-Chinese label;
        // every other value, the default included, shows the Korean label.
        int language = XmlUtils.getInstance(currentActivity).getKeyIntValue("language", 1000);
        if (language == 0) {
            languageLabel.setText(R.string.simple_chinese);
        } else {
            languageLabel.setText(R.string.korean_language);
        }
    }

    private void hideView(int id) {
        // Ids that findView cannot resolve are ignored instead of failing.
        View view = findView(id);
        if (null != view) {
            view.setVisibility(View.GONE);
        }
    }

    private void showView(int id) {
        View view = findView(id);
        if (null != view) {
            view.setVisibility(View.VISIBLE);
        }
    }

    protected void hideIntegral() {
        // INVISIBLE rather than GONE, so the header keeps its layout when the points are hidden.
        integralText.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void afterViewInit() {
        // The Handler is bound to the looper of the thread running afterViewInit. Results from the
        // cleaning thread and from the stats callback are therefore applied to views on that
        // thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Message 0 is posted when cache clearing finishes: the dialog is closed and
                    // the size is measured again.
                    case 0:
                        if (null != progressDialog && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        updateCacheSize();
                        break;
                    // Message 1 is posted by CacheSizeObserver once cacheSize holds the new total.
                    case 1:
                        cacheSizeText.setText(ClearDataUtils.getFormatSizeMB(cacheSize));
                        break;
                    default:
                        break;
                }
            }
        };

        // The dialog is created here, so clearCache does nothing before this point because of its
        // null check.
        progressDialog = DialogUtils.getInstance(currentActivity).createProgressDialog(null);
        refreshAccount();
        updateCacheSize();
        loadImage = xmlUtils.getKeyBooleanValue("isloadimage", false);
        // The listener is already registered in initView, so this can fire onCheckedChanged, which
        // saves the same value back and syncs the global flag.
        wifiSwitch.setChecked(loadImage);
        refreshVerified();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Points are requested only when switch 10010 is on and a user is logged in; otherwise the
        // label is hidden.
        if (ActivityUtils.addBackgroundSwitch(currentActivity, 10010)
                && AccountUtils.isLogin(currentActivity)) {
            requestIntegral();
        } else {
            hideIntegral();
        }
        refreshVerified();
    }


    private void requestIntegral() {
        memberId = AccountUtils.getMemberId(currentActivity);

        CTMediaCloudRequest.getInstance().requestMemberIntegral(memberId, GoodsDetailEntityData.class, new CmsSubscriber<GoodsDetailEntityData>(currentActivity) {

            @Override
            public void onSuccess(GoodsDetailEntityData result) {
                // The switch is read again when the reply arrives. A reply that comes while it is
                // off changes nothing.
                if (!ActivityUtils.addBackgroundSwitch(currentActivity, 10010)) {
                    return;
                }
                // A null result or credits of "0" leaves the label as it was.
                if (result != null && !"0".equals(result.getCredits())) {
                    integralText.setVisibility(View.VISIBLE);
                    integralText.setText(getString(R.string.integral) + result.getCredits());
                }
            }

            @Override
            public void onFailure(String msg) {
                hideIntegral();
            }
        });
    }

    private void refreshAccount() {
        AccountEntity accountEntity = AccountUtils.getAccountEntity(currentActivity);
        if (accountEntity != null) {
            // The avatar is reloaded only when the account has a non-empty thumb that differs from
            // lastThumb.
            if (!TextUtils.isEmpty(accountEntity.getThumb()) && !accountEntity.getThumb().equals(lastThumb)) {
                imageLoader.displayImage(accountEntity.getThumb(), userIcon, getHeadOptions());
            }
            lastThumb = accountEntity.getThumb();
            nameText.setText(accountEntity.getNickname());
            logoutButton.setVisibility(View.VISIBLE);
            showView(R.id.my_logout_line);
        } else {
            // With no stored account, the header falls back to the default avatar and the login
            // prompt, and the logout button and its divider are hidden.
            logoutButton.setVisibility(View.GONE);
            showDefaultHead();
            showDefaultName();
            hideView(R.id.my_logout_line);
        }
    }

    protected DisplayImageOptions getHeadOptions() {
        return ImageOptionsUtils.getHeadOptions();
    }

    protected void showDefaultHead() {
        userIcon.setImageResource(R.drawable.icon_head);
    }

    protected void showDefaultName() {
        nameText.setText(R.string.now_login);
    }

    /**
     * 显示退出登录对话框
     */
    private void showLogoutDialog(final String memberId) {
        // Confirming closes the dialog and starts logout; cancelling only closes it.
        Dialog dialog = DialogUtils.getInstance(currentActivity).createAlertDialog(null, getString(R.string.logout),
                null, null, new DialogUtils.OnAlertDialogListener() {

                    @Override
                    public void onPositiveClick(Dialog dialog, View confirmButton) {
                        dialog.dismiss();
                        logout(memberId);
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View cancleButton) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * 退出登录
     */
    private void logout(final String memberId) {
        // Local cleanup runs only after the server accepts the logout. On failure the dialog
        // closes, the message is toasted and the stored account is kept.
        progressDialog.show();
        CTMediaCloudRequest.getInstance().loginOut(memberId, BaseMemberEntity.class, new CmsSubscriber<BaseMemberEntity>(currentActivity) {
            @Override
            public void onSuccess(BaseMemberEntity result) {
                CmsAccountService.onLogout(currentActivity);
                hideIntegral();
                progressDialog.dismiss();
                try {
                    // Each ShareSDK platform that still has valid authorization is removed.
                    // Exceptions are logged so that the rest of the cleanup still runs.
                    for (Platform plat : ShareSDK.getPlatformList()) {
                        if (plat.isAuthValid()) {
                            plat.removeAccount(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    CyanSdk.getInstance(currentActivity.getApplicationContext()).logOut();
                } catch (CyanException e) {
                    e.printStackTrace();
                }
                // The account is cleared before refreshAccount and refreshVerified run, so they
                // see no account and show the defaults. onAccountCleared runs last, after the
                // views are reset.
                AccountUtils.clearAccount(currentActivity);
                lastThumb = null;
                refreshAccount();
                refreshVerified();
                onAccountCleared();
            }

            @Override
            public void onFailure(String msg) {
                progressDialog.dismiss();
                showToast(msg);
            }
        });
    }

    public void cancelAccount(CancelAccountEntity entity) {
        // Runs on a CancelAccountEntity event and repeats the local logout teardown without a
        // server call. Events whose isCancel is false are ignored.
        if (!entity.isCancel()) {
            return;
        }
        CmsAccountService.onLogout(currentActivity);
        hideIntegral();
        progressDialog.dismiss();
        try {
            for (Platform plat : ShareSDK.getPlatformList()) {
                if (plat.isAuthValid()) {
                    plat.removeAccount(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            CyanSdk.getInstance(currentActivity.getApplicationContext()).logOut();
        } catch (CyanException e) {
            e.printStackTrace();
        }
        AccountUtils.clearAccount(currentActivity);
        lastThumb = null;
        refreshAccount();
        refreshVerified();
        onAccountCleared();
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // Nothing happens while the dialog is null, which is before afterViewInit, or while it is
        // showing, which covers a clear or logout already in progress.
        if (null == progressDialog || progressDialog.isShowing()) {
            return;
        }
        progressDialog.show();
        // The deletions run on a new thread. Message 0 is posted at the end, and the handler
        // closes the dialog and measures the size again.
        new Thread() {
            @Override
            public void run() {
                ClearDataUtils.clearExternalCache(currentActivity);
                ClearDataUtils.clearInternalCache(currentActivity);
                ClearDataUtils.deleteDir(currentActivity.getCacheDir());
                imageLoader.clearDiskCache();
                imageLoader.clearMemoryCache();
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * 计算缓存大小
     */
    private void updateCacheSize() {
        PackageManager pm = currentActivity.getPackageManager();
        try {
            // getPackageSizeInfo is a hidden PackageManager method, so it is looked up by
            // reflection. Its result arrives later through CacheSizeObserver. Any failure in the
            // lookup or the call shows "0.0KB" instead.
            Method method = pm.getClass().getMethod("getPackageSizeInfo", new Class[]{String.class, IPackageStatsObserver.class});
            method.invoke(pm, new Object[]{currentActivity.getPackageName(), new CacheSizeObserver()});
        } catch (Exception e) {
            e.printStackTrace();
            cacheSizeText.setText("0.0KB");
        }
    }

    public class CacheSizeObserver extends IPackageStatsObserver.Stub {

        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
            // pStats.cacheSize is kept only if the folder sum throws. Otherwise it is replaced by
            // the external cache folder size plus the image loader's disk cache folder; for
            // example, 3 MB plus 5 MB gives 8 MB.
            cacheSize = pStats.cacheSize;
            try {
                cacheSize = ClearDataUtils.getFolderSize(currentActivity.getExternalCacheDir())
                        + ClearDataUtils.getFolderSize(imageLoader.getDiskCache().getDirectory());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The label is not set here because this callback runs off the handler's thread.
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The choice is persisted under "isloadimage" and copied to the application-wide flag.
        loadImage = isChecked;
        xmlUtils.saveKey("isloadimage", loadImage);
        CmsCloudApplication.isOnlyWifiLoadImage = loadImage;
    }

    public void afterLogin(LoginAccountEntity loginAccount) {
        // Failed logins are ignored. On success the user is also signed in to the Cyan comment
        // service, whose callbacks do nothing, and then the header is refreshed.
        if (!loginAccount.isSuccess) {
            return;
        }
        CommentApi.loginCyan(currentActivity, new CallBack() {
            @Override
            public void success() {

            }

            @Override
            public void error(CyanException arg0) {

            }
        });
        refreshAccount();
        // A login started from the comments row continues straight to the comment list.
        if (loginAccount.loginType == LoginType.MYCOMMENT) {
            startActivity(new Intent(currentActivity, MyCommentListActivity.class));
            AnimationUtil.setActivityAnimation(currentActivity, 0);
        }
        refreshVerified();
    }

    private void refreshVerified() {
        AccountEntity accountEntity = AccountUtils.getAccountEntity(currentActivity);
        // The badge shows only for an account whose cert_state is 1. INVISIBLE keeps its space in
        // the header.
        if (null != accountEntity && accountEntity.getCert_state() == 1) {
            verifiedText.setVisibility(View.VISIBLE);
        } else {
            verifiedText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hook that gates the row icons drawn in initView; it always returns true here.
     */
    protected boolean shouldShowIcons() {
        return true;
    }

    /**
     * 退出后调用
     */
    protected void onAccountCleared() {

    }
}
