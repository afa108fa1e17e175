/*
 * Lets the user enter someone else's invite code, or shows who has already invited them. On start
 * it checks the login state. A logged-in user goes straight to the invite status check. Otherwise
 * the server's invite setting decides whether a login prompt is shown or the status check runs
 * anyway. The status check either fills the invited panel with the inviter's name and time or
 * reveals the input panel. Submitting a code posts it with the member id and nickname, and a
 * result that names an inviter switches to the invited panel.
 */
package com.drabetro.cloud.invite;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.cloud.helper.ButtonStateUtils;
import com.drabetro.cloud.activities.LoginCloudActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.IncheckInviteEntity;
import com.drabetro.cloud.entities.InputInviteEntity;
import com.drabetro.cloud.entities.InviteSettingEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.DialogUtils;

/**
 * 输入邀请码的页面
 */
public class InputInviteFragment extends BaseFragment implements TextWatcher {

    /**
     * Host callback used by the "invite others" button; it may stay null, in which case the button
     * does nothing.
     */
    private InviteCallback inviteListener;
    /**
     * 邀请码输入框
     */
    private EditText inviteEdit;
    /**
     * 自己的邀请码
     */
    private String myInviteCode;
    /**
     * 已经被邀请的信息
     */
    private TextView invitedMessage;
    /**
     * 邀请时间
     */
    private TextView inviteTime;
    /**
     * 未登录对应的布局
     */
    private View notLoginLayout;
    /**
     * 可输入的部分的布局
     */
    private View inputLayout;
    /**
     * 已经被邀请部分的布局
     */
    private View invitedLayout;
    /**
     * 是否需要登录后才能输入邀请码
     */
    private boolean needLogin = true;

    @Override
    protected int getLayoutId() {
        return R.layout.input_invite_others;
    }

    @Override
    protected void initView(View view) {
        inputLayout = findView(R.id.invite_input_layout);
        invitedLayout = findView(R.id.invited_layout);
        notLoginLayout = findView(R.id.invite_notlogin_layout);
        inviteEdit = (EditText) findView(R.id.et_invite);
        inviteEdit.clearFocus();
        // The fragment watches its own field, so the submit button's state follows the text.
        inviteEdit.addTextChangedListener(this);
        invitedMessage = (TextView) findView(R.id.invited_message);
        inviteTime = (TextView) findView(R.id.invite_time);
        // All three buttons are routed to onClick below, which switches on the view id.
        findView(R.id.invite_submit).setOnClickListener(this);
        findView(R.id.invite_others).setOnClickListener(this);
        findView(R.id.invite_login).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        if (AccountUtils.isLogin(currentActivity)) {
            //已经登录过了，则查看当前用户是否被邀请注册了
            checkInviteStatus();
        } else {
            //读取后台登录配置项，用来显示允许登录的布局，或者禁止登录的布局
            CTMediaCloudRequest.getInstance().requestInviteSetting(InviteSettingEntity.class,
                    new CmsSubscriber<InviteSettingEntity>(currentActivity) {
                        @Override
                        public void onSuccess(InviteSettingEntity result) {
                            handleSettingResult(result);
                        }

                        public void handleSettingResult(InviteSettingEntity result) {
                            // Only a value of exactly 1 requires login; any other value, for
                            // example 0, clears needLogin, hides the prompt and checks invite
                            // status without a login.
                            needLogin = result.getLogin() == 1;
                            if (needLogin) {
                                notLoginLayout.setVisibility(View.VISIBLE);
                            } else {
                                //不需要登录，直接输入邀请码
                                notLoginLayout.setVisibility(View.GONE);
                                checkInviteStatus();
                            }
                        }

                        // A failed settings request leaves needLogin at its initial true and runs
                        // no status check, so the layouts stay as they are.
                        @Override
                        public void onFailure(String error) {
                        }
                    });
        }
    }

    /**
     * 检查是否被邀请
     */
    private void checkInviteStatus() {
        // Queries by the current member id; the callback then picks which of the three panels is
        // visible.
        CTMediaCloudRequest.getInstance().invitedInCheck(AccountUtils.getMemberId(currentActivity),
                IncheckInviteEntity.class, new CmsSubscriber<IncheckInviteEntity>(currentActivity) {
                    @Override
                    public void onSuccess(IncheckInviteEntity result) {
                        handleCheckResult(result);
                    }

                    public void handleCheckResult(IncheckInviteEntity result) {
                        // A null result counts as not invited and goes to the input panel.
                        if (result != null && result.isInvited()) {
                            notLoginLayout.setVisibility(View.GONE);
                            inputLayout.setVisibility(View.GONE);
                            invitedLayout.setVisibility(View.VISIBLE);
                            invitedMessage.setText(formatInviterName(result.getMembername()));
                            inviteTime.setText(result.getCreated());
                        } else {
                            showInputLayout();
                        }
                    }

                    // Failures are ignored, leaving the panels unchanged.
                    @Override
                    public void onFailure(String error) {
                    }
                });
    }

    private void showInputLayout() {
        // The input panel appears only when the setting allowed input without login or the user is
        // logged in, so with needLogin at its default of true a logged-out user never sees it
        // here.
        if (!needLogin || AccountUtils.isLogin(currentActivity)) {
            notLoginLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            invitedLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_login:
                //跳转登录页面
                Intent loginIntent = new Intent(currentActivity, LoginCloudActivity.class);
                // The login screen replaces the whole host activity, not just this page.
                startActivity(loginIntent);
                currentActivity.finish();
                break;
            case R.id.invite_others:
                if (inviteListener != null) {
                    inviteListener.showMyInvite();
                }
                break;
            case R.id.invite_submit:
                // Two local checks run before any request: an empty code and the user's own code
                // are each rejected with an alert.
                String inviteCode = inviteEdit.getText().toString();
                if (TextUtils.isEmpty(inviteCode)) {
                    showAlert(getString(R.string.invite_cannot_null));
                    return;
                }
                // Until setMyInviteCode is called, myInviteCode is null, equals returns false and
                // any non-empty code passes this check.
                if (inviteCode.equals(myInviteCode)) {
                    showAlert(getString(R.string.cannot_input_yourself_invite_code));
                    return;
                }
                //提交邀请码
                CTMediaCloudRequest.getInstance().invitedInCode(inviteCode, AccountUtils.getMemberId(currentActivity),
                        AccountUtils.getNickName(currentActivity), InputInviteEntity.class,
                        new CmsSubscriber<InputInviteEntity>(currentActivity) {
                            @Override
                            public void onSuccess(InputInviteEntity result) {
                                handleInviteResult(result);
                            }

                            public void handleInviteResult(InputInviteEntity result) {
                                // Success is recognised by a non-empty inviter name; a result
                                // without one changes nothing on screen.
                                if (result != null && !TextUtils.isEmpty(result.getMembername())) {
                                    inputLayout.setVisibility(View.GONE);
                                    invitedLayout.setVisibility(View.VISIBLE);
                                    invitedMessage.setText(formatInviterName(result.getMembername()));
                                    inviteTime.setText(result.getCreated());
                                }
                            }

                            @Override
                            public void onFailure(String error) {
                                // The server's error text is shown as is in the alert.
                                showAlert(error);
                            }
                        });
                break;
        }
    }

    private void showAlert(String message) {
        // Single-button dialog with no title; its positive button only dismisses it.
        DialogUtils.getInstance(currentActivity).createAlertDialogSingleButton(null,
                message, null, new DialogUtils.OnAlertDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {
                    }
                }).show();
    }

    private String formatInviterName(String name) {
        // The resource string is used as the format pattern, with the inviter's name as its only
        // argument.
        return String.format(getResources().getString(R.string.invite_code_accepted_from), name);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Looks up the submit button on every text change and marks it active exactly when the
        // field is non-empty.
        TextView inviteCommit = (TextView) findView(R.id.invite_submit);
        ButtonStateUtils.setActiveState(currentActivity, inviteCommit,
                !TextUtils.isEmpty(inviteEdit.getText()));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 设置自己的邀请码，用于防止输入自己的邀请码
     */
    public void setMyInviteCode(String inviteCode) {
        // Used only for the comparison in onClick; the activity sets it when MyInviteFragment
        // reports the user's code.
        this.myInviteCode = inviteCode;
    }

    public void setInviteListener(InviteCallback listener) {
        this.inviteListener = listener;
    }
}
