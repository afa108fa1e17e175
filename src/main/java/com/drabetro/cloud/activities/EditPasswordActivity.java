/*
 * Changes the account password. The user enters the old and the new password, and the complete
 * button is active only while both fields hold text. Submit checks the values and calls
 * editPassword with the member id from the AccountEntity passed in the "accountEntity" extra. Both
 * inputs share this activity as text and focus listener, and each carries the id of its own
 * underline view as a tag, so one focus handler serves both. A successful change closes the page
 * with no result data, while a failure keeps it open and shows the server's message.
 */
package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drabetro.cloud.helper.ButtonStateUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.BaseMemberEntity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.DialogUtils;

/**
 * 修改密码页面
 */
public class EditPasswordActivity extends BaseActivity implements TextWatcher, View.OnFocusChangeListener {
    /**
     * 用户帐号信息实体
     */
    private AccountEntity account;
    /**
     * 旧密码输入框
     */
    private EditText oldPasswordInput;
    /**
     * 新密码输入框
     */
    private EditText newPasswordInput;
    /**
     * 完成按钮
     */
    private Button completeButton;
    /**
     * 弹框
     */
    private Dialog progressDialog;

    @Override
    protected void afterViewInit() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_editpassword;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        account = (AccountEntity) getIntent().getSerializableExtra("accountEntity");
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
    }

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.edit_password);
        newPasswordInput = (EditText) findView(R.id.editpassword_new);
        newPasswordInput.addTextChangedListener(this);
        newPasswordInput.setOnFocusChangeListener(this);
        // The tag ties this field to its underline view; updateFocusLine needs an Integer tag on
        // every field that uses this focus listener.
        newPasswordInput.setTag(R.id.editpassword_new_line);
        oldPasswordInput = (EditText) findView(R.id.editpassword_old);
        oldPasswordInput.setOnFocusChangeListener(this);
        oldPasswordInput.addTextChangedListener(this);
        oldPasswordInput.setTag(R.id.editpassword_old_line);
        completeButton = (Button) findView(R.id.editpassword_complete);
        completeButton.setOnClickListener(this);
        // Both fields start empty, so the button starts inactive until each has text.
        refreshCompleteButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        /*完成*/
            case R.id.editpassword_complete:
                submitPassword();
                break;
        }
    }

    private void refreshCompleteButton() {
        // Requires both fields to be non-empty on raw text, so clearing either one makes the
        // button inactive again.
        boolean canFinish = !TextUtils.isEmpty(oldPasswordInput.getText()) && !TextUtils.isEmpty(newPasswordInput.getText());
        ButtonStateUtils.setActiveState(this, completeButton, canFinish);
    }

    private void updateFocusLine(View v, boolean hasFocus) {
        int line = (Integer) v.getTag();
        View view = findViewById(line);
        ButtonStateUtils.setActiveState(this, view, hasFocus);
    }

    private void submitPassword() {
        // Both values are trimmed before checking and sending, so leading or trailing spaces are
        // dropped from what goes to the server.
        final String oldPassword = oldPasswordInput.getText().toString().trim();
        final String newPassword = newPasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword)) {
            showToast(R.string.input_oldpassword);
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            showToast(R.string.input_newpassword);
            return;
        }
        // The length is counted after trimming: "abc12" has 5 characters and is rejected, while
        // "abc123" has 6 and passes. The old password has no length rule here.
        if (newPassword.length() < 6) {
            showToast(R.string.newpassword_gt_six);
            return;
        }
        progressDialog.show();
        // The old password is only checked for emptiness here and goes to the server together with
        // the new one.
        CTMediaCloudRequest.getInstance().editPassword(account.getMemberid(), oldPassword, newPassword, BaseMemberEntity.class, new CmsSubscriber<BaseMemberEntity>(this) {
            @Override
            public void onSuccess(BaseMemberEntity baseModel) {
                progressDialog.dismiss();
                // There is no setResult, so the caller is not handed the new password.
                finishActi(EditPasswordActivity.this, 1);
            }

            @Override
            public void onFailure(String data) {
                progressDialog.dismiss();
                showToast(data);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        refreshCompleteButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateFocusLine(v, hasFocus);
    }
}
