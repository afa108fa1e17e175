/*
 * Shows one department's detail screen as a segmented tab bar over a ViewPager of fragments, all
 * given the same department and group type from the Intent. initData reads the extras, styles the
 * title bar and builds the fragment list. A top-level department of type 2 gets three pages (list,
 * lower-level departments, statistics), and any other department gets two (list, statistics), with
 * tabTitles shrunk to match. initView builds the pager adapter from tabTitles and fragments and
 * keeps the tab bar and pager in sync in both directions. The back icon closes the screen through
 * onViewClicked.
 */
package com.drabetro.cloud.consult.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.consult.entity.DepartmentBean;
import com.drabetro.cloud.consult.fragment.ConsultDepartmentListFragment;
import com.drabetro.cloud.consult.fragment.DataStatisticsFragment;
import com.drabetro.cloud.consult.fragment.LowerLevelDepartmentFragment;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class ConsultDepartmentDetailActivity extends BaseActivity {
    @BindView(R.id.tv_left_icon)
    TextView tvLeftIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.seg_tab_layout)
    SegmentTabLayout segTabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * 按 问政列表  下级部门  数据统计
     */
    private String[] tabTitles = new String[]{"问政列表", "下级部门", "数据统计"};

    private DepartmentBean departmentBean;
    private int groupType;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        departmentBean = (DepartmentBean) getIntent().getSerializableExtra("departmentBean");
        // Falls back to group type 1 when the caller sets no "group_type" extra.
        groupType = getIntent().getIntExtra("group_type",1);

        StatusBarHelper.setStatusBarColor(this, Color.WHITE, true);
        tvTitle.setText(departmentBean.name);
        tvTitle.setTextColor(Color.BLACK);
        BgTool.setTextColorAndIcon(this, tvLeftIcon, R.string.text_icon_back, R.color.color_000000, true);
        initFragments();
    }

    private void initFragments() {
        // A single Bundle instance is shared as the arguments of every fragment, each reading
        // "departmentBean" and "group_type" from it.
        Bundle arguments = new Bundle();
        arguments.putSerializable("departmentBean", departmentBean);
        arguments.putInt("group_type",groupType);
        ConsultDepartmentListFragment fragmentOne = new ConsultDepartmentListFragment();
        fragmentOne.setArguments(arguments);
        fragments.add(fragmentOne);//0

        //顶级部门并且类型为2的有下级部门
        if (departmentBean.parentid == 0 && departmentBean.type == 2) {
            LowerLevelDepartmentFragment fragmentTwo_Lower = new LowerLevelDepartmentFragment();
            fragmentTwo_Lower.setArguments(arguments);
            fragments.add(fragmentTwo_Lower);//1
        } else {
            // Keeps the tabTitles length equal to the fragments size, because the adapter takes
            // its count from tabTitles and its pages from fragments: two titles for two fragments
            // here, three otherwise.
            tabTitles = new String[]{"问政列表", "数据统计"};
        }

        DataStatisticsFragment fragmentThree = new DataStatisticsFragment();
        fragmentThree.setArguments(arguments);
        fragments.add(fragmentThree);

    }

    @Override
    protected void initView() {
        // getCount, getItem and getPageTitle all index by the same position, so tabTitles and
        // fragments must line up item for item.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        };
        viewpager.setAdapter(pagerAdapter);
        // With a limit equal to the page count, every page stays alive and switching tabs does not
        // rebuild fragments.
        viewpager.setOffscreenPageLimit(tabTitles.length);
        //tablayout
        segTabLayout.setTabData(tabTitles);
        segTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab tap moves the pager, and the page listener below moves the tab when the
                // user swipes, so both stay on the same index.
                ConsultDepartmentDetailActivity.this.viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                segTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the consultation list page.
        viewpager.setCurrentItem(0);
    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_consult_department_detail;
    }

    @Override
    public void onClick(View v) {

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
