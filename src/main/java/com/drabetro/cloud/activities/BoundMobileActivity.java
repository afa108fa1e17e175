/*
 * Wires the base class's code flow to the bind-mobile requests. The get-code button runs the
 * inherited requestVerificationCode, which ends in requestSmsCode here. The bind button checks
 * both fields before calling bindMobile. Both requests use the member id of the account read in
 * initData, and the handler and progress dialog the base class relies on are also made there, so
 * initData must run before any tap. On success the stored account and the caller get the number;
 * on failure the server's message is shown and the screen stays open.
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

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.BaseMemberEntity;
import com.drabetro.cloud.entities.VerificationCodeEntity;
import com.drabetro.cloud.helper.ButtonStateUtils;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;

/**
 * Binds a mobile number to the account passed as "accountEntity": an SMS code is sent to the
 * number (after the picture check when the server asks for one) and the number is bound with it.
 * The stored account then carries the number, and the screen returns it under "mobile" with
 * RESULT_OK.
 */
public class BoundMobileActivity extends BaseVerificationCodeActivity {

    private Button boundButton;
    private AccountEntity account;

    /**
     * Dispatches the two buttons registered in initView. The get-code button goes through the base
     * class's phone check and picture check before requestSmsCode is reached.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.boundmobile_get_verification_code:
                requestVerificationCode();
                break;
            case R.id.boundmobile_bound:
                attemptBindMobile();
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Every caller passes the signed-in account.
        account = (AccountEntity) getIntent().getSerializableExtra("accountEntity");
        // The base class posts its countdown ticks on this handler and clears it in onDestroy, so
        // it must exist before a code is asked for.
        handler = new Handler();
        // Shared with the base class, which shows and dismisses it around the code request.
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
    }

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.bound_mobile);

        phoneEdit = (EditText) findView(R.id.boundmobile_phonenum);
        phoneEdit.addTextChangedListener(this);
        phoneEdit.setOnFocusChangeListener(this);
        // The base class's onFocusChange reads this tag as the id of the underline view, so each
        // field needs its tag before it can gain focus.
        phoneEdit.setTag(R.id.boundmobile_phonenum_line);

        codeEdit = (EditText) findView(R.id.boundmobile_verification_code);
        codeEdit.addTextChangedListener(this);
        codeEdit.setOnFocusChangeListener(this);
        codeEdit.setTag(R.id.boundmobile_verification_code_line);

        getCodeButton = (TextView) findView(R.id.boundmobile_get_verification_code);
        getCodeButton.setOnClickListener(this);
        boundButton = (Button) findView(R.id.boundmobile_bound);
        boundButton.setOnClickListener(this);
        // Sets the bind button's look for the empty fields at start; after that, each text change
        // calls this again through the base class.
        updateButtonState();
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    protected void updateButtonState() {
        // Active only when both fields hold text; the phone format is checked only on tap, in
        // attemptBindMobile.
        ButtonStateUtils.setActiveState(this, boundButton,
                !TextUtils.isEmpty(phoneEdit.getText()) && !TextUtils.isEmpty(codeEdit.getText()));
    }

    @Override
    protected void requestSmsCode(String phone, String captcha) {
        // Unlike the registration screen's code request, this one carries the member id of the
        // account being bound.
        CTMediaCloudRequest.getInstance().bindSms(account.getMemberid(), phone, captcha, VerificationCodeEntity.class,
                createSmsCodeSubscriber());
    }

    private void attemptBindMobile() {
        // Final so the success callback can store and return the same trimmed number that was sent
        // to the server.
        final String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        // Same checks and toasts as before the code request; a number that fails them stops here
        // without any request.
        if (!checkPhone(phone)) {
            return;
        }
        // The code's format is not checked locally; any non-empty text is sent and the server
        // decides.
        if (StringUtils.isEmpty(code)) {
            showToast(R.string.input_verificationcode);
            return;
        }
        progressDialog.show();
        CTMediaCloudRequest.getInstance().bindMobile(account.getMemberid(), phone, code, BaseMemberEntity.class,
                new CmsSubscriber<BaseMemberEntity>(this) {
                    @Override
                    public void onSuccess(BaseMemberEntity result) {
                        progressDialog.dismiss();
                        showToast(R.string.bound_mobile_success);
                        // The stored account carries the number from now on, for the screens that
                        // read it again on return.
                        AccountEntity stored = AccountUtils.getAccountEntity(BoundMobileActivity.this);
                        // When nothing is stored, the update is skipped, but the number is still
                        // returned to the caller.
                        if (stored != null) {
                            stored.setMobile(phone);
                            AccountUtils.setAccountEntity(BoundMobileActivity.this, stored);
                        }
                        Intent intent = new Intent();
                        intent.putExtra("mobile", phone);
                        setResult(RESULT_OK, intent);
                        finishActi(BoundMobileActivity.this, 1);
                    }

                    @Override
                    public void onFailure(String message) {
                        // The screen stays open with both fields as typed, so the user can correct
                        // the code and tap again.
                        progressDialog.dismiss();
                        showToast(message);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_boundmobile;
    }
}
