/*
 * Hosts the consultation areas in a swipeable pager and picks one of two header styles from
 * startData.getStyle(). setData must run before the view is built, because initView hands
 * startData to the adapter and setupViews reads areaItems. In style 1 an inflated header binds a
 * TabPageIndicator to the pager. Otherwise two or three text tabs in topTab select pages, and
 * onPageSelected recolors them and shows or hides the floating tab_icselect button. That button
 * runs the login and bound-mobile checks before opening the editor. onTouch fades the button out
 * or in by swipe direction when getFloat1() is nonzero.
 */
package com.drabetro.cloud.consult.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.BoundMobileActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.consult.ConsultTitleHelper;
import com.drabetro.cloud.consult.activity.ConsultEditActivityTwo;
import com.drabetro.cloud.consult.adapter.ConsultPageAdapter;
import com.drabetro.cloud.consult.entity.ConsultAreaItemEntity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.RippleLayout;
import com.drabetro.cloud.views.SlideViewPager;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

public class ConsultContainers extends BaseFragment implements ViewPager.OnPageChangeListener {
    protected View headerView;
    protected SlideViewPager viewPager;
    protected ConsultPageAdapter pageAdapter;
    protected TextView rightTab;
    protected TextView leftTab;
    protected TextView centerTab;

    protected List<ConsultAreaItemEntity> areaItems;
    protected ViewStub headerStub;
    protected ConsultStartDataEntity startData;
    protected AccountEntity accountEntity;
    protected RelativeLayout tabLayout;
    protected RippleLayout rippleLayout;
    /**
     * Y of the last ACTION_DOWN seen by onTouch; ACTION_UP compares against it to decide whether
     * the swipe went up or down.
     */
    protected int lastTouchY;
    protected RelativeLayout topTab;
    /**
     * onTabResumeFragment reads -1 as a pending request to jump to the last area page; any other
     * value is ignored there.
     */
    protected int currentPage = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_consult_container;
    }

    /**
     * Must be called before the view is created: initView builds the adapter from startData, and
     * setupViews passes areaItems to it. startData is read without null checks in clicks, touches
     * and page changes.
     */
    public void setData(List<ConsultAreaItemEntity> areaItems, ConsultStartDataEntity startData) {
        this.areaItems = areaItems;
        this.startData = startData;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_center:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_right:
                // When isIs_force() is true the right tab shows areas[2] and the center tab
                // areas[1], so right selects page 2; otherwise the right tab shows areas[1] and
                // selects page 1.
                viewPager.setCurrentItem(startData.isIs_force() ? 2 : 1);
                break;
            case R.id.tv_left:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_icselect:
                // checkLogin also reloads the accountEntity field, which the mobile check below
                // and showBoundMobileDialog then read, so it has to run first.
                if (checkLogin()) {
                    if (StringUtils.isEmpty(accountEntity.getMobile())) {
                        showBoundMobileDialog();
                    } else {
                        Intent intent = new Intent(currentActivity, ConsultEditActivityTwo.class);
                        intent.putExtra("consult_title", ConsultTitleHelper.getConsultTitle(this));
                        // Request code 520 comes back with the editor's result in
                        // onActivityResult.
                        startActivityForResult(intent, 520);
                        AnimationUtil.setActivityAnimation(currentActivity, 0);
                    }
                }
                break;
        }
    }

    @Override
    protected void initView(View view) {
        rippleLayout = findView(R.id.ripple_layout);
        tabLayout = findView(R.id.tab_icselect);
        tabLayout.setOnClickListener(this);
        viewPager = findView(R.id.broke_containerpager);
        headerStub = findView(R.id.broke_container_header);
        topTab = findView(R.id.top_tap);

        // The adapter gets startData now but the area list only in setupViews, which runs next.
        pageAdapter = new ConsultPageAdapter(currentActivity, getChildFragmentManager(), startData);
        viewPager.setAdapter(pageAdapter);
        setupViews();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void afterViewInit() {
        tabLayout.setVisibility(View.VISIBLE);
        rippleLayout.startRipple();
    }

    protected void setupViews() {
        // Without the top_tap view nothing is set up, not even the adapter's areas.
        if (topTab == null) return;
        pageAdapter.setAreas(areaItems);

        // With a null or empty area list the adapter still receives it, but neither the header nor
        // the tabs change from their layout defaults.
        if (areaItems == null || areaItems.size() <= 0) {
        } else if (startData.getStyle() == 1) {
            headerStub.setVisibility(View.VISIBLE);
            topTab.setVisibility(View.GONE);
            // A ViewStub can be inflated only once, so setupViews must run at most once per
            // created view.
            headerView = headerStub.inflate();
            initIndicator(headerView);
        } else {
            headerStub.setVisibility(View.GONE);
            topTab.setVisibility(View.VISIBLE);
            // Only the text-tab style listens for page changes, because onPageSelected recolors
            // the tab views that exist only after initTabs.
            viewPager.addOnPageChangeListener(this);
            initTabs(topTab, areaItems);
        }
    }

    @Override
    public void onTabResumeFragment() {
        // The jump clears the marker first, so later resumes stay put. For example, after
        // setCurrentPage(-1) with isIs_force() true, the pager moves to page 2 and currentPage
        // becomes 0.
        if (currentPage == -1) {
            currentPage = 0;
            viewPager.setCurrentItem(startData.isIs_force() ? 2 : 1);
            return;
        }
    }

    protected void initIndicator(View headerView) {
        TabPageIndicator indicator = headerView.findViewById(R.id.indicator);
        // secondNavIsTop and topTitleHeight are inherited from BaseFragment. When the nav sits on
        // top and a height is known (not -1), the header is forced to that height. this.headerView
        // is the same view passed in from setupViews.
        if (secondNavIsTop && topTitleHeight != -1) {
            this.headerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, topTitleHeight));
        }
        indicator.setTop(secondNavIsTop);
        indicator.setViewPager(viewPager);
    }

    protected void initTabs(View headerView, List<ConsultAreaItemEntity> areas) {
        leftTab = headerView.findViewById(R.id.tv_left);
        rightTab = headerView.findViewById(R.id.tv_right);

        // Needs at least two areas, or three when isIs_force() is true. The left tab starts in the
        // theme color because the pager opens on page 0.
        leftTab.setText(areas.get(0).getName());
        rightTab.setText(areas.get(startData.isIs_force() ? 2 : 1).getName());
        leftTab.setTextColor(ActivityUtils.getThemeColor(currentActivity));
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);

        centerTab = headerView.findViewById(R.id.tv_center);
        if (startData.isIs_force()) {
            centerTab.setVisibility(View.VISIBLE);
            centerTab.setText(areas.get(1).getName());
            centerTab.setOnClickListener(this);
        } else {
            centerTab.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A getFloat1() of 0 turns the swipe-driven fade off. The method always returns false, so
        // the touch still reaches the other handlers.
        if (startData.getFloat1() == 0) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture stops any fade still running.
                tabLayout.clearAnimation();
                lastTouchY = (int) event.getY();
                break;

            case MotionEvent.ACTION_UP:
                int currentY = (int) event.getY();
                // Swipe up while the button shows: for example, down at y=500 and up at y=300. The
                // button fades from opaque to clear over 2000 ms and becomes GONE only when the
                // animation ends.
                if (currentY < lastTouchY && tabLayout.getVisibility() == View.VISIBLE) {
                    AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
                    fadeOut.setDuration(2000L);
                    fadeOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            tabLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    tabLayout.startAnimation(fadeOut);
                    break;
                }
                // Swipe down while the button is hidden: it fades in over 2000 ms, then becomes
                // VISIBLE and restarts its ripple.
                if (currentY > lastTouchY && tabLayout.getVisibility() == View.GONE) {
                    AlphaAnimation fadeOut = new AlphaAnimation(0.0F, 1.0F);
                    fadeOut.setDuration(2000L);
                    fadeOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            tabLayout.setVisibility(View.VISIBLE);
                            rippleLayout.startRipple();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    tabLayout.startAnimation(fadeOut);
                    break;
                }
                break;
        }
        return false;
    }

    protected boolean checkLogin() {
        // Stores the account in the field for onClick and showBoundMobileDialog. A missing account
        // or an empty member id counts as logged out: it shows a prompt whose positive button
        // opens login with LoginType.ADDCONSULT, and returns false.
        accountEntity = AccountUtils.getAccountEntity(currentActivity);
        if ((accountEntity == null) || (StringUtils.isEmpty(accountEntity.getMemberid()))) {
            DialogUtils.getInstance(currentActivity).createAlertDialog(null,
                    getString(R.string.please_login), getString(R.string.login), null,
                    new DialogUtils.OnAlertDialogListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, View v) {
                            dialog.dismiss();
                            // 登录
                            ActivityUtils.startLoginActivity(currentActivity, LoginType.ADDCONSULT);
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, View v) {
                            dialog.dismiss();
                        }
                    }).show();
            return false;
        }
        return true;
    }

    protected void showBoundMobileDialog() {
        DialogUtils.getInstance(currentActivity).createAlertDialog(null,
                getString(R.string.please_bound_mobile), null, null,
                new DialogUtils.OnAlertDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(currentActivity, BoundMobileActivity.class);
                        // Sends the account that checkLogin just loaded, plus a flag telling the
                        // bound-mobile screen it was opened from consultation.
                        intent.putExtra("accountEntity", accountEntity);
                        intent.putExtra("isFromConsult", true);
                        startActivity(intent);
                        AnimationUtil.setActivityAnimation(currentActivity, 0);
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View v) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int index) {
        // Page 0 re-shows the floating button and highlights the left tab in every style.
        // centerTab is recolored even while GONE.
        if (index == 0) {
            tabLayout.setVisibility(View.VISIBLE);
            leftTab.setTextColor(ActivityUtils.getThemeColor(currentActivity));
            centerTab.setTextColor(Color.BLACK);
            rightTab.setTextColor(Color.BLACK);
        } else if (startData.getStyle() == 0) {
            if (startData.isIs_force()) {
                if (index == 1) {
                    tabLayout.setVisibility(View.GONE);
                    centerTab.setTextColor(ActivityUtils.getThemeColor(currentActivity));
                    leftTab.setTextColor(Color.BLACK);
                    rightTab.setTextColor(Color.BLACK);
                } else if (index == 2) {
                    tabLayout.setVisibility(View.GONE);
                    rightTab.setTextColor(ActivityUtils.getThemeColor(currentActivity));
                    centerTab.setTextColor(Color.BLACK);
                    leftTab.setTextColor(Color.BLACK);
                }
            } else if (index == 1) {
                tabLayout.setVisibility(View.GONE);
                rightTab.setTextColor(ActivityUtils.getThemeColor(currentActivity));
                leftTab.setTextColor(Color.BLACK);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Passing -1 makes the next onTabResumeFragment jump to the last area page.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
