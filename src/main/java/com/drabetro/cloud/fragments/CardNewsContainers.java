/*
 * Card-style news home container whose search bar shows only on its first page, and only when the
 * container sits at position 0. The position comes from the fragment arguments and templateType
 * from TemplateManager. Swipes reported by the view pager slide the bar out and back in for
 * template 4. The page listener tracks the current page, hides the bar away from page 0 and posts
 * an audio release on each selection.
 */
package com.drabetro.cloud.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.adapters.CardNewsPageAdapter;
import com.drabetro.cloud.adapters.NewsPageAdapter;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.EBAudioServiceEntity;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.views.SearchView;
import com.drabetro.cloud.views.SlideViewPager;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.ViewUtil;

import de.greenrobot.event.EventBus;

@SuppressLint({"ValidFragment", "UseSparseArrays"})
/**
 * 卡片首页
 */
public class CardNewsContainers extends NewsContainers implements SlideViewPager.ScrollListener {
    // Read from the arguments; it stays -1 without arguments, which keeps search hidden.
    private int position = -1;
    // Updated while scrolling and on selection; the swipe handlers act only when it is 0.
    private int currentPage = 0;
    private int templateType;
    private SearchView searchView;

    // While false, this class keeps the search bar hidden and ignores swipes.
    public boolean searchEnabled = true;

    @Override
    protected NewsPageAdapter createAdapter() {
        return new CardNewsPageAdapter(getChildFragmentManager(), menuChildren, pageSource == null ? menuEntity.getName() : pageSource, changeViewByLink);
    }

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
        // Visible only when search is enabled and this container is at position 0.
        if (!searchEnabled || position != 0) {
            searchView.setVisibility(View.GONE);
        } else {
            searchView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }
        templateType = TemplateManager.getTemplates(currentActivity);
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        viewPager.setOnScrollListener(this);
        searchView = (SearchView) findView(R.id.newsContainerSearchView);
    }

    @Override
    protected void setupDragIcon() {
        // When the secondary navigation sits at the top and the title height is known, the header
        // is pushed down by the status bar height.
        if (secondNavIsTop && topTitleHeight != -1) {
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
            rl.setMargins(0, StatusBarHelper.getStatusBarHeight(currentActivity), 0, 0);
            headerView.setLayoutParams(rl);
        }

        BgTool.setTextColorAndIcon(currentActivity, (TextView) dragView, R.string.text_icon_add, R.color.color_666666, true);
    }

    @Override
    protected PageChangeListener createPageListener() {
        return new CardPageListener();
    }

    @Override
    public void onSwipeUp() {
        if (searchEnabled) {
            // Swipes move the search bar only for template 4, at position 0, on the first page.
            if (templateType != 4 || position != 0 || currentPage != 0) {
                return;
            }
            ViewUtil.LeaveFromTop(currentActivity, searchView);
        }
    }

    @Override
    public void onSwipeDown() {
        if (searchEnabled) {
            if (templateType != 4 || position != 0 || currentPage != 0) {
                return;
            }
            // Brings the bar back only if it is currently hidden.
            if (searchView.getVisibility() == View.GONE)
                ViewUtil.EntryFromTop(currentActivity, searchView);
        }
    }

    @Override
    public void onMove(float offsetX, float offsetY) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newscontainer_card;
    }

    class CardPageListener extends PageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
            // Records the page reported while scrolling, which the swipe checks compare with 0.
            currentPage = page;
        }

        @Override
        public void onPageSelected(int page) {
            super.onPageSelected(page);
            // Posts SERVICE_RELEASE for the audio service on every page change, before search
            // visibility is updated.
            EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_RELEASE));
            if (page == 0) {
                currentPage = page;
                if (!searchEnabled || templateType != 4 || position != 0) {
                    searchView.setVisibility(View.GONE);
                } else {
                    searchView.setVisibility(View.VISIBLE);
                }
            } else {
                searchView.setVisibility(View.GONE);
            }
        }
    }
}
