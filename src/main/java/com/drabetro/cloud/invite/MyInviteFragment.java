/*
 * Shows the invite screen in one of three forms, chosen once in onCreate from the saved account: a
 * prompt to log in, a prompt to bind a phone number, or, for a logged-in account with a mobile
 * number, the user's invite code. loginState picks both the layout in getLayoutId and the branch
 * in initView, so onCreate must have set it before either runs. In the bound state initView shows
 * a progress dialog and requests the code. The success path fills in the code text and QR image,
 * passes the code to an optional InviteCallback and builds a share model for the bottom view,
 * whose share button then sends it.
 */
package com.drabetro.cloud.invite;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.helper.ButtonStateUtils;
import com.drabetro.cloud.activities.BoundMobileActivity;
import com.drabetro.cloud.activities.LoginCloudActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.MyInviteEntity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的邀请
 */

public class MyInviteFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Created and shown only in state 2; dismissProgress allows for it being null in the other
     * states.
     */
    private Dialog progressDialog;
    /**
     * Taken from the NewsDetailEntity argument; stays null when there are no arguments or no
     * entity, and is copied into the share model by shareInvite.
     */
    private String shareImage;
    /**
     * 1 means logged in without a mobile number, 2 logged in with one, 3 not logged in; any other
     * value, including the initial 0, falls to the invite_input layout.
     */
    private int loginState;
    private OldNewsDetailBottomView bottomView;
    /**
     * Optional receiver of the invite code; it is only told if set before the code request
     * succeeds.
     */
    private InviteCallback inviteCodeListener;
    /**
     * Set only when logged in, and passed to the bind-phone screen in state 1.
     */
    private AccountEntity accountEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null or empty mobile counts as unbound, so a logged-in account without a number gets
        // state 1.
        if (AccountUtils.isLogin(currentActivity)) {
            accountEntity = AccountUtils.getAccountEntity(currentActivity);
            if (TextUtils.isEmpty(accountEntity.getMobile())) {
                loginState = 1;
            } else {
                loginState = 2;
            }
        } else {
            loginState = 3;
        }
    }

    @Override
    protected int getLayoutId() {
        int layoutId;
        // States 1 and 3 share the invite_input layout and differ only in the image, text and
        // button target that initView sets; only state 2 uses invite_code.
        switch (loginState) {
            case 1://已登录未绑定手机号
                layoutId = R.layout.invite_input;
                break;
            case 2://已绑定手机号状态
                layoutId = R.layout.invite_code;
                break;
            case 3://未登录
                layoutId = R.layout.invite_input;
                break;
            default:
                layoutId = R.layout.invite_input;
                break;
        }
        return layoutId;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            NewsDetailEntity entity = (NewsDetailEntity) getArguments().getSerializable("entity");
            if (entity != null) {
                shareImage = entity.getShare_image();
            }
        }

    }

    @Override
    protected void initView(View rootView) {
        // Hides any soft keyboard that is still open, using the root view's window token.
        InputMethodManager imm = (InputMethodManager) (currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        // Looked up in every state, but only used by the share button and shareInvite in state 2.
        bottomView = (OldNewsDetailBottomView) findView(R.id.newsdetail_bottom_layout);

        switch (loginState) {
            case 1: {
                findView(R.id.invite_image).setBackgroundResource(R.drawable.invite_phone);
                ((TextView) findView(R.id.invite_text)).setText(R.string.bind_phone);
                TextView invite_login = (TextView) findView(R.id.invite_login);
                invite_login.setText(R.string.gobackbind);
                // Opens the phone-binding screen with the current account, then finishes the host
                // activity; loginState is only computed in onCreate, so this screen would
                // otherwise keep its unbound form.
                invite_login.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(currentActivity, BoundMobileActivity.class);
                        intent.putExtra("accountEntity", accountEntity);
                        startActivity(intent);
                        AnimationUtil.setActivityAnimation(currentActivity, 0);
                        currentActivity.finish();
                    }
                });
                break;
            }
            case 2:
                ((TextView) findView(R.id.invite_download_message)).setText(String.format(getString(R.string.invite_my), getString(R.string.app_name)));
                final TextView invite_frind = (TextView) findView(R.id.invite_frind);
                // Marks the invite-friend button as active before its click handler is attached.
                ButtonStateUtils.setActiveState(currentActivity, invite_frind, true);
                invite_frind.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shares whatever shareInvite last bound; until the code request succeeds,
                        // this fragment has bound no invite details to the bottom view.
                        bottomView.share();
                    }
                });

                // The dialog is closed through dismissProgress on both success and failure.
                progressDialog = DialogUtils.getInstance(currentActivity).createProgressDialog("");
                progressDialog.show();

                // Requests the invite code for the current member id, with the response parsed
                // into MyInviteEntity.
                CTMediaCloudRequest.getInstance().myInvitedCode(AccountUtils.getMemberId(currentActivity), MyInviteEntity.class,
                        new CmsSubscriber<MyInviteEntity>(currentActivity) {
                            @Override
                            public void onSuccess(MyInviteEntity info) {
                                showInvite(info);
                            }

                            // Order: set the code text, notify the listener, show and load the QR
                            // image, bind the share model, then close the dialog.
                            public void showInvite(MyInviteEntity inviteEntity) {
                                ((TextView) findView(R.id.invite_code)).setText(inviteEntity.getCode());
                                if (inviteCodeListener != null) {
                                    inviteCodeListener.onInviteCode(inviteEntity.getCode());
                                }
                                ImageView imageView = (ImageView) findView(R.id.invite_code_image);
                                imageView.setVisibility(View.VISIBLE);
                                String qrCode = inviteEntity.getQrcode();
                                // The image view is made visible first, then the QR image is
                                // loaded from the returned URL.
                                ImageLoader.getInstance().displayImage(qrCode, imageView, ImageOptionsUtils.getListOptions(4));
                                shareInvite(inviteEntity);
                                dismissProgress();
                            }

                            // On failure only a generic load-failure toast is shown; the code text
                            // and QR image stay as the layout left them.
                            @Override
                            public void onFailure(String message) {
                                dismissProgress();
                                ToastUtils.show(currentActivity, currentActivity.getResources().getString(R.string.load_fail_null));
                            }
                        });
                break;

            case 3:
                findView(R.id.invite_image).setBackgroundResource(R.drawable.invite_not_login);
                ((TextView) findView(R.id.invite_text)).setText(R.string.notlogin_please);
                TextView invite_login = (TextView) findView(R.id.invite_login);
                invite_login.setText(R.string.gobacklogin);
                invite_login.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the user to login and finishes the host activity, like the
                        // bind-phone branch does.
                        Intent intent = new Intent(currentActivity, LoginCloudActivity.class);
                        currentActivity.startActivity(intent);
                        currentActivity.finish();
                    }
                });
                break;

        }
    }

    @Override
    protected void afterViewInit() {
    }

    /**
     * Dismisses only while the host activity exists and is not finishing; progressDialog stays
     * null in states 1 and 3.
     */
    private void dismissProgress() {
        if (progressDialog != null && currentActivity != null && !currentActivity.isFinishing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Maps the server's invite title, URL and description, plus the argument's share image, into a
     * NewsDetailEntity so the news bottom view can share the invite the way it shares an article.
     */
    private void shareInvite(MyInviteEntity inviteEntity) {
        String inviteUrl = inviteEntity.getInviteurl();
        String inviteDesc = inviteEntity.getInvitedesc();
        String inviteTitle = inviteEntity.getInvitetitle();
        NewsDetailEntity detailModel = new NewsDetailEntity();
        detailModel.setTitle(inviteTitle);
        detailModel.setShare_url(inviteUrl);
        detailModel.setSummary(inviteDesc);
        detailModel.setShare_image(shareImage);
        // Shares are counted under the invite module's app id.
        detailModel.appId = 10016;
        // Binds with null as the first argument and the invite_input_rl view as the third; the
        // state-2 share button relies on this call having run.
        bottomView.bindDetail(null, detailModel, findView(R.id.invite_input_rl));
    }


    /**
     * Set this before the code request returns; a listener set later is never called with a code
     * that is already on screen.
     */
    public void setInviteCodeListener(InviteCallback callback) {
        this.inviteCodeListener = callback;
    }

    /**
     * Clicks are handled by the inline listeners attached in initView, so this method does
     * nothing.
     */
    @Override
    public void onClick(View v) {
    }

}
