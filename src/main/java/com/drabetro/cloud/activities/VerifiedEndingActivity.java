/*
 * Shows how far real-name verification has got for the signed-in account. It picks one of three
 * panels: submitted, rejected with a reason, or verified with a masked ID number. initData loads
 * the account and reads whether the caller is the handheld ID card upload step. After initView has
 * looked up the views, afterViewInit uses both values to pick the panel. The buttons post the
 * account on EventBus, and since this activity registers afterVerified for AccountEntity events,
 * each such post also finishes this screen.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.utils.DrawableUtils;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;

import de.greenrobot.event.EventBus;

/**
 * 实名认证结束界面
 */
public class VerifiedEndingActivity extends BaseActivity {
    private ImageView avatarView;
    private Button reCertificationButton;
    private AccountEntity accountEntity;
    private TextView realNameText;
    private TextView identityNumText;
    private Button submittedButton;
    private TextView notPassNoticeText;
    private RelativeLayout verifiedLayout;
    private LinearLayout notPassLayout, submittedLayout;
    private TextView backIconView;
    /**
     * Read from the intent extra; when true, the submitted panel is shown without looking at the
     * account's cert state.
     */
    private boolean fromUploadActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_verified_ending;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        accountEntity = AccountUtils.getAccountEntity(this);
        // Registers afterVerified by name for AccountEntity events; the unregister in onDestroy
        // has to stay, or the bus would keep a reference to the finished activity.
        EventBus.getDefault().register(this, "afterVerified", AccountEntity.class);
        if (getIntent() != null) {
            fromUploadActivity = getIntent().getBooleanExtra("isFromUploadHandheldIDCardActivity", false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this for any posted AccountEntity, including the ones this screen posts
     * itself from onClick; the entity is ignored and the screen just closes.
     */
    public void afterVerified(AccountEntity accountEntity) {
        finish();
    }

    @Override
    protected void initView() {
        TitleView verifiedTitleView = (TitleView) findView(R.id.title_view);
        verifiedTitleView.setTitle(R.string.Verified);
        backIconView = (TextView) findView(R.id.title_right);
        backIconView.setOnClickListener(this);
        backIconView.setVisibility(View.VISIBLE);
        BgTool.setTextColorAndIcon(this, backIconView,R.string.txicon_top_back_48);
        notPassLayout = (LinearLayout) findView(R.id.ll_not_pass);
        notPassNoticeText = (TextView) findView(R.id.not_pass_verified_notice);
        reCertificationButton = (Button) findView(R.id.re_certification);
        // Each background is cast to GradientDrawable so it can be tinted with the theme color, so
        // the layout must give these buttons shape backgrounds or the cast fails.
        GradientDrawable reCertificationShape = (GradientDrawable) reCertificationButton.getBackground();
        DrawableUtils.setGradientColor(reCertificationShape, ActivityUtils.getThemeColor(this));
        submittedLayout = (LinearLayout) findView(R.id.ll_submitted);
        submittedButton = (Button) findView(R.id.submitted);
        GradientDrawable submittedShape = (GradientDrawable) submittedButton.getBackground();
        DrawableUtils.setGradientColor(submittedShape, ActivityUtils.getThemeColor(this));
        verifiedLayout = (RelativeLayout) findView(R.id.rl_verified);
        avatarView = (ImageView) findView(R.id.avatar);
        realNameText = (TextView) findView(R.id.real_name);
        identityNumText = (TextView) findView(R.id.identity_num);
    }

    @Override
    protected void afterViewInit() {
        // If the account is null and the caller is not the upload step, no panel is made visible
        // at all.
        if (fromUploadActivity) {
            submittedLayout.setVisibility(View.VISIBLE);
            submittedButton.setOnClickListener(this);
        } else {
            if (accountEntity != null) {
                // Cert state -1 shows the rejection with its reason and 1 shows the verified
                // details; any other value, for example 0, falls to default and shows the
                // submitted panel, and default sitting before case 1 does not change which case
                // matches.
                switch (accountEntity.getCert_state()) {
                    case -1:
                        notPassLayout.setVisibility(View.VISIBLE);
                        notPassNoticeText.setText(String.format(getResources().getString(R.string.not_pass_verified_notice), accountEntity.getMember_reject_reason()));
                        reCertificationButton.setOnClickListener(this);
                        break;
                    default:
                        submittedLayout.setVisibility(View.VISIBLE);
                        submittedButton.setOnClickListener(this);
                        break;
                    case 1:
                        verifiedLayout.setVisibility(View.VISIBLE);
                        submittedButton.setOnClickListener(this);
                        imageLoader.displayImage(accountEntity.getThumb(), avatarView);
                        realNameText.setText(accountEntity.getTruename());
                        // Keeps the first character and everything from index 15 on, with 13
                        // asterisks between, so 110101199001011234 becomes 1 followed by 13
                        // asterisks and then 234.
                        String formatIdentityNum = accountEntity.getId_card_number().substring(0, 1) + "*************" + accountEntity.getId_card_number().substring(15);
                        identityNumText.setText(formatIdentityNum);
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.re_certification:
                // The post reaches afterVerified, so this screen finishes as EditVerifiedActivity
                // opens.
                EventBus.getDefault().post(accountEntity);
                Intent intent = new Intent(this, EditVerifiedActivity.class);
                startActivity(intent);
                break;
            case R.id.submitted:
                EventBus.getDefault().post(accountEntity);
                break;
            case R.id.title_right:
                // With no account there is no cert HTML to show, so the click does nothing.
                if (accountEntity == null) {
                    break;
                }
                Intent toNetIntent = new Intent(this, LinkActivity.class);
                toNetIntent.putExtra("isShareVisi", false);
                toNetIntent.putExtra("html", accountEntity.getCert_html());
                toNetIntent.putExtra("title", getResources().getString(R.string.verified_common_problem));
                startActivity(toNetIntent);
                break;
        }
    }
}
