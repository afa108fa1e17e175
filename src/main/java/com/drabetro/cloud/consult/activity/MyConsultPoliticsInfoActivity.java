/*
 * Shows the member's consultation entries on three pages (all, replied and awaiting reply) under a
 * sliding tab strip. initData builds one MyConsultPoliticsInfoFragment per title and gives it the
 * matching type code as its type argument. initView serves that fixed list through a pager adapter
 * and binds the tab strip to the pager. titles, types and fragments are parallel, so they must
 * keep the same length and order.
 */
package com.drabetro.cloud.consult.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.consult.fragment.MyConsultPoliticsInfoFragment;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class MyConsultPoliticsInfoActivity extends BaseActivity {

    @BindView(R.id.tv_left_icon)
    TextView tvLeftIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    private FragmentPagerAdapter pagerAdapter;

    /**
     * Tab labels; index i pairs with types[i] and fragments.get(i).
     */
    private String[] titles = {"全部", "已回复", "待回复"};
    /**
     * Filter code handed to each fragment as its type argument; index 1, for example, gives done
     * for the replied tab.
     */
    private String[] types = {"all", "done", "wait"};
    private ArrayList<MyConsultPoliticsInfoFragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.aty_my_consult_politics_info;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        StatusBarHelper.setStatusBarColor(this, Color.WHITE, true);
        tvTitle.setText("问政信息");
        tvTitle.setTextColor(Color.BLACK);
        BgTool.setTextColorAndIcon(this, tvLeftIcon, R.string.text_icon_back, R.color.color_000000, true);
        // The loop is bounded by titles.length, so a title without a matching type throws
        // ArrayIndexOutOfBoundsException here.
        for (int i = 0; i < titles.length; i++) {
            MyConsultPoliticsInfoFragment fragment = new MyConsultPoliticsInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", types[i]);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }

    @Override
    protected void initView() {
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return getFragment(position);
            }

            @Override
            public int getCount() {
                // The page count comes from titles, which matches fragments.size() because
                // initData makes one fragment per title.
                return titles.length;
            }

            public MyConsultPoliticsInfoFragment getFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

        };
        viewpager.setAdapter(pagerAdapter);
        // A limit equal to the page count (3) keeps every page alive, so switching tabs does not
        // destroy a fragment.
        viewpager.setOffscreenPageLimit(titles.length);
        // The tab strip takes its labels from the adapter's page titles, so it is bound only after
        // setAdapter.
        tabLayout.setViewPager(viewpager);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View view) {
    }

    @OnClick({R.id.tv_left_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left_icon:
                finishActi(this, 1);
                break;
        }
    }
}
