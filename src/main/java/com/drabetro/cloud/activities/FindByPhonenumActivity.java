/*
 * Second step of a phone-based password reset: the user types the SMS code sent to the account
 * from the "account" extra, and can ask for a new code once a 90-second countdown ends. A resend
 * first goes through a CaptchaDialog, whose callbacks decide whether the SMS request goes out with
 * a captcha token, with none, or not at all. "Next" validates the code with the server, then opens
 * NewPasswordActivity for a result; when that returns RESULT_OK, this screen passes RESULT_OK on
 * and closes. The handler and a single progress dialog are created in initData and shared by the
 * countdown, captcha callbacks and requests. The Next button's state follows whether the code
 * field is empty.
 */
package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.BaseMemberEntity;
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

public class FindByPhonenumActivity extends BaseActivity implements TextWatcher, View.OnFocusChangeListener {

    private String account;
    private EditText codeInput;
    private TextView nextStepView;
    private TextView resendView;
    private Handler handler;
    private FindPasswordEntity passwordEntity;
    /**
     * Seconds before a resend is allowed; startCountdown's ticks lower it and resendSms resets it
     * to 90 on success.
     */
    private int countdown = 90;
    /**
     * Shared by resend, captcha callbacks and verification; every branch that shows it has a
     * matching dismiss in a callback.
     */
    private Dialog progressDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.findbyphonenum_resend:
                resendCode();
                break;
            case R.id.findbyphonenum_nextstep:
                verifyCode();
                break;
            // Opens the login screen without finishing this one, so this screen stays on the back
            // stack.
            case R.id.login_now:
                Intent intent = new Intent(activity, LoginCloudActivity.class);
                intent.putExtra("LoginType", LoginType.LOGIN);
                AnimationUtil.setActivityAnimation(activity, 0);
                activity.startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any child returning RESULT_OK closes this screen
        // too, whatever its request code.
        if (resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finishActi(FindByPhonenumActivity.this, 1);
        }
    }

    private void resendCode() {
        // The progress dialog is shown before the captcha step. onCaptchaShown and onCancel dismiss
        // it, and so does the SMS request once it finishes.
        progressDialog.show();
        // The dialog is tied to the account; which of the four callbacks below runs decides the
        // path of the resend.
        CaptchaDialog captchaDialog = new CaptchaDialog(activity, R.style.custom_dialog, account);
        captchaDialog.setCallback(new CaptchaDialog.CaptchaCallback() {
            @Override
            public void onNoCaptchaRequired() {
                // Greys out and disables resend while the SMS request is in flight; resendSms
                // re-enables it on failure or replaces the text with the countdown on success.
                resendView.setEnabled(false);
                resendView.setTextColor(getResources().getColor(R.color.color_8c8c8c));
                // Without a picture check the SMS goes out with no captcha token (null).
                resendSms(account, null);
            }

            @Override
            public void onCaptchaShown() {
                progressDialog.dismiss();
            }

            @Override
            public void onCaptchaEntered(String verifyToken) {
                // Re-shows the progress dialog that onCaptchaShown dismissed, now that the SMS
                // request is about to go out.
                progressDialog.show();
                resendView.setEnabled(false);
                resendView.setTextColor(getResources().getColor(R.color.color_8c8c8c));
                resendSms(account, verifyToken);
            }

            @Override
            public void onCancel() {
                // Cancelling leaves no request in flight, so resend is made clickable again in its
                // blue colour.
                progressDialog.dismiss();
                resendView.setEnabled(true);
                resendView.setTextColor(getResources().getColor(R.color.color_0a78cd));
            }
        });
    }

    /**
     * Sends the SMS request with the given token; on success the countdown restarts at 90 and
     * keeps resend disabled until it ends.
     */
    private void resendSms(String account, String captchaToken) {
        CTMediaCloudRequest.getInstance().memberResendSms(account, captchaToken, VerificationCodeEntity.class, new CmsSubscriber<VerificationCodeEntity>(activity) {
            @Override
            public void onSuccess(VerificationCodeEntity data) {
                progressDialog.dismiss();
                countdown = 90;
                startCountdown();
            }
            @Override
            public void onFailure(String error) {
                // On failure the error is shown and resend becomes clickable again so the user can
                // retry straight away.
                progressDialog.dismiss();
                showToast(error);
                resendView.setEnabled(true);
                resendView.setTextColor(getResources().getColor(R.color.color_0a78cd));
            }
        });
    }

    private void verifyCode() {
        // Trimmed first, so a code made only of spaces counts as empty and no request is made.
        final String inputCode = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(inputCode)) {
            showToast(R.string.input_verificationcode);
            return;
        }
        progressDialog.show();
        // The server checks account and code together; only on success does the flow move to the
        // new-password screen.
        CTMediaCloudRequest.getInstance().memberValidSms(account, inputCode, BaseMemberEntity.class,
                new CmsSubscriber<BaseMemberEntity>(this) {
                    @Override
                    public void onSuccess(BaseMemberEntity data) {
                        progressDialog.dismiss();
                        Intent intent = new Intent(FindByPhonenumActivity.this, NewPasswordActivity.class);
                        intent.putExtra("account", account);
                        // The already validated code goes along to the next screen with the
                        // account.
                        intent.putExtra("code", inputCode);
                        // Started for a result so that onActivityResult can close this screen once
                        // the password is set.
                        startActivityForResult(intent, 0x190);
                        AnimationUtil.setActivityAnimation(FindByPhonenumActivity.this, 0);
                    }

                    @Override
                    public void onFailure(String error) {
                        progressDialog.dismiss();
                        showToast(error);
                    }
                });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        account = getIntent().getStringExtra("account");
        passwordEntity = (FindPasswordEntity) getIntent().getSerializableExtra("data");
        // Must exist before afterViewInit calls startCountdown, which posts to it.
        handler = new Handler();
        // Built once here and reused; every later show and dismiss acts on this same dialog.
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
    }

    /**
     * Same self-reposting tick as a one-second timer: while the count is above zero, resend shows
     * the seconds in grey and stays disabled. At zero it turns blue and enabled, with the "get
     * verification code" text.
     */
    private void startCountdown() {
        if (countdown > 0) {
            resendView.setText(String.format(getString(R.string.after_seconds_reacquire), countdown));
            resendView.setTextColor(getResources().getColor(R.color.color_aaaaaa));
            resendView.setEnabled(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    countdown--;
                    startCountdown();
                }
            }, 1000);

        } else {
            resendView.setEnabled(true);
            resendView.setTextColor(getResources().getColor(R.color.color_0a78cd));
            resendView.setText(R.string.get_verification_code);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending tick so that the countdown stops touching resendView after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_findbyphonenum;
    }

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.find_password);
        codeInput = (EditText) findView(R.id.findbyphonenum_verification_code);
        resendView = (TextView) findView(R.id.findbyphonenum_resend);
        resendView.setOnClickListener(this);
        nextStepView = (TextView) findView(R.id.findbyphonenum_nextstep);
        nextStepView.setOnClickListener(this);
        findView(R.id.login_now).setOnClickListener(this);
        // Run once before the listener is attached so that the button starts disabled for the
        // empty field.
        updateNextButton();
        codeInput.addTextChangedListener(this);
        codeInput.setOnFocusChangeListener(this);
    }

    @Override
    protected void afterViewInit() {
        // With countdown at 90, the startCountdown call below at once replaces this text and
        // disables the view, so the first resend is only offered when the count ends.
        resendView.setText(getResources().getString(R.string.get_verification_code));
        resendView.setEnabled(true);
        resendView.setTextColor(getResources().getColor(R.color.color_0a78cd));
        countdown = 90;
        startCountdown();
    }

    /**
     * Empty code: a disabled button drawn as a light bordered box (2dp corners, 1dp stroke) with
     * grey text. Otherwise it is enabled, filled with the theme's left-to-right gradient and given
     * white text.
     */
    private void updateNextButton() {
        int radius = getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP);
        int textColor = getResources().getColor(R.color.color_aaaaaa);
        if (TextUtils.isEmpty(codeInput.getText())) {
            int strokeColor = getResources().getColor(R.color.color_f4f4f4);
            int fillColor = getResources().getColor(R.color.color_f7f7f7);
            int stroke = getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP);
            nextStepView.setEnabled(false);
            nextStepView.setBackground(ShapeUtils.createRectangleGradientDrawableWithBorder(radius, strokeColor, fillColor, stroke));
        } else {
            nextStepView.setEnabled(true);
            nextStepView.setBackground(ShapeUtils.createRectangleGradientDrawable(radius, TemplateManager.getGradientThemeColor(this), GradientDrawable.Orientation.LEFT_RIGHT));
            textColor = Color.WHITE;
        }
        nextStepView.setTextColor(textColor);
    }

    /**
     * A focused field takes the second theme gradient colour (index 1, so the array needs at least
     * two entries); an unfocused one takes a light grey. Only the verification-code field has an
     * underline to recolour.
     */
    private void updateFocusLine(View v, boolean hasFocus) {
        int color;
        if (hasFocus) {
            color = TemplateManager.getGradientThemeColor(this)[1];
        } else {
            color = getResources().getColor(R.color.color_dedede);
        }
        switch (v.getId()) {
            case R.id.findbyphonenum_verification_code:
                View verCodeLine = findViewById(R.id.findbyphonenum_verification_code_line);
                verCodeLine.setBackgroundColor(color);
                break;

        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateFocusLine(v, hasFocus);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateNextButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
