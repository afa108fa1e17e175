/*
 * A consult container whose header holds a three-tab indicator that stays in step with the
 * ViewPager both ways: a selected page updates the indicator, and a tab tap moves the pager. It
 * relies on startData, tabLayout and viewPager inherited from ConsultContainers.
 */
package com.drabetro.cloud.consult.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.drabetro.cloud.consult.entity.ConsultAreaItemEntity;
import com.drabetro.cloud.politicalofficialaccount.view.ConsultIndicatorView;
import com.drabetro.jnxw.R;

import java.util.List;

/**
 * 带顶部指示器的咨询容器
 */
public class FiveConsultContainers extends ConsultContainers implements ViewPager.OnPageChangeListener, ConsultIndicatorView.OnChangeTabListener
{
    protected RelativeLayout leftLayout;
    protected RelativeLayout rightLayout;
    protected RelativeLayout centerLayout;
    protected ConsultIndicatorView indicator;

    @Override
    protected void initTabs(View headerView, List<ConsultAreaItemEntity> tabs)
    {
        leftLayout = (RelativeLayout) headerView.findViewById(R.id.rl_left);
        rightLayout = (RelativeLayout) headerView.findViewById(R.id.rl_right);
        centerLayout = (RelativeLayout) headerView.findViewById(R.id.rl_center);
        indicator = (ConsultIndicatorView) headerView.findViewById(R.id.indicator);
        indicator.setOnChangeTabListener(this);
        // When forced, the indicator shows three titles; otherwise it shows two and passes a null
        // third. tabs must therefore hold at least three entries, or two, or get throws.
        if (startData.isIs_force())
        {
            indicator.setTabTitles(tabs.get(0).getName(), tabs.get(1).getName(), tabs.get(2).getName());
        }
        else
        {
            indicator.setTabTitles(tabs.get(0).getName(), tabs.get(1).getName(), null);
        }

    }

    @Override
    public void onPageSelected(int position)
    {
        // The tab strip is visible only on the first page.
        tabLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        indicator.selectTab(position);
    }

    @Override
    public void onTabChange(int position)
    {
        // Moves the pager to the tapped indicator position.
        this.viewPager.setCurrentItem(position);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_consult_container_five;
    }
}
