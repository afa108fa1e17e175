/*
 * Hosts three invite pages in a ViewPager with a tab strip above it: input a code, my invite code,
 * and invite records. Tabs and pager are kept in step both ways. Clicking a tab calls selectTab,
 * and a page change fires onPageSelected, which also calls selectTab. The activity is the
 * InviteCallback for its pages. It switches to the my-invite page on request and forwards the
 * user's own code from MyInviteFragment to the input page.
 */
package com.drabetro.cloud.invite;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.jnxw.R;

import java.util.ArrayList;

/**
 * 邀请码页面
 */
public class InviteActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, InviteCallback {

    private ViewPager viewPager;
    /**
     * 输入邀请码页面
     */
    private InputInviteFragment inputInviteFragment;
    /**
     * 我的邀请码页面
     */
    private MyInviteFragment myInviteFragment;
    private TextView inputText;
    private View inputIndicator;
    private TextView myInviteText;
    private View myInviteIndicator;
    private TextView inviteRecordText;
    private View inviteRecordIndicator;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_invite;
    }

    @Override
    protected void initView() {
        // The title is the "name" extra when present and non-empty; otherwise it is the default
        // invite code string.
        String moduleName = "";
        if (getIntent() != null) {
            moduleName = getIntent().getStringExtra("name");
        }
        if (TextUtils.isEmpty(moduleName)) {
            moduleName = getString(R.string.invite_code);
        }
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitle(moduleName);
        viewPager = (ViewPager) findViewById(R.id.invite_viewpager);
        viewPager.setOnPageChangeListener(this);
        initTabs();
    }

    private void initTabs() {
        // Every indicator gets the same drawable, built from a 100dp width and the theme color.
        int recordTabWidth = getResources().getDimensionPixelSize(R.dimen.DIMEN_100DP);
        int themeColor = ActivityUtils.getThemeColor(this);
        findView(R.id.input_layout).setOnClickListener(this);
        inputIndicator = findView(R.id.input_indicator);
        inputIndicator.setBackground(ShapeUtils.createRectangleGradientDrawable(recordTabWidth, themeColor));
        inputText = (TextView) findView(R.id.input_text);
        findView(R.id.my_invite_layout).setOnClickListener(this);
        myInviteIndicator = findView(R.id.my_invite_indicator);
        myInviteIndicator.setBackground(ShapeUtils.createRectangleGradientDrawable(recordTabWidth, themeColor));
        myInviteText = (TextView) findView(R.id.my_invite_text);
        findView(R.id.invite_record_layout).setOnClickListener(this);
        inviteRecordIndicator = findViewById(R.id.invite_record_indicator);
        inviteRecordIndicator.setBackground(ShapeUtils.createRectangleGradientDrawable(recordTabWidth, themeColor));
        inviteRecordText = (TextView) findView(R.id.invite_record_text);
        //默认选中输入邀请码
        selectTab(0);
    }

    private void selectTab(int index) {
        // Indices 0, 1 and 2 map to input, my invite and records. For these, exactly one indicator
        // is shown and its label made bold; any other index hides all three.
        inputIndicator.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        inputText.setTypeface(index == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        myInviteIndicator.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        myInviteText.setTypeface(index == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        inviteRecordIndicator.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        inviteRecordText.setTypeface(index == 2 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // Setting the pager's item here moves the page when a tab is clicked.
        viewPager.setCurrentItem(index);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_layout:
                selectTab(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.my_invite_layout:
                selectTab(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.invite_record_layout:
                selectTab(2);
                viewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    protected void afterViewInit() {
        // The list order fixes the page indices (0 input, 1 my invite, 2 records), which selectTab
        // and showMyInvite rely on.
        inputInviteFragment = new InputInviteFragment();
        inputInviteFragment.setInviteListener(this);
        InviteRecordFragment inviteRecordFragment = new InviteRecordFragment();
        inviteRecordFragment.setInviteCallback(this);
        myInviteFragment = new MyInviteFragment();
        // Codes that MyInviteFragment reports are passed on to inputInviteFragment through
        // onInviteCode.
        myInviteFragment.setInviteCodeListener(this);
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(inputInviteFragment);
        fragments.add(myInviteFragment);
        fragments.add(inviteRecordFragment);
        InvitePagerAdapter pagerAdapter =
                new InvitePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActi(this, 1);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab highlight in step with swipes and with page changes made in code, such as
        // showMyInvite.
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onInviteCode(String inviteCode) {
        // Passes the user's own code to the input page so it can reject that code when it is
        // entered.
        inputInviteFragment.setMyInviteCode(inviteCode);
    }

    /**
     * Called by the input and record pages; index 1 is the my-invite page, and the resulting
     * onPageSelected moves the tab highlight.
     */
    @Override
    public void showMyInvite() {
        //直接显示我的邀请
        viewPager.setCurrentItem(1);
    }
}
