/*
 * Entry screen for the user's own consultation area: it shows the stored account's avatar and
 * nickname under a fixed title and links to two sub-screens. View fields are filled by
 * ButterKnife.bind in initData, and initView reads them, so the binding must happen before
 * initView. The account is read at the same point, and when it is null the profile header keeps
 * its layout defaults. Clicks on the back icon and the two rows reach onViewClicked through the
 * bindings.
 */
package com.drabetro.cloud.consult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.views.RoundImageView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;

public class MyConsultPoliticsActivity extends BaseActivity {


    @BindView(R.id.ll_my_attention)
    LinearLayout llMyAttention;
    @BindView(R.id.ll_politics_info)
    LinearLayout llPoliticsInfo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_left_icon)
    TextView tvLeftIcon;
    @BindView(R.id.iv_user_icon)
    RoundImageView ivUserIcon;
    @BindView(R.id.tv_right_one)
    TextView tvRightOne;
    @BindView(R.id.tv_right_two)
    TextView tvRightTwo;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;

    /**
     * When this is null, initView skips the avatar and name.
     */
    private AccountEntity accountEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_my_consult_politics;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Fills every @BindView field and attaches the @OnClick handler; the views used in
        // initView depend on this call.
        ButterKnife.bind(this);
        accountEntity = AccountUtils.getAccountEntity(this);
    }

    @Override
    protected void initView() {

        tvTitle.setText("我的问政");

        StatusBarHelper.setStatusBarColor(this, -1, true);
        BgTool.setTextColorAndIcon(this, tvLeftIcon, R.string.text_icon_back, R.color.color_000000, true);
        // Both rows get the same scroll-right icon, drawn with the text-icon font.
        BgTool.setTextColorAndIcon(this, tvRightOne, R.string.text_icon_scroll_right);
        BgTool.setTextColorAndIcon(this, tvRightTwo, R.string.text_icon_scroll_right);

        if (accountEntity != null) {
            Glide.with(this).load(accountEntity.getThumb()).into(ivUserIcon);
            tvUserName.setText(accountEntity.getNickname());
        }

    }

    @Override
    protected void afterViewInit() {


    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Each id opens one screen or closes this one; any other view id is ignored.
     */
    @OnClick({R.id.tv_left_icon, R.id.ll_politics_info, R.id.ll_my_attention})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left_icon:
                finishActi(this, 1);
                break;
            case R.id.ll_politics_info:
                startActivity(new Intent(this, MyConsultPoliticsInfoActivity.class));
                break;
            case R.id.ll_my_attention:
                startActivity(new Intent(this, MyConsultPoliticsAttentionActivity.class));
                break;
        }
    }
}
