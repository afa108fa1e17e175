/*
 * Lets the user change the account address. The screen takes an AccountEntity from the launching
 * intent's "accountEntity" extra and keeps the edit button's active look in step with whether the
 * input holds any text. On submit it sends the trimmed address to the server with editAccount
 * under the field name "address". A successful edit returns RESULT_OK with the new value in the
 * "address" extra, while an unchanged value closes the page without a request. The input's tag
 * holds the id of its underline view, which the focus listener lights up while the field has
 * focus.
 */
package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.content.Intent;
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
import com.cmstopcloud.librarys.utils.StringUtils;

/**
 * 编辑地址页面
 */
public class EditAddressActivity extends BaseActivity implements TextWatcher, View.OnFocusChangeListener {
    /**
     * 帐号信息实体
     */
    private AccountEntity account;
    /**
     * 地址输入框
     */
    private EditText addressInput;
    /**
     * 编辑按钮
     */
    private Button editButton;
    /**
     * 弹框
     */
    private Dialog progressDialog;

    @Override
    protected void afterViewInit() {}

    @Override
    protected int getLayoutId() {
        return R.layout.aty_editaddress;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        account = (AccountEntity) getIntent().getSerializableExtra("accountEntity");
        // Created once here and reused for every submit; it is shown before the request and
        // dismissed in both callbacks.
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
    }

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.edit_address);
        addressInput = (EditText) findView(R.id.editaddress_address);
        addressInput.setOnFocusChangeListener(this);
        addressInput.addTextChangedListener(this);
        // updateFocusLine casts this tag to Integer and looks up that view, so the tag must be set
        // before the field can gain focus.
        addressInput.setTag(R.id.editaccount_address_line);
        editButton = (Button) findView(R.id.editaddress_edit);
        editButton.setOnClickListener(this);
        // Sets the button's starting look, so an empty field starts with an inactive button.
        refreshEditButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editaddress_edit:
                submitAddress();
                break;
        }
    }

    private void submitAddress() {
        final String address = addressInput.getText().toString().trim();
        // The button is enabled by raw text, so whitespace-only input reaches this point and is
        // stopped by the trimmed check; for example, "   " trims to "".
        if (StringUtils.isEmpty(address)) {
            showToast(R.string.input_address);
            return;
        }
        // If the address matches the stored one, the page closes without a network call and
        // without setResult, so the caller gets no new value.
        if (address.equals(account.getAddress())) {
            finishActi(this, 1);
            return;
        }
        progressDialog.show();
        CTMediaCloudRequest.getInstance().editAccount(account.getMemberid(), "address", address, BaseMemberEntity.class, new CmsSubscriber<BaseMemberEntity>(this) {
            @Override
            public void onSuccess(BaseMemberEntity baseMemberEntity) {
                progressDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("address", address);
                // The caller reads the edited address from the "address" extra of this result.
                setResult(RESULT_OK, intent);
                finishActi(EditAddressActivity.this, 1);
            }

            @Override
            public void onFailure(String data) {
                progressDialog.dismiss();
                // On failure the page stays open for a retry, and the server's message is shown as
                // it is.
                showToast(data);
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
    /**
     * 是否可以用编辑状态更改编辑按钮
     */
    private void refreshEditButton() {
        // Checks the untrimmed text, so any character, even a space, makes the button active.
        boolean canEdit = !TextUtils.isEmpty(addressInput.getText());
        ButtonStateUtils.setActiveState(this, editButton, canEdit);
    }

    private void updateFocusLine(View v, boolean hasFocus) {
        int line = (Integer) v.getTag();
        View view = findViewById(line);
        ButtonStateUtils.setActiveState(this, view, hasFocus);
    }
}
