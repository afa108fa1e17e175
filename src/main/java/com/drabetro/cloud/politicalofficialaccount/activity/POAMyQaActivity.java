/*
 * Shows the user's questions on two pages, one fragment each, and keeps a tab indicator and a
 * ViewPager in step with each other. Swiping calls onPageSelected, which moves the indicator, and
 * tapping a tab calls onTabChange, which moves the pager. MyPQAAdapter builds both fragments once,
 * when initView creates it, and afterViewInit then opens the first page.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drabetro.cloud.adapters.LazyFragmentPagerAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.politicalofficialaccount.fragment.POANoAnswerFragment;
import com.drabetro.cloud.politicalofficialaccount.fragment.POAQaAnswerFragment;
import com.drabetro.cloud.politicalofficialaccount.view.ConsultIndicatorView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.jnxw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的问答
 */
public class POAMyQaActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
        ConsultIndicatorView.OnChangeTabListener {

    private TitleView titleView;
    private ViewPager viewPager;
    private ConsultIndicatorView indicatorView;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_poa_my_qa;
    }

    @Override
    protected void initView() {
        titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.poa_my_ask_the_government);
        indicatorView = findView(R.id.tab_view);
        // Tab titles are listed in the same order as the fragments added in loadFragments, so a
        // tab index and a page index name the same fragment.
        indicatorView.setTabTitlesRes(R.string.have_reply,R.string.no_reply,0);
        indicatorView.setOnChangeTabListener(this);
        viewPager = findView(R.id.poa_my_qa_content);
        viewPager.setAdapter(new MyPQAAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void afterViewInit() {
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageSelected(int position) {
        indicatorView.selectTab(position);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onTabChange(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * Holds a fixed list of two fragment instances. getItem returns the same instance for a
     * position every time instead of building a new one, and getCount is the list size, 2.
     */
    public class MyPQAAdapter extends LazyFragmentPagerAdapter {
        private List<BaseFragment> fragments = new ArrayList<>();

        public MyPQAAdapter(FragmentManager fm) {
            super(fm);
            loadFragments();
        }

        private void loadFragments() {
            // Clearing first means a second call would still leave exactly two entries.
            fragments.clear();
            fragments.add(new POAQaAnswerFragment());
            fragments.add(new POANoAnswerFragment());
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
