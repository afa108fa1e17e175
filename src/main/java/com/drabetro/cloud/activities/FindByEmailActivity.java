/*
 * Shows that a password-reset email went to the account passed in the "account" extra, and lets
 * the user ask for another one after a 90-second countdown. afterViewInit builds the message with
 * the address highlighted and starts the countdown. startCountdown disables the resend button,
 * shows the seconds left and reposts itself on the handler every second until the count reaches
 * zero, then re-enables the button. A resend calls the reset request; on success it clears any
 * pending tick and restarts the count from 90. Back and the title's left button return RESULT_OK,
 * and "login now" opens the login screen.
 */
package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabetro.cloud.helper.ButtonStateUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.FindPasswordEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;

public class FindByEmailActivity extends BaseActivity {

    private TextView emailText;
    private Button resendButton;
    private String account;
    /**
     * Seconds left before another resend is offered; each tick lowers it by one, and it is set
     * back to 90 before every fresh start.
     */
    private int countdown = 90;
    /**
     * Created with the activity, so its runnables run on the main thread and may touch views;
     * onDestroy clears it.
     */
    private Handler handler = new Handler();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hands RESULT_OK to the caller before this screen closes, the same as the title's
        // left button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finishActi(FindByEmailActivity.this, 1);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                setResult(RESULT_OK);
                finishActi(this, 1);
                break;
            case R.id.resend_email:
                resendEmail();
                break;
            case R.id.login_now:
                Intent intent = new Intent(FindByEmailActivity.this, LoginCloudActivity.class);
                intent.putExtra("LoginType", LoginType.LOGIN);
                AnimationUtil.setActivityAnimation(activity, 0);
                startActivity(intent);
                finishActi(this, 1);
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        account = getIntent().getStringExtra("account");
    }

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.find_password);
        titleView.findViewById(R.id.title_left).setOnClickListener(this);
        emailText = (TextView) findView(R.id.findbyemail_email);
        resendButton = (Button) findView(R.id.resend_email);
        resendButton.setOnClickListener(this);
        setResendEnabled(true);
        findView(R.id.login_now).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        // The address is padded with two spaces on each side; for example, an already_success text
        // of 10 characters puts the address at index 12.
        String alreadySend = getString(R.string.already_success) + "  " + account + "  " + getString(R.string.send_email);
        // The span starts at the first match of the address, and the resulting range is indexOf to
        // indexOf + length; a null account makes this call fail.
        int indexOf = alreadySend.indexOf(account);
        int accountLength = account.length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(alreadySend);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_efbdba)), indexOf, indexOf + accountLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        emailText.setText(spannableStringBuilder);
        // Resets the count so that every entry to the screen starts a full 90-second wait.
        countdown = 90;
        startCountdown();
    }

    private void resendEmail() {
        // One dialog per resend; each of the two callbacks dismisses it.
        final Dialog progressDialog = DialogUtils.getInstance(FindByEmailActivity.this).createProgressDialog(null);
        progressDialog.show();
        CTMediaCloudRequest.getInstance().requestMemberResetpw(account, FindPasswordEntity.class,
                new CmsSubscriber<FindPasswordEntity>(this) {
                    @Override
                    public void onSuccess(FindPasswordEntity data) {
                        progressDialog.dismiss();
                        // Drops any pending tick first, so this restart never runs two tick chains
                        // at the same time.
                        handler.removeCallbacksAndMessages(null);
                        countdown = 90;
                        startCountdown();
                    }

                    @Override
                    public void onFailure(String error) {
                        showToast(error);
                        progressDialog.dismiss();

                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_findbyemail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending tick so that no runnable updates resendButton after the activity is
        // gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void setResendEnabled(boolean enabled) {
        ButtonStateUtils.setActiveState(this, resendButton, enabled);
    }

    /**
     * Each call posts at most one runnable, which lowers the count and calls back here; from 90 it
     * takes 90 ticks (about 90 s) to reach the else branch.
     */
    private void startCountdown() {
        if (countdown > 0) {
            setResendEnabled(false);
            // The current count fills the placeholder of the after_seconds_resend_mail format
            // string.
            resendButton.setText(String.format(getString(R.string.after_seconds_resend_mail), countdown));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    countdown--;
                    startCountdown();
                }
            }, 1000);

        } else {
            // At zero the text changes to "send again" and the button becomes usable again.
            resendButton.setText(R.string.send_again);
            setResendEnabled(true);
        }
    }
}
