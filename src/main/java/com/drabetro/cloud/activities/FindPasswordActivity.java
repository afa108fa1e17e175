/*
 * Runs the "find password" screen, where the user enters a phone number or an email address. A
 * mobile number first goes through CaptchaDialog and an SMS resend request, then opens
 * FindByPhonenumActivity. Any other valid account goes to the reset-password request, whose
 * returned type picks the email or the phone screen. Both child screens start with request code
 * 300, and a RESULT_OK return closes this screen too. The Next button's active state follows
 * whether the input is empty, and the input's focus toggles an underline view whose id is kept in
 * the input's tag.
 */
package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.drabetro.cloud.helper.ButtonStateUtils;
import com.drabetro.cloud.base.AccountStringUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.FindPasswordEntity;
import com.drabetro.cloud.entities.VerificationCodeEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.CaptchaDialog;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;

public class FindPasswordActivity extends BaseActivity implements TextWatcher,View.OnFocusChangeListener{
    private EditText accountInput;
    private Button nextButton;
    /**
     * Shared by both request paths: it is shown before a request and dismissed in every success
     * and failure callback.
     */
    private Dialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_findpassword;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.find_password);
        accountInput = findView(R.id.findpassword_accountnum);
        nextButton = findView(R.id.findpassword_nextstep);
        nextButton.setOnClickListener(this);
        findView(R.id.login_now).setOnClickListener(this);
        // Runs before the watcher is added, so the button starts in the state that matches the
        // initial empty text.
        updateNextButtonState();
        accountInput.addTextChangedListener(this);
        accountInput.setOnFocusChangeListener(this);
        // The tag holds the resource id of the underline view, which updateFocusLine casts back to
        // int. Without it the unboxing there would fail on the first focus change.
        accountInput.setTag(R.id.findpassword_accountnum_line);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.findpassword_nextstep:
                submitAccount();
                break;
            case R.id.login_now:
                // Switches to the login screen in LOGIN mode and closes this one, so the two
                // screens do not stack.
                Intent intent = new Intent(activity, LoginCloudActivity.class);
                intent.putExtra("LoginType", LoginType.LOGIN);
                AnimationUtil.setActivityAnimation(activity,0);
                activity.startActivity(intent);
                finishActi(this,1);
                break;
        }

    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    protected void setWindowFlag() {
        super.setWindowFlag();
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays while
        // an account is typed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked. Only 300 is used here, so an OK result from either recovery
        // screen ends this one.
        if (resultCode == RESULT_OK) {
            finishActi(this,1);
        }
    }

    private void submitAccount() {
        // Trimming makes an input of only spaces count as empty, which shows the input_account
        // toast.
        String account = accountInput.getText().toString().trim();
        if (StringUtils.isEmpty(account)) {
            showToast(R.string.input_account);
            return;
        }
        if (!StringUtils.isMobileNO(account) && !StringUtils.isEmail(account)) {
            showToast(R.string.account_fail);
            return;
        }
        // The mobile check comes first, so a string that passes both checks takes the SMS path.
        if (StringUtils.isMobileNO(account)) {
            showVerificationDialog(account);
        } else {
            // On the phone path the progress dialog is shown inside showVerificationDialog
            // instead.
            progressDialog.show();
            requestPasswordReset(account);
        }
    }

    private void showVerificationDialog(final String account) {
        // Progress stays up until the dialog reports through its callback whether a captcha is
        // shown.
        progressDialog.show();
        final CaptchaDialog captchaDialog = new CaptchaDialog(activity, R.style.custom_dialog, account);
        // onCancel and onCaptchaShown only dismiss the progress dialog. onNoCaptchaRequired sends a
        // null captcha, and onCaptchaEntered sends the typed code to the same SMS request.
        captchaDialog.setCallback(new CaptchaDialog.CaptchaCallback() {
            @Override
            public void onNoCaptchaRequired() {
                resendSms(account, null);
            }

            @Override
            public void onCancel() {
                progressDialog.dismiss();
            }

            @Override
            public void onCaptchaEntered(String code) {
                // Shown again because onCaptchaShown dismissed it while the user typed.
                progressDialog.show();
                resendSms(account, code);
            }

            @Override
            public void onCaptchaShown() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * On success it closes progress and opens the phone screen with the account. On failure it
     * closes progress and toasts the server's message.
     */
    private void resendSms(final String account, String captcha) {
        CTMediaCloudRequest.getInstance().memberResendSms(account, captcha, VerificationCodeEntity.class,
                new CmsSubscriber<VerificationCodeEntity>(activity) {
            @Override
            public void onSuccess(VerificationCodeEntity data) {
                handleSent(data);
            }

            public void handleSent(VerificationCodeEntity data) {
                progressDialog.dismiss();
                openFindByPhone(account);
            }

            @Override
            public void onFailure(String msg) {
                progressDialog.dismiss();
                showToast(msg);
            }
        });
    }

    private void openFindByPhone(String account) {
        Intent intent = new Intent(FindPasswordActivity.this, FindByPhonenumActivity.class);
        intent.putExtra("account", account);
        // 300 is the request code that onActivityResult answers with finishActi.
        startActivityForResult(intent, 300);
        AnimationUtil.setActivityAnimation(FindPasswordActivity.this,0);
    }

    private void requestPasswordReset(final String account) {
        CTMediaCloudRequest.getInstance().requestMemberResetpw(account, FindPasswordEntity.class,
                new CmsSubscriber<FindPasswordEntity>(this) {
            @Override
            public void onSuccess(FindPasswordEntity data) {
                showResetOptions(data);
            }

            public void showResetOptions(FindPasswordEntity entity) {
                progressDialog.dismiss();
                Intent intent;
                // The "email" type opens the email screen with the cloud-account title. Any other
                // type opens the phone screen. Both branches receive the account and the server
                // entity as "data".
                if (entity.getType().equals("email")) {
                    intent = new Intent(FindPasswordActivity.this, FindByEmailActivity.class);
                    intent.putExtra("title", AccountStringUtils.getCloudAccount(activity));
                    intent.putExtra("account", account);
                } else {
                    intent = new Intent(FindPasswordActivity.this, FindByPhonenumActivity.class);
                    intent.putExtra("account", account);
                }
                intent.putExtra("data", entity);
                startActivityForResult(intent, 300);
                AnimationUtil.setActivityAnimation(FindPasswordActivity.this,0);
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
                progressDialog.dismiss();
            }
        });
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every keystroke. Only emptiness is tested here; format checks wait for
        // submitAccount.
        updateNextButtonState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void updateNextButtonState() {
        ButtonStateUtils.setActiveState(this,nextButton,!TextUtils.isEmpty(accountInput.getText()));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateFocusLine(v,hasFocus);
    }

    private void updateFocusLine(View v,boolean hasFocus){
        // The tag must be an Integer id. Only accountInput registers this listener, and initView
        // sets its tag.
        int lineId = (int) v.getTag();
        View selectedLine = findViewById(lineId);
        ButtonStateUtils.setActiveState(this,selectedLine,hasFocus);
    }
}
