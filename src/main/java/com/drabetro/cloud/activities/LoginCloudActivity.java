/*
 * Runs the login screen: account and password login through CTMediaCloudRequest.memberLogin, and
 * third-party login with ShareSDK for WeChat, QQ and Sina Weibo, whose user data is then sent to
 * socialLogin. ShareSDK results reach handleMessage as Handler messages (2 cancelled, 3 error, 4
 * authorized, 5 no WeChat client), and message 4 starts socialLogin. The agreed flag gates
 * password login and every third-party button; the checkbox toggles it and a result code of 100
 * from the agreement page sets it. finishLogin awards login points, notifies CmsAccountService,
 * and then either posts a LoginAccountEntity event or returns RESULT_OK to a quick-login caller.
 */
package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.drabetro.cloud.helper.ButtonStateUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.SocialLoginEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.service.drabetro.CmsAccountService;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.cloud.widget.ActionDialog;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.tencent.map.geolocation.TencentLocation;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 登录页卡
 */
public class LoginCloudActivity extends BaseActivity implements Handler.Callback, TextWatcher, View.OnFocusChangeListener, PlatformActionListener {
    private EditText accountEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private ImageView weiboIcon;
    private ImageView wechatIcon;
    private ImageView qqIcon;
    /**
     * Built in initData with this activity as its callback, so results from ShareSDK are handled
     * on the thread that created the handler.
     */
    private Handler handler;
    /**
     * One progress dialog is shared by password login, authorization and social login; each path
     * shows it only if it is not already showing.
     */
    private Dialog progressDialog;
    private LinearLayout thirdLoginLayout;
    private LinearLayout thirdLoginShowLayout;
    private View spaceOne;
    private View spaceTwo;
    /**
     * Read from the Intent only in the quick-login flow, and passed on to QuickBoundLoginActivity
     * when a social account is not yet bound.
     */
    private AccountEntity accountEntity;
    /**
     * Picks how finishLogin exits: true returns RESULT_OK to the caller, false posts a
     * LoginAccountEntity event.
     */
    private boolean fromQuickLogin = false;
    /**
     * Read as a Serializable extra and may be null; it picks the closing animation in finishLogin
     * and is carried in every posted LoginAccountEntity.
     */
    private LoginType loginType;
    private boolean agreed = true;//用户协议、隐私策略
    private ImageView agreeIcon;
    private TextView agreementText;

    @Override
    protected void setWindowFlag() {
        super.setWindowFlag();
        // FLAG_SECURE blocks screenshots and screen recording of this window, which holds the
        // password field.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        fromQuickLogin = getIntent().getBooleanExtra("isFromQuickLogin", false);
        loginType = (LoginType) getIntent().getSerializableExtra("LoginType");
        handler = new Handler(this);
        if (fromQuickLogin) {
            accountEntity = (AccountEntity) getIntent().getSerializableExtra("accountEntity");
        }
    }

    @Override
    protected void initView() {
        TitleView mTitleView = (TitleView) findView(R.id.title_view);
        mTitleView.setTitle(R.string.login);
        mTitleView.findViewById(R.id.title_left).setOnClickListener(this);

        agreeIcon = (ImageView) findViewById(R.id.iv_sel);
        agreeIcon.setOnClickListener(this);

        agreementText = (TextView) findView(R.id.txt_agreement_tactics);
        SpannableStringBuilder agreementPrefix = new SpannableStringBuilder("已阅读并同意");
        SpannableStringBuilder userAgreementLink = makeAgreementLink("《用户协议》", getResources().getColor(R.color.color_4a90e2));
        SpannableStringBuilder privacyLink = makeAgreementLink("《隐私策略》", getResources().getColor(R.color.color_4a90e2));
        agreementText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // Only the two bracketed parts carry click spans. LinkMovementMethod is what lets those
        // spans receive taps, and the transparent highlight removes the pressed-link background.
        agreementText.setText(agreementPrefix.append(userAgreementLink).append("与").append(privacyLink));
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());


        accountEdit = (EditText) findView(R.id.logincloud_account);
        accountEdit.addTextChangedListener(this);
        accountEdit.setOnFocusChangeListener(this);
        // The tag holds the id of this field's underline view, which updateFocusLine looks up when
        // focus changes.
        accountEdit.setTag(R.id.logincloud_account_line);
        passwordEdit = (EditText) findView(R.id.logincloud_password);
        passwordEdit.addTextChangedListener(this);
        passwordEdit.setOnFocusChangeListener(this);
        passwordEdit.setTag(R.id.logincloud_password_line);
        loginButton = (Button) findView(R.id.logincloud_login);
        loginButton.setOnClickListener(this);
        findView(R.id.logincloud_forgetpassword).setOnClickListener(this);
        findView(R.id.logincloud_regist).setOnClickListener(this);
        findView(R.id.root_login_layout).setOnClickListener(this);
        thirdLoginLayout = (LinearLayout) findView(R.id.ll_thirdlogin);
        thirdLoginShowLayout = (LinearLayout) findView(R.id.ll_thirdlogin_show);
        qqIcon = (ImageView) findView(R.id.login_qq);
        wechatIcon = (ImageView) findView(R.id.login_wechat);
        weiboIcon = (ImageView) findView(R.id.login_sinaweibo);
        wechatIcon.setOnClickListener(this);
        qqIcon.setOnClickListener(this);
        weiboIcon.setOnClickListener(this);
        spaceOne = findView(R.id.login_space_one);
        spaceTwo = findView(R.id.login_space_two);
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);

        // Must run after the icons and spacers are bound, since it changes their visibility.
        initThirdLogin();

        // The button starts inactive unless both fields already hold text.
        updateLoginButton();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_logincloud;
    }

    @Override
    protected void afterViewInit() {
    }

    //响应返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A JSSDK caller that did not come through quick login is sent a LoginAccountEntity
            // with false, so it learns that no login happened.
            if ((loginType == LoginType.JSSDK) && !fromQuickLogin) {
                EventBus.getDefault().post(new LoginAccountEntity(loginType, false));
            }
            finishActi(this, 1);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化第三方登录按钮
     */
    private void initThirdLogin() {
        // Everything starts hidden; only platforms whose app key has a non-empty appid are shown
        // again below.
        qqIcon.setVisibility(View.GONE);
        wechatIcon.setVisibility(View.GONE);
        weiboIcon.setVisibility(View.GONE);
        spaceOne.setVisibility(View.GONE);
        spaceTwo.setVisibility(View.GONE);

        List<SplashStartEntity.Config.Appkey> keys = TemplateManager.getAppKeys(this);
        int count = 0;
        // A null key list leaves all icons hidden, and the third-party area is then made
        // invisible.
        for (int i = 0; keys != null && i < keys.size(); i++) {
            SplashStartEntity.Config.Appkey appkey = keys.get(i);
            if (appkey == null || TextUtils.isEmpty(appkey.getAppid())) {
                continue;
            }

            String name = appkey.getName();

            if ("SinaWeibo".equals(name)) {
                weiboIcon.setVisibility(View.VISIBLE);
                ++count;
            } else if ("WeixiSession".equals(name)) {
                wechatIcon.setVisibility(View.VISIBLE);
                ++count;
            } else if ("QQ".equals(name)) {
                qqIcon.setVisibility(View.VISIBLE);
                ++count;
            }
        }

        // Spacers sit between visible icons. Two icons without QQ shows only spaceTwo, two icons
        // with QQ only spaceOne, and three shows both; for example, keys for Weibo and
        // WeixiSession give count 2 with QQ gone, so only spaceTwo shows.
        if (qqIcon.getVisibility() == View.GONE && count == 2) {
            spaceTwo.setVisibility(View.VISIBLE);
        } else if (qqIcon.getVisibility() == View.VISIBLE && count == 2) {
            spaceOne.setVisibility(View.VISIBLE);
        } else if (count == 3) {
            spaceOne.setVisibility(View.VISIBLE);
            spaceTwo.setVisibility(View.VISIBLE);
        }
        if (qqIcon.getVisibility() == View.GONE && wechatIcon.getVisibility() == View.GONE && weiboIcon.getVisibility() == View.GONE) {
            // INVISIBLE rather than GONE keeps the third-party area's space in the layout.
            thirdLoginLayout.setVisibility(View.INVISIBLE);
            thirdLoginShowLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 更新登录按钮状态
     */
    private void updateLoginButton() {
        // Only emptiness is checked here; account format and password length are checked in
        // login().
        boolean enable = !TextUtils.isEmpty(accountEdit.getText()) && !TextUtils.isEmpty(passwordEdit.getText());
        ButtonStateUtils.setActiveState(this, loginButton, enable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_login_layout:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Tapping the background hides the soft keyboard.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏键盘
                break;
            case R.id.title_left:
                if ((loginType == LoginType.JSSDK) && !fromQuickLogin) {
                    EventBus.getDefault().post(new LoginAccountEntity(loginType, false));
                }
                finishActi(this, 1);
                break;
            case R.id.logincloud_login://login
                login();
                break;
            case R.id.logincloud_regist: //regist
                // Request code 200: a RESULT_OK from registration finishes the login in
                // onActivityResult.
                startActivityForResult(new Intent(this, RegistActivity.class), 200);
                AnimationUtil.setActivityAnimation(this, 0);
                break;
            case R.id.logincloud_forgetpassword: //forget password
                startActivity(new Intent(this, FindPasswordActivity.class));
                AnimationUtil.setActivityAnimation(this, 0);
                break;
            case R.id.login_wechat: //WeChat login
                // Every third-party button shows the agreement dialog instead of authorizing while
                // the box is unticked.
                if (!agreed) {
                    showAgreementDialog();
                    return;
                }
                authorize(ShareSDK.getPlatform(Wechat.NAME));
                break;
            case R.id.login_qq:
                if (!agreed) {
                    showAgreementDialog();
                    return;
                }
                authorize(ShareSDK.getPlatform(QQ.NAME)); //QQ Login
                break;
            case R.id.login_sinaweibo:
                if (!agreed) {
                    showAgreementDialog();
                    return;
                }
                authorize(ShareSDK.getPlatform(SinaWeibo.NAME)); //SinaWeibo login
                break;
            case R.id.iv_sel:
                // The icon always mirrors agreed, so onActivityResult sets both together as well.
                agreed = !agreed;
                agreeIcon.setImageResource(agreed ? R.drawable.sel : R.drawable.unsel);
                break;
        }
    }

    /**
     * 登录认证
     */
    private void login() {
        // Both values are trimmed, so surrounding spaces neither count toward the 6-char minimum
        // nor get sent.
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {
            showToast(R.string.input_account);
            return;
        }

        if (TextUtils.isEmpty(password)) {
            showToast(R.string.input_password);
            return;
        }

        // The agreement is checked after the empty-field checks, so an empty field is reported
        // first.
        if (!agreed) {
            showAgreementDialog();
            return;
        }

        // && binds tighter than ||, so this refuses an account that is neither a mobile number nor
        // an email, or any password shorter than 6; for example, abc with password secret1 is
        // refused by the account check.
        if (!StringUtils.isMobileNO(account) && !StringUtils.isEmail(account) || password.length() < 6) {
            showToast(R.string.account_or_password_fail);
            return;
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        CTMediaCloudRequest.getInstance().memberLogin(account, password, AccountEntity.class, new CmsSubscriber<AccountEntity>(this) {
            @Override
            public void onSuccess(AccountEntity accountEntity) {
                handleLoginSuccess(accountEntity);
            }

            void handleLoginSuccess(AccountEntity accountEntity) {
                progressDialog.dismiss();
                showToast(R.string.login_success);
                // Stores the logged-in account, sets RESULT_OK and closes, then runs finishLogin
                // for points, the account-service hook and the login event.
                AccountUtils.setAccountEntity(LoginCloudActivity.this, accountEntity);
                setResult(RESULT_OK);
                finishActi(LoginCloudActivity.this, 1);
                finishLogin();
            }

            @Override
            public void onFailure(String state) {
                progressDialog.dismiss();
                showToast(state);
            }
        });
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateLoginButton();
    }

    /**
     * 授权
     */
    private void authorize(Platform plat) {

        // The dialog is shown before the null check, so a null platform hides it again at once.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        if (plat == null) {
            dismissProgress();
            return;
        }

        // An already valid authorization skips the SDK flow and goes straight to message 4 with
        // the platform name, just like onComplete.
        if (plat.isAuthValid()) {
            String name = plat.getName();
            if (name != null) {
                Message msg = new Message();
                msg.what = 4;
                msg.obj = name;
                handler.sendMessage(msg);
                return;
            }
        }
        // From here on the result comes back through onComplete, onError or onCancel on this
        // activity.
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Message msg = new Message();
        msg.what = 4;
        // Only the platform name is passed on; socialLogin reads the user data again from the
        // platform's stored record.
        msg.obj = platform.getName();
        handler.sendMessage(msg);
    }

    private void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // 取消登录状态
        platform.removeAccount(true);

        String errorClass = throwable.getClass().getSimpleName();
        // Errors are matched by simple class name, so the three WeChat client errors map to
        // message 5 and every other error to message 3.
        if ("WechatClientNotExistException".equals(errorClass) ||
                "WechatTimelineNotSupportedException".equals(errorClass) ||
                "WechatFavoriteNotSupportedException".equals(errorClass)) {
            // 微信客户端不存在或不支持
            handler.sendEmptyMessage(5);
        } else {
            handler.sendEmptyMessage(3);
        }
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // 取消登录状态
        platform.removeAccount(true);
        // A cancel also drops the stored authorization before reporting message 2.
        handler.sendEmptyMessage(2);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message first hides the progress dialog, even message 4, whose socialLogin shows
        // it again.
        dismissProgress();
        switch (msg.what) {
            case 2: {
                showToast(R.string.auth_cancel);
            }
            break;
            case 3: {
                showToast(R.string.auth_error);
            }
            break;
            case 4: {
                showToast(R.string.auth_complete);
                socialLogin((String) msg.obj);
            }
            break;
            case 5: {
                showToast(R.string.nowechat_client);
                break;
            }
        }
        // Returning false tells the Handler the message was not fully handled; it has no
        // handleMessage override of its own.
        return false;
    }

    /**
     * Maps ShareSDK platform names to the codes sent to socialLogin; any other name gives an empty
     * string.
     */
    private String getPlatformCode(String platName) {
        if (platName.equals(SinaWeibo.NAME)) {
            return "sina";
        } else if (platName.equals(QQ.NAME)) {
            return "qq";
        } else if (platName.equals(Wechat.NAME)) {
            return "wechat";
        } else {

            return "";
        }
    }

    /**
     * 三方社交认证
     */
    private void socialLogin(final String platName) {
        // The message can arrive after the user has left the screen, so nothing is sent once the
        // activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        Platform plat = ShareSDK.getPlatform(platName);

        String userName = plat.getDb().getUserName();
        String userId = plat.getDb().getUserId();
        String token = plat.getDb().getToken();
        String gender;
        // A null gender gives unknown, exactly m gives man, and any other value gives woman.
        if (plat.getDb().getUserGender() == null) {
            gender = getString(R.string.unknown);
        } else {
            gender = plat.getDb().getUserGender().equals("m") ? getString(R.string.man) : getString(R.string.woman);
        }
        String portrait = plat.getDb().getUserIcon();
        TencentLocation location = LocationUtils.getInstance().getLocation();

        // With no location fix the city is empty; otherwise city and district are joined without a
        // separator.
        String localCity = location == null ? "" : location.getCity() + location.getDistrict();
        // The expiry is read as milliseconds and formatted in the device's default time zone.
        String tokenExpiresTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(plat.getDb().getExpiresTime()));
        String platCode = getPlatformCode(platName);
        CTMediaCloudRequest.getInstance().socialLogin(platCode, userName, userId, token, gender, portrait, localCity, null, tokenExpiresTime, SocialLoginEntity.class, new CmsSubscriber<SocialLoginEntity>(this) {
            @Override
            public void onSuccess(SocialLoginEntity socialLoginEntity) {
                handleSocialResult(socialLoginEntity);
            }

            void handleSocialResult(SocialLoginEntity socialLoginEntity) {
                dismissProgress();
                // Only a message of exactly success counts as logged in. Anything else means the
                // social account must be bound: the quick-login flow goes to
                // QuickBoundLoginActivity with accountEntity, and every other flow goes to
                // BoundRegistActivity, both under request code 300.
                if ("success".equals(socialLoginEntity.getMessage())) {
                    showToast(R.string.login_success);
                    AccountUtils.setAccountEntity(LoginCloudActivity.this, socialLoginEntity.getInfo());
                    finishLogin();
                } else {
                    Intent intent = new Intent();
                    if (fromQuickLogin) {
                        intent.setClass(LoginCloudActivity.this, QuickBoundLoginActivity.class);
                        intent.putExtra("accountEntity", accountEntity);
                    } else {
                        intent.setClass(LoginCloudActivity.this, BoundRegistActivity.class);

                    }
                    intent.putExtra("platName", platName);
                    startActivityForResult(intent, 300);
                    AnimationUtil.setActivityAnimation(LoginCloudActivity.this, 0);
                }
            }

            @Override
            public void onFailure(String state) {
                dismissProgress();
                showToast(state);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Registration (200) and binding (300) both end the login the same way on RESULT_OK.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 200:
                    finishLogin();
                    break;
                case 300:
                    finishLogin();
                    break;
            }
        } else if (resultCode == 100) {
            agreed = true;
            agreeIcon.setImageResource(R.drawable.sel);
        }
    }

    private void finishLogin() {
        // Requests the points for the SYS_LOGIN action before the account service is told about
        // the login.
        ActivityUtils.getIntegarl(this, "SYS_LOGIN");
        CmsAccountService.onLoginSuccess(this);

        if (!fromQuickLogin) {
            // The listed types close with animation 0 and all others with 1; for example MYCOMMENT
            // gives 0, while a null loginType gives 1.
            boolean finish = (loginType != LoginType.MYCOMMENT) && (loginType != LoginType.ADDNEWSBROKE)
                    && (loginType != LoginType.ADDCONSULT) && (loginType != LoginType.MYBUDING) && (loginType != LoginType.MYEXCHANGE) && (loginType != LoginType.GOODDETAIL);
            finishActi(this, finish ? 1 : 0);
            EventBus.getDefault().post(new LoginAccountEntity(loginType, true));
        } else {
            // Quick-login callers get RESULT_OK instead of an event, because they wait in
            // onActivityResult.
            setResult(RESULT_OK);
            finishActi(this, 1);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateFocusLine(v, hasFocus);
    }

    private void updateFocusLine(View v, boolean hasFocus) {
        // Only the two edit fields register this listener, and both have an Integer tag set in
        // initView, so the cast holds.
        View line = findViewById((Integer) v.getTag());
        ButtonStateUtils.setActiveState(this, line, hasFocus);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private SpannableStringBuilder makeAgreementLink(final String text, final int color) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginCloudActivity.this, UserAgreementPrivacyActivity.class);
                // The link text chooses the page: 1 for the user agreement, 2 for the privacy
                // policy, opened with request code 100.
                if (text.equals("《用户协议》")) {
                    intent.putExtra("title", 1);
                } else {
                    intent.putExtra("title", 2);
                }
                startActivityForResult(intent, 100);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the default link underline and uses the given color, so the links match
                // the text around them.
                ds.setUnderlineText(false);
                ds.setColor(color);
            }
        }, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    private void showAgreementDialog() {
        final ActionDialog dialog = new ActionDialog(this);
        dialog.getCancelButton().setVisibility(View.GONE);
        dialog.getConfirmButton().setText("知道了");
        dialog.getConfirmButton().setVisibility(View.VISIBLE);
        // The dialog cannot be cancelled from outside, so the confirm button is its only way to
        // close.
        dialog.setCancelable(false);
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }
}
