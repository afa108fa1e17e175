/*
 * Shows a two-page pager for the account id taken from the launching intent, kept in step with a
 * two-tab header, plus an ask button that opens the question editor. Page 0 is a
 * PlatformHomeQaFragment and page 1 is a PlatformQaAnswerFragment that is told whether a member is
 * logged in. Asking needs a login: without one, a dialog starts the login screen, and the login
 * result comes back through EventBus to onUpdateUI, which then opens the editor. Returning from
 * the editor, or a successful login of the other type, refreshes the answer page. The EventBus
 * registration made in initData is removed in onDestroy.
 */
package com.drabetro.cloud.officialaccount.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.adapters.LazyFragmentPagerAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.consult.view.FiveConsultTabView;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.officialaccount.fragment.PlatformHomeQaFragment;
import com.drabetro.cloud.officialaccount.fragment.PlatformQaAnswerFragment;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台问答首页
 */
public class PlatformQaHomeActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, FiveConsultTabView.OnChangeTabListener {
    /**
     * Read from the "accountid" extra and passed to both fragments and to the editor; a null or
     * empty value makes the ask button do nothing.
     */
    private String accountId;
    private FiveConsultTabView consultTabView;
    private List<BaseFragment> fragments;
    private ViewPager viewPager;
    private PlatformQaAnswerFragment answerFragment;
    private TextView askButton;
    private TextView backButton;
    /**
     * Set once a login started from the ask dialog succeeds; from then on every onResume refreshes
     * the answer page.
     */
    private boolean needsRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_platform_qa_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        accountId = getIntent().getStringExtra("accountid");
        // 登录结果通过 onUpdateUI 回调（按方法名注册）
        EventBus.getDefault().register(this, "onUpdateUI", LoginAccountEntity.class);
        // The order of adding fixes the page indices: the home fragment is page 0 and the answer
        // fragment is page 1, which onTabSelected and onPageSelected rely on.
        fragments = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putString("accountid", accountId);
        PlatformHomeQaFragment homeFragment = new PlatformHomeQaFragment();
        homeFragment.setArguments(bundle);
        fragments.add(homeFragment);

        answerFragment = new PlatformQaAnswerFragment();
        // The same Bundle instance was already handed to the home fragment. isLogin records
        // whether a member id was stored at the moment this screen was created.
        bundle.putBoolean("isLogin", isLoggedIn());
        answerFragment.setArguments(bundle);
        fragments.add(answerFragment);
    }

    /**
     * Called by name through the EventBus registration in initData, and failed logins are ignored.
     * PLATFORMHOMEPUTQA is the type that showLoginDialog starts with, so that case resumes the ask
     * flow and marks the answer page for a refresh on the next onResume.
     */
    public void onUpdateUI(final LoginAccountEntity loginAccountEntity) {
        if (loginAccountEntity.isSuccess) {
            if (loginAccountEntity.loginType == LoginType.PLATFORMHOMEMYQA) {
                answerFragment.refresh();
            } else if (loginAccountEntity.loginType == LoginType.PLATFORMHOMEPUTQA) {
                needsRefresh = true;
                startAskActivity();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // answerFragment is created in initData, so the null check only matters for calls made
        // before initData runs.
        if (needsRefresh && answerFragment != null) {
            answerFragment.refresh();
        }
    }

    @Override
    protected void initView() {
        consultTabView = (FiveConsultTabView) findView(R.id.tab_view);
        consultTabView.setTabTextsRes(R.string.answer_and_response, R.string.platfom_qa_about_me, 0);
        consultTabView.setOnChangeTabListener(this);
        backButton = (TextView) findView(R.id.tv_back);
        BgTool.setTextColorAndIcon(this, backButton, R.string.text_icon_back, R.color.color_333333, true);
        askButton = (TextView) findView(R.id.tv_ask_question);
        askButton.setTextSize(15.0F);
        askButton.setTextColor(ActivityUtils.getThemeColor(this));
        askButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        viewPager = (ViewPager) findView(R.id.home_qa_viewpager);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void afterViewInit() {
        // The adapter reads the fragments list built in initData, so initData must run before
        // this. getCount reports 0 pages while the list is null.
        viewPager.setAdapter(new LazyFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments != null ? fragments.get(position) : null;
            }

            @Override
            public int getCount() {
                return fragments != null ? fragments.size() : 0;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finishActi(this, 1);
                break;
            case R.id.tv_ask_question:
                // Without an account id there is no account to ask, so the click is ignored.
                if (accountId == null || accountId.length() == 0) {
                    return;
                }
                if (isLoggedIn()) {
                    startAskActivity();
                } else {
                    showLoginDialog();
                }
                break;
        }
    }

    private void startAskActivity() {
        Intent intent = new Intent(PlatformQaHomeActivity.this, PlatformQaEditActivity.class);
        intent.putExtra("accountid", accountId);
        intent.putExtra("type", "ASK");
        // Request code 0 is the value onActivityResult checks before it refreshes the answer page.
        startActivityForResult(intent, 0);
        AnimationUtil.setActivityAnimation(PlatformQaHomeActivity.this, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The refresh runs whatever the result code is, so leaving the editor without sending also
        // reloads the answer page.
        if (requestCode == 0 && answerFragment != null) {
            answerFragment.refresh();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 maps to true (the first tab) and position 1 maps to false, the inverse of the
        // mapping in onTabSelected.
        consultTabView.selectTab(position == 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * A member counts as logged in only when a stored account exists and its member id is
     * non-empty.
     */
    private boolean isLoggedIn() {
        AccountEntity accountEntity = AccountUtils.getAccountEntity(this);
        if (accountEntity == null || StringUtils.isEmpty(accountEntity.getMemberid())) {
            return false;
        }
        return true;
    }

    private void showLoginDialog() {
        DialogUtils.getInstance(this).createAlertDialog(null, getString(R.string.please_login), getString(R.string.login),
                null, new DialogUtils.OnAlertDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        // The login type tags the result, so onUpdateUI knows to open the editor
                        // after a successful login.
                        ActivityUtils.startLoginActivity(PlatformQaHomeActivity.this, LoginType.PLATFORMHOMEPUTQA);
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in initData, so the bus stops delivering login results
        // to this activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onTabSelected(boolean isAnswer) {
        int currentItem = isAnswer ? 0 : 1;
        viewPager.setCurrentItem(currentItem);
    }
}
