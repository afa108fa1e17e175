/*
 * Hosts two pages in a ViewPager, the member's own questions and the consultations the member
 * follows, each with a tappable tab and an underline. initData reads the start data from the
 * intent; initView builds both fragments with it and installs the pager adapter. afterViewInit
 * wires the clicks, applies the theme colour and selects the question tab. Tab taps and page
 * swipes both end in showQuestionTab or showAttentionTab, which restyle the tabs and move the
 * pager.
 */
package com.drabetro.cloud.consult.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.LazyFragmentPagerAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.consult.fragment.MyAttentionFragment;
import com.drabetro.cloud.consult.fragment.MyQuestionFragment;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;

import java.util.ArrayList;
import java.util.List;

public class MyConsultTwoActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

    private TextView backIcon;
    private ImageView leftIcon;
    private TextView questionTab;
    private TextView attentionTab;
    /**
     * Serializable start data from the startData intent extra, passed on unchanged to both
     * fragments.
     */
    private ConsultStartDataEntity startData;
    private ViewPager viewPager;

    private List<BaseFragment> fragments;

    private FragmentListAdapter pagerAdapter;

    private View questionIndicator;
    private View attentionIndicator;

    /**
     * Read in afterViewInit before the first tab is styled; until then it holds 0.
     */
    private int themeColor;

    @Override
    protected int getLayoutId() {
        return R.layout.my_consult_two_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        startData = (ConsultStartDataEntity) getIntent().getSerializableExtra("startData");
    }

    @Override
    protected void initView() {
        backIcon = (TextView) findView(R.id.tx_indicatorright);
        leftIcon = (ImageView) findView(R.id.iv_indicatorleft);
        questionTab = (TextView) findView(R.id.my_question_consult);
        attentionTab = (TextView) findView(R.id.my_attention_consult);
        questionIndicator = findView(R.id.line_bottom);
        attentionIndicator = findView(R.id.line_bottom_2);
        viewPager = (ViewPager) findView(R.id.my_consult_vp);

        fragments = new ArrayList<>();
        MyQuestionFragment myQuestionFragment = new MyQuestionFragment();
        Bundle bundle = new Bundle();
        // The same Bundle instance becomes the arguments of both fragments.
        bundle.putSerializable("startData", startData);
        myQuestionFragment.setArguments(bundle);
        MyAttentionFragment attentionFragment = new MyAttentionFragment();
        attentionFragment.setArguments(bundle);
        fragments.add(myQuestionFragment);
        fragments.add(attentionFragment);
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void afterViewInit() {
        backIcon.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        questionTab.setOnClickListener(this);
        attentionTab.setOnClickListener(this);
        // Must be read before showQuestionTab, which paints the selected tab and its underline
        // with it.
        themeColor = ActivityUtils.getThemeColor(this);
        questionIndicator.setBackgroundColor(themeColor);
        attentionIndicator.setBackgroundColor(themeColor);
        BgTool.setTextBgIcon(this, backIcon, R.string.txicon_top_back_48, themeColor, true);
        // The screen opens on the question page, index 0.
        showQuestionTab();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_question_consult:
                showQuestionTab();
                break;
            case R.id.my_attention_consult:
                showAttentionTab();
                break;
            // The left icon has a click listener but takes no action.
            case R.id.iv_indicatorleft:
                break;
            case R.id.tx_indicatorright:
                finishActi(this, 1);
                break;
        }
    }

    /**
     * Highlights the attention tab, greys the question tab and moves to page 1. When
     * onPageSelected calls this, setCurrentItem names the page already selected, which ViewPager
     * ignores, so the two methods do not call each other again.
     */
    private void showAttentionTab() {
        attentionTab.setTextColor(themeColor);
        questionIndicator.setVisibility(View.INVISIBLE);
        attentionIndicator.setVisibility(View.VISIBLE);
        questionTab.setTextColor(getResources().getColor(R.color.color_979797));
        viewPager.setCurrentItem(1);
    }

    private void showQuestionTab() {
        questionTab.setTextColor(themeColor);
        questionIndicator.setVisibility(View.VISIBLE);
        attentionIndicator.setVisibility(View.INVISIBLE);
        attentionTab.setTextColor(getResources().getColor(R.color.color_979797));
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Any page other than 0 counts as the attention page, which holds because the adapter has
     * exactly two fragments.
     */
    @Override
    public void onPageSelected(int i) {
        if (i == 0) {
            showQuestionTab();
        } else {
            showAttentionTab();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Pager adapter over a fixed fragment list; a null list reports zero pages.
     */
    private class FragmentListAdapter extends LazyFragmentPagerAdapter {
        private List<BaseFragment> fragments;

        public FragmentListAdapter(FragmentManager fragmentManager, List<BaseFragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // ViewPager asks only for positions below getCount, so get(position) stays within the
            // list.
            return fragments == null ? null : fragments.get(position);
        }
    }
}
