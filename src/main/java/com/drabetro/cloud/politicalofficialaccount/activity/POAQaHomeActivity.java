/*
 * Runs a two-page screen for one government account's questions: page 0 lists all answered
 * questions and page 1 the member's own, both POAQaAnswerFragment instances told apart by the
 * "mine" argument. The tab view and the view pager drive each other, tabs through onTabSelected
 * and swipes through onPageSelected. The ask button opens POAQaEditActivity for a result, and both
 * a returned success and a login made after the screen opened refresh the member's page.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.adapters.LazyFragmentPagerAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.consult.view.FiveConsultTabView;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.politicalofficialaccount.fragment.POAQaAnswerFragment;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Questions and answers of one government account (int extra "accountid"): everyone's answered
 * questions on the left tab, the member's own on the right, and a button to ask a question.
 */
public class POAQaHomeActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
        FiveConsultTabView.OnChangeTabListener {
    private int accountId;
    private FiveConsultTabView tabView;
    private ViewPager viewPager;
    /**
     * Fixed order: index 0 is the public page and index 1 the member's; the tab-to-page mapping
     * below depends on it.
     */
    private List<POAQaAnswerFragment> fragments = new ArrayList<>();
    private POAQaAnswerFragment mineFragment;
    /**
     * Login state seen in initData, so onResume can detect a login that happened while the screen
     * was in the background.
     */
    private boolean loggedIn;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_platform_qa_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra gives 0; the fragments still receive it, but it keeps the ask button
        // from opening anything.
        accountId = getIntent().getIntExtra("accountid", 0);
        loggedIn = AccountUtils.isLogin(this);
        fragments.add(createPage(false));
        mineFragment = createPage(true);
        fragments.add(mineFragment);
    }

    private POAQaAnswerFragment createPage(boolean mine) {
        POAQaAnswerFragment fragment = new POAQaAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("accountid", accountId);
        bundle.putBoolean("mine", mine);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        tabView = (FiveConsultTabView) findView(R.id.tab_view);
        tabView.setTabTextsRes(R.string.answer_and_response, R.string.platfom_qa_about_me, 0);
        tabView.setOnChangeTabListener(this);
        TextView backButton = (TextView) findView(R.id.tv_back);
        BgTool.setTextColorAndIcon(this, backButton, R.string.text_icon_back, R.color.color_333333, true);
        backButton.setOnClickListener(this);
        TextView askButton = (TextView) findView(R.id.tv_ask_question);
        askButton.setTextSize(15.0F);
        askButton.setTextColor(ActivityUtils.getThemeColor(this));
        askButton.setOnClickListener(this);
        viewPager = (ViewPager) findView(R.id.home_qa_viewpager);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void afterViewInit() {
        viewPager.setAdapter(new LazyFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Starts with the left tab marked, matching the pager's first page.
        tabView.selectTab(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finishActi(this, 1);
                break;
            case R.id.tv_ask_question:
                // Asking needs a nonzero account id and a login; when isLogin with LoginType.LOGIN
                // reports false, nothing is opened.
                if (accountId != 0 && AccountUtils.isLogin(this, LoginType.LOGIN)) {
                    Intent intent = new Intent(this, POAQaEditActivity.class);
                    intent.putExtra("accountid", accountId);
                    intent.putExtra("type", "ASK");
                    // Request code 0 is what onActivityResult checks before refreshing and showing
                    // the member's page.
                    startActivityForResult(intent, 0);
                    AnimationUtil.setActivityAnimation(this, 0);
                }
                break;
        }
    }

    /**
     * A login made meanwhile (from the ask button) shows the member's own questions.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Fires once: loggedIn becomes true, so later resumes do not refresh again, and nothing
        // here sets it back on logout.
        if (!loggedIn && AccountUtils.isLogin(this)) {
            loggedIn = true;
            mineFragment.refresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // After a question is posted, the member's page reloads and becomes current, which
            // moves the tab through onPageSelected when the page changes.
            mineFragment.refresh();
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onTabSelected(boolean isLeftTab) {
        viewPager.setCurrentItem(isLeftTab ? 0 : 1);
    }

    @Override
    public void onPageSelected(int position) {
        tabView.selectTab(position == 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
