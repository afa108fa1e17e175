/*
 * Collects the user's real name and identity number as a step of identity verification. The next
 * button is enabled and recolored only while both fields hold non-blank text. A click checks both
 * values with StringUtils, sends them with addRealNameAndIdentityNum for the signed-in member, and
 * on success opens the ID card photo upload screen. This page stays open behind that screen and
 * closes itself when an AccountEntity event reaches afterVerified through EventBus. The title's
 * right control opens a help page built from the account's certificate HTML.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 编辑实名认证页面
 */
public class EditVerifiedActivity extends BaseActivity {

    private TextView rightTextView;
    private EditText realNameInput, identityNumberInput;
    private Button nextButton;
    private AccountEntity account;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The account is read from AccountUtils rather than from the launching intent, and it
        // supplies the help page HTML.
        account = AccountUtils.getAccountEntity(this);
        // Registers afterVerified as the handler for posted AccountEntity events; onDestroy
        // unregisters it so the bus stops holding this activity.
        EventBus.getDefault().register(this, "afterVerified", AccountEntity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event's contents are ignored, so any AccountEntity event closes this page.
     */
    public void afterVerified(AccountEntity account) {
        finish();
    }

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.Verified);
        rightTextView = (TextView) findView(R.id.title_right);
        rightTextView.setOnClickListener(this);
        BgTool.setTextColorAndIcon(this, rightTextView, R.string.text_icon_common_problem, R.color.color_ffffff, true);
        realNameInput = (EditText) findView(R.id.input_real_name);
        identityNumberInput = (EditText) findView(R.id.input_identity_number);
        nextButton = (Button) findView(R.id.next_step);
    }

    @Override
    protected void afterViewInit() {
        // Uses the fields assigned in initView, so it depends on initView having run first.
        realNameInput.addTextChangedListener(inputWatcher);
        identityNumberInput.addTextChangedListener(inputWatcher);
        nextButton.setOnClickListener(this);
    }

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads both fields on every change, whichever one fired, so one watcher serves both
            // inputs.
            String realName = realNameInput.getText().toString().trim();
            String identityNumber = identityNumberInput.getText().toString().trim();
            if (!StringUtils.isEmpty(realName) && !StringUtils.isEmpty(identityNumber)) {
                // When both trimmed values are non-blank, the button is enabled and its background
                // is painted with the active color; a blank field disables it with the grey color.
                // The cast assumes the layout gives the button a GradientDrawable background.
                nextButton.setEnabled(true);
                ((GradientDrawable)nextButton.getBackground()).setColor(getResources().getColor(R.color.color_c80505));
            } else {
                nextButton.setEnabled(false);
                ((GradientDrawable)nextButton.getBackground()).setColor(getResources().getColor(R.color.color_bdbdbd));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                Intent intent = new Intent(this, LinkActivity.class);
                intent.putExtra("isShareVisi", false);
                // The help page shows HTML from the account read in initData, with sharing hidden.
                intent.putExtra("html", account.getCert_html());
                intent.putExtra("title",getResources().getString(R.string.verified_common_problem));
                startActivity(intent);
                break;
            case R.id.next_step:
                final String realName = realNameInput.getText().toString().trim();
                final String identityNumber = identityNumberInput.getText().toString().trim();
                // Format checks run only on submit; the watcher above checks just for non-blank
                // text.
                if (!StringUtils.isName(realName)) {
                    ToastUtils.show(activity, getResources().getString(R.string.input_correct_real_name));
                    return;
                }
                if (!StringUtils.isIdentityNumber(identityNumber)) {
                    ToastUtils.show(activity, getResources().getString(R.string.input_correct_identity_number));
                    return;
                }
                // The member id is read from AccountUtils at click time rather than from the
                // stored account.
                String memberId = AccountUtils.getMemberId(activity);
                CTMediaCloudRequest.getInstance().addRealNameAndIdentityNum(memberId,realName,identityNumber,new CmsSubscriber(activity) {
                    @Override
                    public void onSuccess(Object o) {
                        // This page is left open here and finishes later through afterVerified.
                        startActivity(new Intent(activity,UploadIDCardPhotoActivity.class));
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.show(activity,message);
                    }
                });

                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_edit_verified_text;
    }

}
