/*
 * Shows one known account (name and avatar from the "accountEntity" extra) so the user can log in
 * with a single tap, or hands off to LoginCloudActivity to use another account. Both routes end in
 * completeLogin. It records the login, finishes the screen and posts a LoginAccountEntity success
 * event on EventBus. Leaving through back or the title button posts a failure event, but only for
 * JSSDK logins. initData must run before afterViewInit, which reads the account fields.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.service.drabetro.CmsAccountService;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;

import de.greenrobot.event.EventBus;

public class QuickLoginActivity extends BaseActivity {

    private ImageView iconView;
    private TextView nameText;
    private AccountEntity accountEntity;
    private LoginType loginType;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only JSSDK callers get an explicit failure event; for other login types the screen
            // just closes.
            if (loginType == LoginType.JSSDK) {
                EventBus.getDefault().post(new LoginAccountEntity(loginType, false));
            }
            finishActi(QuickLoginActivity.this, 1);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quicklogin_icon:
            case R.id.quicklogin_name:
                // Tapping either the avatar or the name stores the passed-in account as the
                // current one before completing login.
                AccountUtils.setAccountEntity(this, accountEntity);
                completeLogin();
                break;
            case R.id.quicklogin_other:
                Intent intent = new Intent(this, LoginCloudActivity.class);
                intent.putExtra("LoginType", loginType);
                intent.putExtra("accountEntity", accountEntity);
                intent.putExtra("isFromQuickLogin", true);
                // Request code 200 is matched in onActivityResult, where only a RESULT_OK reply
                // leads to completeLogin.
                startActivityForResult(intent, 200);
                AnimationUtil.setActivityAnimation(this, 0);
                break;
            case R.id.title_left:
                if (loginType == LoginType.JSSDK) {
                    EventBus.getDefault().post(new LoginAccountEntity(loginType, false));
                }
                finishActi(QuickLoginActivity.this, 1);
                break;
        }
    }


    private void completeLogin() {
        ActivityUtils.getIntegarl(this, "SYS_LOGIN");
        CmsAccountService.onLoginSuccess(QuickLoginActivity.this);
        // Passes 0 to finishActi for MYCOMMENT, ADDNEWSBROKE and ADDCONSULT, and 1 for every other
        // type; the success event is posted after the finish call.
        finishActi(QuickLoginActivity.this, loginType == LoginType.MYCOMMENT ||
                loginType == LoginType.ADDNEWSBROKE || loginType == LoginType.ADDCONSULT ? 0 : 1);
        EventBus.getDefault().post(new LoginAccountEntity(loginType, true));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        accountEntity = (AccountEntity) getIntent().getSerializableExtra("accountEntity");
        loginType = (LoginType) getIntent().getSerializableExtra("LoginType");

    }

    @Override
    protected void initView() {
        TitleView title = (TitleView) findView(R.id.title_view);
        findView(R.id.title_left).setOnClickListener(this);
        title.setTitle(R.string.login);
        iconView = (ImageView) findView(R.id.quicklogin_icon);
        nameText = (TextView) findView(R.id.quicklogin_name);
        iconView.setOnClickListener(this);
        nameText.setOnClickListener(this);
        findView(R.id.quicklogin_other).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        // Assumes the "accountEntity" extra was supplied; if it is absent, accountEntity is null
        // and this line throws NullPointerException.
        nameText.setText(accountEntity.getNickname());
        imageLoader.displayImage(accountEntity
                .getThumb(), iconView, ImageOptionsUtils.getHeadOptions());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 200) {
                completeLogin();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_quicklogin;
    }
}
