package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.VerificationCodeEntity;
import com.drabetro.cloud.helper.ButtonStateUtils;
import com.drabetro.cloud.views.CaptchaDialog;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.StringUtils;

/**
 * Base of the binding screens that send an SMS code to the number typed in phoneEdit: the
 * get-code button asks for the code (after the picture check when the server asks for one) and
 * then counts down 90 s before another code can be asked for. Each field carries the id of its
 * underline as tag; the underline follows the field's focus, and every change of text updates
 * the screen's main button.
 */
public abstract class BaseVerificationCodeActivity extends BaseActivity implements
        View.OnFocusChangeListener, TextWatcher {

    protected EditText phoneEdit;
    protected EditText codeEdit;
    protected TextView getCodeButton;
    protected Dialog progressDialog;
    protected Handler handler;
    /**
     * Seconds left before another code can be asked for; 90 after each code sent.
     */
    private int countdown;

    /**
     * Enables the screen's main button when its fields are filled.
     */
    protected abstract void updateButtonState();

    /**
     * Asks the server to send the code to phone; captcha is null when no picture check was
     * needed. The answer goes to {@link #createSmsCodeSubscriber()}'s subscriber.
     */
    protected abstract void requestSmsCode(String phone, String captcha);

    /**
     * Tells the user when phone is empty or not a mobile number.
     */
    protected boolean checkPhone(String phone) {
        if (StringUtils.isEmpty(phone)) {
            showToast(R.string.input_phonenum);
            return false;
        }
        if (!StringUtils.isMobileNO(phone)) {
            showToast(R.string.input_valid_phonenum);
            return false;
        }
        return true;
    }

    protected void requestVerificationCode() {
        final String phone = phoneEdit.getText().toString().trim();
        if (!checkPhone(phone)) {
            return;
        }
        progressDialog.show();
        new CaptchaDialog(activity, R.style.custom_dialog, phone).setCallback(new CaptchaDialog.CaptchaCallback() {
            @Override
            public void onNoCaptchaRequired() {
                setGetCodeEnabled(false);
                requestSmsCode(phone, null);
            }

            @Override
            public void onCaptchaShown() {
                progressDialog.dismiss();
            }

            @Override
            public void onCancel() {
                progressDialog.dismiss();
                setGetCodeEnabled(true);
            }

            @Override
            public void onCaptchaEntered(String captcha) {
                progressDialog.show();
                setGetCodeEnabled(false);
                requestSmsCode(phone, captcha);
            }
        });
    }

    /**
     * Starts the countdown once the code is sent; a failure is shown and the button works again.
     */
    protected CmsSubscriber<VerificationCodeEntity> createSmsCodeSubscriber() {
        return new CmsSubscriber<VerificationCodeEntity>(this) {
            @Override
            public void onSuccess(VerificationCodeEntity result) {
                progressDialog.dismiss();
                countdown = 90;
                startCountdown();
            }

            @Override
            public void onFailure(String message) {
                progressDialog.dismiss();
                showToast(message);
                setGetCodeEnabled(true);
            }
        };
    }

    private void setGetCodeEnabled(boolean enabled) {
        getCodeButton.setEnabled(enabled);
        getCodeButton.setTextColor(getResources().getColor(enabled ? R.color.color_0a78cd : R.color.color_8c8c8c));
    }

    /**
     * Counts down once a second; at 0 the button asks for a code again.
     */
    private void startCountdown() {
        if (countdown > 0) {
            getCodeButton.setText(String.format(getString(R.string.after_seconds_reacquire), countdown));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    countdown--;
                    startCountdown();
                }
            }, 1000);
        } else {
            setGetCodeEnabled(true);
            getCodeButton.setText(R.string.get_verification_code);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateButtonState();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        View line = findViewById((Integer) v.getTag());
        ButtonStateUtils.setActiveState(this, line, hasFocus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
