/*
 * Binds an email address to the signed-in member, whose account arrives in the "accountEntity"
 * extra. The bind button is active only while the field has text, and the field's underline
 * highlights on focus. attemptBindEmail validates the address and sends the request; on success it
 * opens BoundEmailResultActivity with request code 700. When that screen returns RESULT_OK, this
 * one hands the trimmed email back to its caller and closes.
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
import com.drabetro.cloud.entities.FindPasswordEntity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;

public class BoundEmailActivity extends BaseActivity implements
        View.OnFocusChangeListener, TextWatcher {

    private EditText emailEdit;
    private Button boundButton;
    private Dialog progressDialog;
    private AccountEntity account;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {

            case R.id.boundemail_bound:
                attemptBindEmail();
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // attemptBindEmail reads the current email and member id from this entity, so the extra
        // must be supplied.
        account = (AccountEntity) getIntent().getSerializableExtra("accountEntity");
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
    }

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.boundemail);

        emailEdit = (EditText) findView(R.id.boundemail_email);
        emailEdit.setOnFocusChangeListener(this);
        emailEdit.addTextChangedListener(this);
        // The tag holds the id of the underline view; updateFocusLine reads it back to find which
        // line to highlight.
        emailEdit.setTag(R.id.boundemail_email_line);
        boundButton = (Button) findView(R.id.boundemail_bound);
        boundButton.setOnClickListener(this);
        // Called once here so the button starts in the state that matches the field; later calls
        // come from onTextChanged.
        updateButtonState();
    }

    @Override
    protected void afterViewInit() {
    }

    private void updateButtonState() {
        // Checks the raw text, so spaces alone activate the button; attemptBindEmail trims the
        // input and then rejects it as empty.
        ButtonStateUtils.setActiveState(this, boundButton, !TextUtils.isEmpty(emailEdit.getText()));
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
        updateFocusLine(v, hasFocus);
    }

    private void updateFocusLine(View v, boolean hasFocus) {
        // The cast relies on the tag set in initView; only emailEdit registers this focus
        // listener.
        View line = findViewById((Integer) v.getTag());
        ButtonStateUtils.setActiveState(this, line, hasFocus);
    }

    private void attemptBindEmail() {
        String email = emailEdit.getText().toString().trim();

        if (TextUtils.isEmpty(email)) {
            showToast(R.string.input_email);
            return;
        }

        if (!StringUtils.isEmail(email)) {
            showToast(R.string.input_valid_email);
            return;
        }

        // Submitting the address that is already bound closes the screen without making a network
        // call.
        if (email.equals(account.getEmail())) {
            finishActi(this, 1);
            return;
        }

        // Both callbacks dismiss the dialog, so it closes whether the bind succeeds or fails.
        progressDialog.show();
        CTMediaCloudRequest.getInstance().bindEmail(account.getMemberid(),
                email, FindPasswordEntity.class, new CmsSubscriber(this) {

                    @Override
                    public void onSuccess(Object object) {
                        handleBindSuccess((FindPasswordEntity) object);
                    }

                    @Override
                    public void onFailure(String msg) {
                        progressDialog.dismiss();
                        showToast(msg);
                    }

                    public void handleBindSuccess(FindPasswordEntity entity) {
                        progressDialog.dismiss();
                        Intent intent = new Intent(BoundEmailActivity.this,
                                BoundEmailResultActivity.class);
                        intent.putExtra("account", email);
                        intent.putExtra("title", getString(R.string.boundemail));
                        // onActivityResult checks for 700. BoundEmailResultActivity sets RESULT_OK
                        // whenever it finishes, so leaving it by any path completes this flow.
                        startActivityForResult(intent, 700);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 700) {
            Intent intent = new Intent();
            // The field is read again here and trimmed, matching the value that was sent.
            intent.putExtra("email", emailEdit.getText().toString().trim());
            setResult(RESULT_OK, intent);
            finishActi(this, 1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_boundemail;
    }

}
