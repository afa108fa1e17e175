/*
 * Final step of a password reset: the account and verification code arrive as intent extras, the
 * user types a new password twice, and memberNewpw sends them to the server. This activity is the
 * text watcher and focus listener for both fields, so every edit restyles the complete button and
 * every focus change recolours an underline. The button is enabled only while both fields contain
 * text. Submitting re-validates the trimmed input, then shows a progress dialog that both server
 * callbacks dismiss. On success the caller receives RESULT_OK and the activity finishes.
 */
package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.BaseMemberEntity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.DialogUtils;

public class NewPasswordActivity extends BaseActivity implements TextWatcher, View.OnFocusChangeListener {
    private EditText passwordInput;
    private EditText confirmInput;
    private Button completeButton;
    /**
     * Account and verification code from the previous step, passed to memberNewpw.
     */
    private String account;
    private String code;
    /**
     * Created in initData, so initData must have run before any submit; shown while the request is
     * pending.
     */
    private Dialog progressDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newpassword_complete:
                submitNewPassword();
                break;
        }
    }

    /**
     * Checks run in order and the first one that fails shows its toast and stops: empty password,
     * empty confirmation, either shorter than six characters, then a mismatch.
     */
    private void submitNewPassword() {
        // Both values are trimmed, so a field of only spaces counts as empty here even though
        // refreshCompleteButton treats it as filled and enables the button.
        String password = passwordInput.getText().toString().trim();
        String confirm = confirmInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.input_password);
            return;
        }
        if (TextUtils.isEmpty(confirm)) {
            showToast(R.string.please_confirm_new_password);
            return;
        }

        // Length is counted after trimming; for example " abc12 " becomes "abc12", length 5, and
        // is rejected.
        if (password.length() < 6 || confirm.length() < 6) {
            showToast(R.string.password_gt_six);
            return;
        }
        if (!password.equals(confirm)) {
            showToast(R.string.two_password_not_same);
            return;
        }
        progressDialog.show();
        CTMediaCloudRequest.getInstance().memberNewpw(account, password, code, BaseMemberEntity.class, new CmsSubscriber<BaseMemberEntity>(this) {
            @Override
            public void onSuccess(BaseMemberEntity result) {
                progressDialog.dismiss();
                showToast(R.string.reset_password_successfully);
                // RESULT_OK is set before finishing so that the calling activity learns the reset
                // succeeded.
                setResult(RESULT_OK);
                finishActi(NewPasswordActivity.this,1);
            }

            @Override
            public void onFailure(String error) {
                progressDialog.dismiss();
                // The server's error text is shown as it arrives.
                showToast(error);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_newpassword;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        account = getIntent().getStringExtra("account");
        code = getIntent().getStringExtra("code");
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.reset_password);
        passwordInput = findView(R.id.newpassword_password);
        confirmInput = findView(R.id.newpassword_password_confirm);
        completeButton = findView(R.id.newpassword_complete);
        completeButton.setOnClickListener(this);
        passwordInput.addTextChangedListener(this);
        passwordInput.setOnFocusChangeListener(this);
        confirmInput.addTextChangedListener(this);
        confirmInput.setOnFocusChangeListener(this);
        // Called once here so the button starts disabled and grey before any typing;
        // completeButton has to be assigned first.
        refreshCompleteButton();
    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on edits in either field, because this activity watches both.
        refreshCompleteButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Compares the raw, untrimmed text. When disabled the button gets a bordered light-grey
     * rectangle and grey text. When enabled it gets a left-to-right theme gradient and white text.
     */
    private void refreshCompleteButton() {
        int colorOfEnable = Color.WHITE;
        int colorOfDisable = getResources().getColor(R.color.color_aaaaaa);
        int color;
        if (TextUtils.isEmpty(passwordInput.getText()) || TextUtils.isEmpty(confirmInput.getText())) {
            int strokeColor = getResources().getColor(R.color.color_f4f4f4);
            int fillColor = getResources().getColor(R.color.color_f7f7f7);
            int cornerRadius = getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP);
            int strokeWidth = getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP);
            completeButton.setEnabled(false);
            color = colorOfDisable;
            completeButton.setBackground(ShapeUtils
                    .createRectangleGradientDrawableWithBorder(cornerRadius, strokeColor, fillColor, strokeWidth));
        } else {
            int cornerRadius = getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP);
            completeButton.setEnabled(true);
            color = colorOfEnable;
            completeButton.setBackground(ShapeUtils
                    .createRectangleGradientDrawable(cornerRadius,
                            TemplateManager.getGradientThemeColor(this), GradientDrawable.Orientation.LEFT_RIGHT));
        }
        completeButton.setTextColor(color);

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateFocusLine(v, hasFocus);
    }

    private void updateFocusLine(View input, boolean focused) {
        int color;
        if (focused) {
            // A focused underline takes the second colour of the theme gradient array; an
            // unfocused one goes back to a fixed grey.
            color = TemplateManager.getGradientThemeColor(this)[1];
        } else {
            color = getResources().getColor(R.color.color_dedede);
        }
        // Each input is matched by id to its own underline view; focus changes on any other view
        // are ignored.
        switch (input.getId()) {
            case R.id.newpassword_password:
                findViewById(R.id.newpassword_password_line).setBackgroundColor(color);
                break;
            case R.id.newpassword_password_confirm:
                findViewById(R.id.newpassword_password_confirm_line).setBackgroundColor(color);
                break;
        }
    }
}
