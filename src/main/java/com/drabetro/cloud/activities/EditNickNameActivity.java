/*
 * Lets the user change the account nickname, following the same flow as the address editor. The
 * AccountEntity comes from the "accountEntity" extra, the submit button is active only while the
 * input holds text, and a valid new value is sent with editAccount under the field name
 * "nickname". Before sending, the trimmed value must be non-empty, fit a 16-unit length budget and
 * differ from the stored nickname. Leaving by the title's back control or the hardware Back key
 * asks for confirmation whenever the field has text. A successful edit returns RESULT_OK with the
 * value in the "nickName" extra.
 */
package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drabetro.cloud.helper.ButtonStateUtils;
import com.drabetro.cloud.helper.ErrorUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.ReplySensitive;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.DialogUtils;

/**
 * 编辑昵称页面
 */
public class EditNickNameActivity extends BaseActivity implements TextWatcher, View.OnFocusChangeListener {
    /** 用户帐号信息实体 */
    private AccountEntity account;
    /** 昵称输入框 */
    private EditText nickInput;
    /** 提交按钮 */
    private Button editButton;
    /** 弹框 */
    private Dialog progressDialog;

    @Override
    protected void afterViewInit() {}

    @Override
    protected int getLayoutId() {
        return R.layout.aty_editnickname;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        account = (AccountEntity) getIntent().getSerializableExtra("accountEntity");
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
    }

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.edit_nickname);
        // The title's left control is routed through onClick so it can ask for confirmation
        // instead of closing at once.
        titleView.findViewById(R.id.title_left).setOnClickListener(this);
        nickInput = (EditText) findView(R.id.editnickname_nickname);
        nickInput.addTextChangedListener(this);
        nickInput.setOnFocusChangeListener(this);
        // Stores the underline view's id, which updateFocusLine casts to Integer on each focus
        // change.
        nickInput.setTag(R.id.editnickname_nickname_line);
        editButton = (Button) findView(R.id.editnickname_edit);
        editButton.setOnClickListener(this);
        refreshEditButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        /*返回*/
            case R.id.title_left:
                // Any text, even whitespace, opens the confirm dialog; an empty field closes the
                // page directly.
                if (!TextUtils.isEmpty(nickInput.getText())) {
                    confirmQuit();
                } else {
                    finishActi(this, 1);
                }
                break;
            case R.id.editnickname_edit:
                submitNickname();
                break;
        }
    }
    /**
     * 是否可以用编辑状态更改编辑按钮
     */
    private void refreshEditButton() {
        boolean canEdit = !TextUtils.isEmpty(nickInput.getText());
        ButtonStateUtils.setActiveState(this, editButton, canEdit);
    }

    private void updateFocusLine(View v, boolean hasFocus) {
        int line = (Integer) v.getTag();
        View view = findViewById(line);
        ButtonStateUtils.setActiveState(this, view, hasFocus);
    }

    private void confirmQuit() {
        // Confirm closes the page without saving, while cancel only dismisses the dialog and keeps
        // the typed text.
        DialogUtils.showFiveAlertDialog(this, R.string.confirm_quit, R.string.confirm, com.zt.player.R.string.cancel, new DialogUtils.OnAlertDialogListener() {
            @Override
            public void onPositiveClick(Dialog dialog, View view) {
                dialog.dismiss();
                finishActi(EditNickNameActivity.this, 1);
            }

            @Override
            public void onNegativeClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        });
    }
    /**
     * 判断字符长度是否已经超越最大长度
     */
    private boolean isNicknameLengthValid(String nickname) {
        // Each character in the range U+0391 to U+FFE5 counts 2 and every other character counts
        // 1, and the total may be at most 16. For example, "abc" plus 6 in-range characters gives
        // 3 + 12 = 15 and passes, but 9 in-range characters give 18 and fail, as do 17 ASCII
        // letters.
        int count = 0;
        for (int i = 0; i < nickname.length(); i++) {
            // The loop works one char at a time, and surrogate chars fall inside the range. So a
            // character outside the Basic Multilingual Plane is two chars and counts 4.
            String s = nickname.substring(i, i + 1);
            if (s.matches("[\u0391-\uffe5]")) {
                count += 2;
            } else {
                count++;
            }
        }
        return count <= 16;
    }

    private void submitNickname() {
        final String nickname = nickInput.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            showToast(R.string.input_nickname);
            return;
        }
        if (!isNicknameLengthValid(nickname)) {
            showToast(R.string.nickname_gt_sixteen_char);
            return;
        }
        // An unchanged nickname closes the page without a request and without setting a result.
        if (nickname.equals(account.getNickname())) {
            finishActi(this, 1);
            return;
        }
        progressDialog.show();
        CTMediaCloudRequest.getInstance().editAccount(account.getMemberid(), "nickname", nickname, ReplySensitive.class, new ErrorInfoSubscriber<ReplySensitive>(this) {
            @Override
            public void onSuccess(ReplySensitive sensitive) {
                progressDialog.dismiss();
                // A value of 1 means the server flagged sensitive words. The toast is shown, but
                // the page still reports success with the typed nickname.
                if (sensitive.getHasSensitive() == 1) {
                    showToast(R.string.commit_reply_success_but_sensitive_words);
                }
                Intent intent = new Intent();
                intent.putExtra("nickName", nickname);
                setResult(RESULT_OK, intent);
                finishActi(EditNickNameActivity.this, 1);
            }

            @Override
            public void onFailure(Throwable error) {
                progressDialog.dismiss();
                // Errors arrive here as a Throwable, unlike the address screen's string message,
                // and ErrorUtils turns them into a message.
                ErrorUtils.showError(activity, error);
            }
        });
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
        refreshEditButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Mirrors the title back control: with text present, the confirm dialog takes over and
            // returning true consumes the key.
            if (!TextUtils.isEmpty(nickInput.getText())) {
                confirmQuit();
                return true;
            } else {
                // With an empty field the page closes here, and the key still goes on to the
                // default handling below.
                finishActi(this, 1);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
