/*
 * Shows the user's questions in two swipeable tabs, answered and unanswered, each a fragment in a
 * ViewPager. The tab indicator and the pager keep each other in step: a tab tap moves the pager
 * through onTabChange, and a swipe selects the matching tab through onPageSelected. The adapter
 * builds its fragment list once, in the same order as the tab titles, and afterViewInit opens the
 * first tab.
 */
package com.drabetro.cloud.officialaccount.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drabetro.cloud.adapters.LazyFragmentPagerAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.officialaccount.fragment.PlatformNoAnswerFragment;
import com.drabetro.cloud.officialaccount.fragment.PlatformQaAnswerFragment;
import com.drabetro.cloud.politicalofficialaccount.view.ConsultIndicatorView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.jnxw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台我的问答
 *
 */
public class PlatformMyQaActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, ConsultIndicatorView.OnChangeTabListener {

    private TitleView titleView;
    private ConsultIndicatorView tabView;
    private ViewPager contentPager;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_platform_my_qa;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.platfom_my_qa);
        tabView = (ConsultIndicatorView) findView(R.id.tab_view);
        // Titles are given in the same order as the adapter's fragments, so index 0 is answered
        // and index 1 unanswered.
        tabView.setTabTitlesRes(R.string.platform_has_answer, R.string.platform_no_answer, 0);
        tabView.setOnChangeTabListener(this);
        contentPager = (ViewPager) findView(R.id.platform_my_qa_content);
        MyQAAdapter adapter = new MyQAAdapter(getSupportFragmentManager());
        contentPager.setAdapter(adapter);
        contentPager.addOnPageChangeListener(this);
    }

    @Override
    protected void afterViewInit() {
        contentPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Tab切换
     */
    @Override
    public void onTabChange(int index) {
        // When the index changes, the pager reports it through onPageSelected, which selects the
        // same tab again.
        contentPager.setCurrentItem(index);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        tabView.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Two-page adapter whose fragments are created in the constructor; getItem returns the same
     * instances each time, so the position must be 0 or 1.
     */
    public class MyQAAdapter extends LazyFragmentPagerAdapter {
        private List<BaseFragment> fragments = new ArrayList<>();

        public MyQAAdapter(FragmentManager fm) {
            super(fm);
            addFragments();
        }

        private void addFragments() {
            // Clearing first keeps exactly the two pages if this runs again.
            fragments.clear();
            fragments.add(new PlatformQaAnswerFragment());
            fragments.add(new PlatformNoAnswerFragment());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
