package com.drabetro.cloud.consult.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.consult.ConsultTitleHelper;
import com.drabetro.cloud.consult.activity.MyConsultTwoActivity;
import com.drabetro.cloud.consult.activity.SearchConsultActivity;
import com.drabetro.cloud.consult.entity.ConsultAreaItemEntity;
import com.drabetro.cloud.consult.entity.ConsultAreaListEntity;
import com.drabetro.cloud.consult.helper.ConsultMessageHelper;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.fragments.LinkFragment;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.FillingTitleView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Home of the "ask the government" module (the module's menu page): the module's start data
 * decides whether a column page sits beside the questions (two tabs: left the questions by area,
 * right the column) and which tab opens first. The questions need the module's areas, loaded when
 * that tab is first shown. Its title bar opens the member's questions and the search, and closes
 * the page when it is not the home screen. "toRank" (posted by the page shown after a question is
 * sent) turns the questions to their last page, the ranking.
 */
public class ConsultTwoTabFragment extends BaseFragment {

    protected FillingTitleView titleView;
    protected RelativeLayout titleBgLayout;
    /** An overlay over the content that a tap takes away. */
    protected View firstView;
    protected LoadingView loadingView;
    protected TextView closeText;
    protected ConsultStartDataEntity startDataEntity;
    protected OpenCmsClient startDataRequest;
    /** The request of the areas, while the questions tab waits for them. */
    protected OpenCmsClient loadingRequest;
    /** The statistics path of the module's pages: its title. */
    protected String pageSource;
    protected FragmentManager fragmentManager;
    protected BaseFragment currentFragment;
    /** The page the questions turn to when next shown (-1 the last one), 0 for none. */
    protected int pendingPage;
    protected List<ConsultAreaItemEntity> areaItems;

    private ConsultAreaListEntity areaListEntity;
    private boolean leftSelected = true;
    private TextView singleTitleView;
    private View tabLayout;
    private TextView leftTabView;
    private TextView rightTabView;

    @Override
    protected int getLayoutId() {
        return R.layout.consult_two_tab_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        pageSource = ConsultTitleHelper.getConsultTitle(this);
        fragmentManager = getChildFragmentManager();
        EventBus.getDefault().register(this, "onRankRequested", String.class);
    }

    @Override
    protected void initView(View view) {
        titleView = (FillingTitleView) findView(R.id.filling_title_view);
        titleBgLayout = (RelativeLayout) findView(R.id.rl_government_title_bg);
        int themeColor = ActivityUtils.getThemeColor(currentActivity);
        TextView myConsultView = (TextView) findView(R.id.government_my_consult);
        TextView searchView = (TextView) findView(R.id.government_consult_notes);
        BgTool.setTextColorAndIcon(currentActivity, searchView, R.string.text_icon_search, R.color.color_333333, true);
        BgTool.setTextColorAndIcon(currentActivity, myConsultView, R.string.text_icon_five_mine, R.color.color_333333, true);
        myConsultView.setTextColor(themeColor);
        searchView.setTextColor(themeColor);
        myConsultView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        closeText = (TextView) findView(R.id.close_text);
        closeText.setTextColor(themeColor);
        closeText.setOnClickListener(this);
        if (ActivityUtils.isHomeActivity(currentActivity)) {
            closeText.setVisibility(View.GONE);
        }
        singleTitleView = (TextView) findView(R.id.single_title);
        singleTitleView.setText(pageSource);
        tabLayout = findView(R.id.consult_tab_ll);
        leftTabView = (TextView) findView(R.id.tv_left);
        rightTabView = (TextView) findView(R.id.tv_right);
        leftTabView.setOnClickListener(this);
        rightTabView.setOnClickListener(this);
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                if (startDataEntity == null) {
                    loadingView.showLoading();
                    loadStartData();
                } else {
                    enterLoading();
                }
            }
        });
    }

    @Override
    protected void afterViewInit() {
        loadingView.showLoading();
        loadStartData();
    }

    /**
     * Loads the module's start data, keeps it for the module's other screens and shows the tabs.
     */
    protected void loadStartData() {
        startDataRequest = CTMediaCloudRequest.getInstance().requestConsultStartData(ConsultStartDataEntity.class,
                new CmsSubscriber<ConsultStartDataEntity>(currentActivity) {
                    @Override
                    public void onSuccess(ConsultStartDataEntity result) {
                        if (result == null) {
                            loadingView.showNoData();
                            return;
                        }
                        startDataEntity = result;
                        startDataEntity.setPageSource(pageSource);
                        ConsultMessageHelper.saveStartData(currentActivity, result);
                        onStartDataLoaded(true);
                    }

                    @Override
                    public void onFailure(String msg) {
                        onStartDataLoaded(false);
                    }
                });
    }

    /**
     * With the start data: without a column only the title shows; with one, the questions tab
     * and the column tab, the column selected first when column_first is 1.
     */
    public void onStartDataLoaded(boolean successful) {
        if (!successful) {
            exitLoading();
            loadingView.showLoadFailed();
            return;
        }
        if (startDataEntity.getIs_column() == 0) {
            leftSelected = true;
            singleTitleView.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
        } else {
            leftSelected = startDataEntity.getColumn_first() != 1;
            singleTitleView.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            leftTabView.setText(pageSource);
            rightTabView.setText(R.string.department);
            markSelectedTab();
        }
        enterLoading();
    }

    public void onTabSelected(boolean isLeftTab) {
        leftSelected = isLeftTab;
        markSelectedTab();
        enterLoading();
    }

    private void markSelectedTab() {
        if (leftTabView == null) {
            return;
        }
        int themeColor = ActivityUtils.getThemeColor(currentActivity);
        int normalColor = getResources().getColor(R.color.color_333333);
        leftTabView.setTextColor(leftSelected ? themeColor : normalColor);
        rightTabView.setTextColor(leftSelected ? normalColor : themeColor);
    }

    protected boolean isLeftSelected() {
        return leftSelected;
    }

    /**
     * Shows the selected tab's content.
     */
    protected void enterLoading() {
        setLoadingState(true);
    }

    /**
     * Stops waiting for the areas.
     */
    protected void exitLoading() {
        setLoadingState(false);
    }

    /**
     * Loading: the loading view covers the content and the selected tab is shown (the questions
     * wait for their areas behind it). Otherwise the area request stops and the loading view goes.
     */
    protected void setLoadingState(boolean isLoading) {
        if (isLoading) {
            if (!loadingView.isLoading()) {
                loadingView.showLoading();
            }
            showCurrentTab();
        } else {
            cancelApiRequest(loadingRequest);
            loadingView.hide();
        }
    }

    /**
     * The questions by area (loading the areas the first time), or the column page.
     */
    protected void showCurrentTab() {
        if (!isLeftSelected()) {
            cancelApiRequest(loadingRequest);
            loadingView.hide();
            showTabFragment(1, 0);
            return;
        }
        if (areaItems != null) {
            loadingView.hide();
            showContainerFragment();
            return;
        }
        cancelApiRequest(loadingRequest);
        loadingRequest = CTMediaCloudRequest.getInstance().requestConsultMainAreaList(ConsultAreaListEntity.class,
                new CmsSubscriber<ConsultAreaListEntity>(currentActivity) {
                    @Override
                    public void onSuccess(ConsultAreaListEntity result) {
                        if (result == null || result.getAreas() == null || result.getAreas().isEmpty()) {
                            loadingView.showNoData();
                            return;
                        }
                        result.setPageSource(pageSource);
                        areaListEntity = result;
                        areaItems = result.getAreas();
                        dropPagesWithoutAreas();
                        loadingView.hide();
                        if (isLeftSelected()) {
                            showContainerFragment();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        loadingView.showLoadFailed();
                    }
                });
    }

    /**
     * Question pages made before the areas came have none to show: they are taken away, so that
     * they are made again with the areas.
     */
    private void dropPagesWithoutAreas() {
        // Pages added just before are counted too.
        fragmentManager.executePendingTransactions();
        List<Fragment> fragments = fragmentManager.getFragments();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        boolean dropped = false;
        for (Fragment fragment : fragments) {
            if (fragment instanceof ConsultContainers && ((ConsultContainers) fragment).areaItems == null) {
                transaction.remove(fragment);
                dropped = true;
                if (currentFragment == fragment) {
                    currentFragment = null;
                }
            }
        }
        if (dropped) {
            transaction.commitNowAllowingStateLoss();
        }
    }

    /**
     * Shows the questions by area, turned to the pending page if there is one.
     */
    protected void showContainerFragment() {
        String tag = ConsultContainers.class.getName();
        ConsultContainers fragment = (ConsultContainers) fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", pageSource);
            fragment = new ConsultContainers();
            fragment.setArguments(bundle);
            fragment.setData(areaItems, startDataEntity);
        }
        if (pendingPage != 0) {
            fragment.setCurrentPage(pendingPage);
            pendingPage = 0;
        }
        switchTo(fragment, tag);
        if (fragment.getView() != null) {
            fragment.onTabResumeFragment();
        }
    }

    /**
     * Shows tab index: 0 the questions, any other the column page. result is the kind of tabs the
     * start data gave, for pages that need it.
     */
    protected void showTabFragment(int index, int result) {
        if (index == 0) {
            showContainerFragment();
            return;
        }
        String tag = String.valueOf(index);
        BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            Bundle bundle = new Bundle();
            bundle.putString("url", startDataEntity != null ? startDataEntity.getColumn_url() : "");
            fragment = new LinkFragment();
            fragment.setArguments(bundle);
        }
        switchTo(fragment, tag);
        fragment.reloadData();
    }

    private void switchTo(BaseFragment fragment, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!fragment.isAdded()) {
            transaction.add(R.id.brokentab_content, fragment, tag);
        }
        if (currentFragment != null && currentFragment != fragment) {
            transaction.hide(currentFragment);
        }
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    /**
     * "toRank": the questions turn to their last page, the ranking.
     */
    public void onRankRequested(String event) {
        if (!"toRank".equals(event)) {
            return;
        }
        pendingPage = -1;
        if (isLeftSelected() && areaItems != null) {
            showContainerFragment();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.close_text:
                currentActivity.finish();
                AnimationUtil.setActivityAnimation(currentActivity, 1);
                break;
            case R.id.government_my_consult:
                if (AccountUtils.isLogin(currentActivity, LoginType.MYCONSULT)) {
                    intent = new Intent(currentActivity, MyConsultTwoActivity.class);
                    intent.putExtra("startData", startDataEntity);
                    startActivity(intent);
                    AnimationUtil.setActivityAnimation(currentActivity, 0);
                }
                break;
            case R.id.government_consult_notes:
                intent = new Intent(currentActivity, SearchConsultActivity.class);
                intent.putExtra("areaList", areaListEntity);
                startActivity(intent);
                AnimationUtil.setActivityAnimation(currentActivity, 0);
                break;
            case R.id.first_view:
                v.setVisibility(View.GONE);
                break;
            case R.id.tv_left:
                onTabSelected(true);
                break;
            case R.id.tv_right:
                onTabSelected(false);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        cancelApiRequest(startDataRequest);
        cancelApiRequest(loadingRequest);
    }
}
