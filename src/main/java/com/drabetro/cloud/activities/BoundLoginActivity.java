/*
 * Links a third-party social login to an existing app account. initData looks up the ShareSDK
 * platform named by the "platName" extra, and afterViewInit shows that platform user's name,
 * avatar and a platform badge beside the app account icon. attemptLogin validates the entered
 * account and password, then calls bindLogin with the platform type and the platform's user id. On
 * success it saves the returned account info and returns RESULT_OK to the caller. The login button
 * and the field underlines restyle on every text or focus change.
 */
package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.SocialLoginEntity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;

public class BoundLoginActivity extends BaseActivity implements
        View.OnFocusChangeListener, TextWatcher {

    private ImageView leftIcon;
    private ImageView leftSmallIcon;
    private TextView leftName;
    private ImageView rightIcon;
    private EditText accountEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private String platformName;
    /**
     * Obtained from ShareSDK in initData; its stored user data feeds both the on-screen display
     * and the bind request.
     */
    private Platform platform;
    private Dialog progressDialog;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.boundlogin_login:
                attemptLogin();
                break;
            case R.id.bound_login_root_layout:
                // Tapping the background layout hides the soft keyboard.
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
        }
    }

    /**
     * Maps the ShareSDK platform name to the type string sent with the bind request; any other
     * platform yields an empty string. It needs platformName, which initData sets.
     */
    private String getPlatformType() {
        if (platformName.equals(SinaWeibo.NAME)) {
            return "sina";
        } else if (platformName.equals(QQ.NAME)) {
            return "qq";
        } else if (platformName.equals(Wechat.NAME)) {
            return "wechat";
        }
        return "";
    }

    private void attemptLogin() {
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();

        if (StringUtils.isEmpty(account)) {
            showToast(R.string.input_account);
            return;
        }

        if (StringUtils.isEmpty(password)) {
            showToast(R.string.input_password);
            return;
        }

        boolean success = false;
        if (StringUtils.isMobileNO(account) || StringUtils.isEmail(account)) {
            if (password.length() >= 6) {
                success = true;
            }
        }
        if (!success) {
            showToast(R.string.account_or_password_fail);
            return;
        }

        progressDialog.show();
        CTMediaCloudRequest.getInstance().bindLogin(getPlatformType(),
                platform.getDb().getUserId(), account, password,
                SocialLoginEntity.class, new CmsSubscriber(this) {

                    @Override
                    public void onSuccess(Object object) {
                        handleLoginSuccess((SocialLoginEntity) object);
                    }

                    @Override
                    public void onFailure(String msg) {
                        progressDialog.dismiss();
                        showToast(msg);
                    }

                    public void handleLoginSuccess(SocialLoginEntity entity) {
                        progressDialog.dismiss();
                        showToast(R.string.login_success);
                        // The account is stored before setResult and finishing, so the caller can
                        // read it as soon as it receives RESULT_OK.
                        AccountUtils.setAccountEntity(BoundLoginActivity.this, entity.getInfo());
                        setResult(RESULT_OK);
                        finishActi(BoundLoginActivity.this, 1);
                    }
                });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        platformName = getIntent().getStringExtra("platName");
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
        // Depends on platformName, which is read from the intent on the line above.
        platform = ShareSDK.getPlatform(platformName);
    }

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.bind_valid_account);
        leftIcon = (ImageView) findView(R.id.boundlogin_lefticon);
        leftName = (TextView) findView(R.id.boundlogin_leftname);
        rightIcon = (ImageView) findView(R.id.boundlogin_righticon);
        AppImageUtils.setAccountIcon(activity, rightIcon);
        loginButton = (Button) findView(R.id.boundlogin_login);
        loginButton.setOnClickListener(this);
        accountEdit = (EditText) findView(R.id.boundlogin_account);
        passwordEdit = (EditText) findView(R.id.boundlogin_password);
        leftSmallIcon = (ImageView) findView(R.id.boundlogin_leftsmallicon);

        findView(R.id.bound_login_root_layout).setOnClickListener(this);
        accountEdit.addTextChangedListener(this);
        accountEdit.setOnFocusChangeListener(this);
        passwordEdit.addTextChangedListener(this);
        passwordEdit.setOnFocusChangeListener(this);
        // Run once so the button starts in the state that matches the initial field contents.
        updateLoginButton();
    }

    @Override
    protected void afterViewInit() {
        leftName.setText(platform.getDb().getUserName());
        imageLoader.displayImage(platform.getDb().getUserIcon(), leftIcon, ImageOptionsUtils.getHeadOptions());
        // Covers the same three platforms as getPlatformType; any other platform hides the badge.
        if (platformName.equals(SinaWeibo.NAME)) {
            leftSmallIcon.setImageResource(R.drawable.ico_weibo);
        } else if (platformName.equals(QQ.NAME)) {
            leftSmallIcon.setImageResource(R.drawable.ico_qq);
        } else if (platformName.equals(Wechat.NAME)) {
            leftSmallIcon.setImageResource(R.drawable.ico_weixin);
        } else {
            leftSmallIcon.setVisibility(View.GONE);
        }
    }

    private void updateLoginButton() {
        // Uses the untrimmed text, so whitespace alone enables the button; attemptLogin trims the
        // input and rejects it.
        boolean enabled = !TextUtils.isEmpty(accountEdit.getText())
                && !TextUtils.isEmpty(passwordEdit.getText());

        int radius = getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP);
        int textColor = getResources().getColor(R.color.color_aaaaaa);
        // When enabled, the button shows the theme gradient from left to right with white text.
        // When disabled, it shows a bordered light fill with grey text, and setEnabled(false)
        // stops clicks.
        if (enabled) {
            textColor = Color.WHITE;
            loginButton.setEnabled(true);
            loginButton.setBackground(ShapeUtils.createRectangleGradientDrawable
                    (radius, TemplateManager.getGradientThemeColor(this), GradientDrawable.Orientation.LEFT_RIGHT));
        } else {
            int strokeColor = getResources().getColor(R.color.color_f4f4f4);
            int fillColor = getResources().getColor(R.color.color_f7f7f7);
            int width = getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP);
            loginButton.setEnabled(false);
            loginButton.setBackground(ShapeUtils.createRectangleGradientDrawableWithBorder(radius, strokeColor, fillColor, width));
        }
        loginButton.setTextColor(textColor);
    }

    private void updateFocusLine(View v, boolean hasFocus) {
        int color = getResources().getColor(R.color.color_dedede);
        if (hasFocus) {
            // A focused line takes the second colour of the theme gradient array; an unfocused one
            // keeps the grey.
            int[] colors = TemplateManager.getGradientThemeColor(this);
            color = colors[1];
        }
        // Only the two edit fields register this listener, and each one maps to its own underline
        // view.
        switch (v.getId()) {
            case R.id.boundlogin_account:
                findViewById(R.id.boundlogin_account_line).setBackgroundColor(color);
                break;
            case R.id.boundlogin_password:
                findViewById(R.id.boundlogin_password_line).setBackgroundColor(color);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateLoginButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateFocusLine(v, hasFocus);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_boundlogin;
    }

}
