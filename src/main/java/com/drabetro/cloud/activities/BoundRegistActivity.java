/*
 * Registers a member through the base class's code flow and, in the same request, ties the new
 * member to the third-party login named by "platName". initData must run first: it resolves the
 * ShareSDK Platform whose stored user id goes into the request, and it creates the handler and
 * progress dialog the base class uses. The get-code button ends in requestSmsCode here, and the
 * register button checks three fields before calling bindRegist. The bind-existing button hands
 * over to BoundLoginActivity. Both paths close this screen with RESULT_OK on success; only the
 * register path stores the returned member as the account.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.drabetro.cloud.base.AccountStringUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.SocialLoginEntity;
import com.drabetro.cloud.entities.VerificationCodeEntity;
import com.drabetro.cloud.helper.ButtonStateUtils;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;

/**
 * A third-party login (platform "platName") that no account knows yet: a new account is
 * registered with a mobile number, its SMS code and a password, and bound to the login; or the
 * login is bound to an existing account on BoundLoginActivity. Either way the member is signed in
 * and the screen answers RESULT_OK. "isHaveCloudAccount" marks a member who already has an
 * account on this device and chose to bind another one.
 */
public class BoundRegistActivity extends BaseVerificationCodeActivity {
    /**
     * Request code for BoundLoginActivity; onActivityResult reacts only to this code paired with
     * RESULT_OK.
     */
    private static final int REQUEST_BOUND_LOGIN = 200;

    private EditText passwordEdit;
    private Button registButton;
    private String platName;
    private Platform platform;
    /**
     * Used only to pick the title wording; the flow is the same either way.
     */
    private boolean haveCloudAccount;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.boundregist_get_verification_code:
                requestVerificationCode();
                break;
            case R.id.boundregist_bound:
                attemptRegist();
                break;
            case R.id.boundregist_bind_existing:
                // Passes the same platform name on, so that screen binds the same third-party
                // login; its answer comes back in onActivityResult.
                Intent intent = new Intent(this, BoundLoginActivity.class);
                intent.putExtra("platName", platName);
                startActivityForResult(intent, REQUEST_BOUND_LOGIN);
                AnimationUtil.setActivityAnimation(this, 0);
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        platName = getIntent().getStringExtra("platName");
        haveCloudAccount = getIntent().getBooleanExtra("isHaveCloudAccount", false);
        // The platform's stored data supplies the third-party user id that attemptRegist sends.
        platform = ShareSDK.getPlatform(platName);
        handler = new Handler();
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
    }

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findView(R.id.title_view);
        // The title wording switches on haveCloudAccount.
        titleView.setTitle(AccountStringUtils.getCloudAccountOther(activity,
                haveCloudAccount ? R.string.bound_other_account : R.string.bound_account_login));

        phoneEdit = (EditText) findView(R.id.boundregist_phonenum);
        phoneEdit.setTag(R.id.boundregist_phonenum_line);
        codeEdit = (EditText) findView(R.id.boundregist_verification_code);
        codeEdit.setTag(R.id.boundregist_verification_code_line);
        passwordEdit = (EditText) findView(R.id.boundregist_password);
        passwordEdit.setTag(R.id.boundregist_password_line);
        // All three fields share this activity as text watcher and focus listener; the tags set
        // above name each field's underline for onFocusChange.
        for (EditText edit : new EditText[]{phoneEdit, codeEdit, passwordEdit}) {
            edit.addTextChangedListener(this);
            edit.setOnFocusChangeListener(this);
        }
        getCodeButton = (TextView) findView(R.id.boundregist_get_verification_code);
        getCodeButton.setOnClickListener(this);
        registButton = (Button) findView(R.id.boundregist_bound);
        registButton.setOnClickListener(this);
        findView(R.id.boundregist_bind_existing).setOnClickListener(this);
        updateButtonState();
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    protected void updateButtonState() {
        // All three fields must hold text; the length and format rules are checked only in
        // attemptRegist.
        ButtonStateUtils.setActiveState(this, registButton, !TextUtils.isEmpty(phoneEdit.getText())
                && !TextUtils.isEmpty(codeEdit.getText()) && !TextUtils.isEmpty(passwordEdit.getText()));
    }

    /**
     * Maps the ShareSDK platform name to the code sent to the server, for example QQ.NAME gives
     * "qq". Any other name, null included, gives an empty string, because equals on each constant
     * returns false.
     */
    private String getPlatformCode() {
        if (SinaWeibo.NAME.equals(platName)) {
            return "sina";
        } else if (QQ.NAME.equals(platName)) {
            return "qq";
        } else if (Wechat.NAME.equals(platName)) {
            return "wechat";
        }
        return "";
    }

    @Override
    protected void requestSmsCode(String phone, String captcha) {
        // Registration sends no member id, unlike binding a mobile number to an existing account.
        CTMediaCloudRequest.getInstance().requestMemberCaptcha(phone, captcha, VerificationCodeEntity.class,
                createSmsCodeSubscriber());
    }

    private void attemptRegist() {
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        // Trimmed before the length check, so spaces at either end neither count toward the length
        // nor reach the server.
        String password = passwordEdit.getText().toString().trim();
        if (!checkPhone(phone)) {
            return;
        }
        if (StringUtils.isEmpty(code)) {
            showToast(R.string.input_verificationcode);
            return;
        }
        if (StringUtils.isEmpty(password)) {
            showToast(R.string.input_password);
            return;
        }
        // The length is counted after trimming: "12345" is refused and "123456" passes.
        if (password.length() < 6) {
            showToast(R.string.password_gt_six);
            return;
        }
        progressDialog.show();
        // The third-party user id is read from the platform's stored data at tap time and sent
        // alongside the server code from getPlatformCode.
        CTMediaCloudRequest.getInstance().bindRegist(getPlatformCode(), platform.getDb().getUserId(), phone, password, code,
                SocialLoginEntity.class, new CmsSubscriber<SocialLoginEntity>(this) {
                    @Override
                    public void onSuccess(SocialLoginEntity result) {
                        progressDialog.dismiss();
                        showToast(R.string.register_successfully);
                        // The member info returned with the registration becomes the stored
                        // account, which signs the member in on this device.
                        AccountUtils.setAccountEntity(BoundRegistActivity.this, result.getInfo());
                        setResult(RESULT_OK);
                        finishActi(BoundRegistActivity.this, 1);
                    }

                    @Override
                    public void onFailure(String message) {
                        progressDialog.dismiss();
                        showToast(message);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions are needed: if BoundLoginActivity is cancelled or fails, this screen
        // stays open so the user can register instead.
        if (resultCode == RESULT_OK && requestCode == REQUEST_BOUND_LOGIN) {
            // Passes the success on to this screen's own caller, which then sees the same
            // RESULT_OK as after a registration.
            setResult(RESULT_OK);
            finishActi(this, 1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_boundregist;
    }
}
