/*
 * Binds a third-party social login to an existing cloud account in one step. The launching intent
 * names the social platform and carries the matching AccountEntity. The screen shows the social
 * profile from the platform's stored user record on the left and the cloud account on the right.
 * Login sends the platform code, the social user id and the member id to bindQuick, stores the
 * returned account info and finishes with RESULT_OK. Choosing another account opens
 * BoundRegistActivity for request 120, and an OK result from it also finishes this screen with
 * RESULT_OK, so the caller sees success either way.
 */
package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.drabetro.cloud.base.AccountStringUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.SocialLoginEntity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;

public class QuickBoundLoginActivity extends BaseActivity {
    private ImageView leftIcon;
    private ImageView leftSmallIcon;
    private TextView leftName;
    private ImageView rightIcon;
    private ImageView rightSmallIcon;
    private TextView rightName;
    private Button loginButton;
    private Button switchAccountButton;
    private String platName;
    private AccountEntity accountEntity;
    private Platform platform;
    private Dialog progressDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quickboundlogin_login:
                // login shows the progress dialog, and each request outcome dismisses it.
                login();
                break;
            case R.id.quickboundlogin_other_cloundaccount:
                // Request code 120 is the one matched in onActivityResult. The platform name and
                // account entity are passed on unchanged.
                Intent intent = new Intent(QuickBoundLoginActivity.this, BoundRegistActivity.class);
                intent.putExtra("isHaveCloudAccount", true);
                intent.putExtra("accountEntity", accountEntity);
                intent.putExtra("platName", platName);
                startActivityForResult(intent, 120);
                AnimationUtil.setActivityAnimation(QuickBoundLoginActivity.this, 0);
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        platName = getIntent().getStringExtra("platName");
        accountEntity = (AccountEntity) getIntent().getSerializableExtra("accountEntity");
        // The dialog is created once and reused for every login attempt.
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
        // The platform is looked up from the intent's name, so platName and platform always refer
        // to the same platform.
        platform = ShareSDK.getPlatform(platName);
    }

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(AccountStringUtils.getCloudAccountOther(activity, R.string.bound_account_login));
        leftIcon = (ImageView) findView(R.id.quickboundlogin_lefticon);
        leftName = (TextView) findView(R.id.quickboundlogin_leftname);
        rightIcon = (ImageView) findView(R.id.quickboundlogin_righticon);
        rightName = (TextView) findView(R.id.quickboundlogin_rightname);
        loginButton = (Button) findView(R.id.quickboundlogin_login);
        switchAccountButton = (Button) findView(R.id.quickboundlogin_other_cloundaccount);
        switchAccountButton.setText(AccountStringUtils.getCloudAccountOther(activity, R.string.bound_other_account));
        switchAccountButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        leftSmallIcon = (ImageView) findView(R.id.quickboundlogin_leftsmallicon);
        rightSmallIcon = (ImageView) findView(R.id.quickboundlogin_rightsmallicon);
        AppImageUtils.setAccountIcon(activity, rightSmallIcon);

        // A 2dp radius converted to pixels, used for a left-to-right gradient in the template's
        // theme colors.
        int cornerRadius = getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP);
        loginButton.setBackground(ShapeUtils.createRectangleGradientDrawable(cornerRadius, TemplateManager.getGradientThemeColor(this), GradientDrawable.Orientation.LEFT_RIGHT));
    }

    @Override
    protected void afterViewInit() {
        // The left side takes the social user's name and icon from the platform's local record.
        leftName.setText(platform.getDb().getUserName());
        imageLoader.displayImage(platform.getDb().getUserIcon(), leftIcon, ImageOptionsUtils.getHeadOptions());
        imageLoader.displayImage(accountEntity.getThumb(), rightIcon, ImageOptionsUtils.getHeadOptions());
        rightName.setText(accountEntity.getNickname());
        // The SinaWeibo, QQ and Wechat names get a badge; any other platform hides the small icon.
        if (platName.equals(SinaWeibo.NAME)) {
            leftSmallIcon.setImageResource(R.drawable.ico_weibo);
        } else if (platName.equals(QQ.NAME)) {
            leftSmallIcon.setImageResource(R.drawable.ico_qq);
        } else if (platName.equals(Wechat.NAME)) {
            leftSmallIcon.setImageResource(R.drawable.ico_weixin);
        } else {
            leftSmallIcon.setVisibility(View.GONE);
        }
    }

    private void login() {
        progressDialog.show();
        // Sends the server platform code, the social user id from the platform record and the
        // cloud member id.
        CTMediaCloudRequest.getInstance().bindQuick(getPlatformCode(), platform.getDb().getUserId(), accountEntity.getMemberid(), SocialLoginEntity.class, new CmsSubscriber<SocialLoginEntity>(this) {
            @Override
            public void onSuccess(SocialLoginEntity data) {
                showLogin(data);
            }

            @Override
            public void onFailure(String message) {
                progressDialog.dismiss();
                showToast(message);
            }

            public void showLogin(SocialLoginEntity msg) {
                // The dialog is dismissed first, then the returned info is saved as the current
                // account before OK is reported and the screen closes.
                progressDialog.dismiss();
                showToast(R.string.login_success);
                //保存登录信息
                AccountUtils.setAccountEntity(QuickBoundLoginActivity.this, msg.getInfo());
                setResult(RESULT_OK);
                finishActi(QuickBoundLoginActivity.this, 1);
            }
        });
    }

    /**
     * Maps the platform name to the server's code: SinaWeibo gives "sina", QQ gives "qq" and
     * Wechat gives "wechat". Any other name gives an empty string.
     */
    private String getPlatformCode() {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK from request 120 is passed up; a cancel leaves this screen open so quick
        // login is still available.
        if (resultCode == RESULT_OK && requestCode == 120) {
            setResult(RESULT_OK);
            finishActi(this, 1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_quickboundlogin;
    }
}
