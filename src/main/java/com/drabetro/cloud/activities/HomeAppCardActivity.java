package com.drabetro.cloud.activities;

import android.view.View;
import android.view.ViewGroup;

import com.cmstopcloud.librarys.utils.BgTool;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.fragments.CardNewsContainers;
import com.drabetro.cloud.fragments.MyFragment;
import com.drabetro.cloud.fragments.NewsContainers;
import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.jnxw.R;

/**
 * Card home screen (template 4): tabs like the tab home, with CardNewsContainers (card rows
 * under a search bar that hides on swipe-up) for content, ImportantNewsActivity for the left
 * action and MyFragment for settings.
 */
public class HomeAppCardActivity extends HomeBaseActivity {
    @Override
    protected void initView() {
        super.initView();
        ActivityUtils.setStatusBarTransparent(this);
        // The header is drawn under the transparent status bar, so it grows by the bar's height
        // and pads its content below it.
        int statusHeight = StatusBarHelper.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = topTitleLayout.getLayoutParams();
        layoutParams.height += statusHeight;
        topTitleLayout.setPadding(0, statusHeight, 0, 0);
        topTitleLayout.setLayoutParams(layoutParams);
        topTitleLayout.setBackgroundColor(ActivityUtils.getThemeColor(this));
    }

    @Override
    protected NewsContainers createNewsContainer() {
        return new CardNewsContainers();
    }

    @Override
    protected NewsContainers getNewsContainer() {
        return (CardNewsContainers) currentFragment;
    }

    @Override
    protected Class getLeftActivityClass() {
        return ImportantNewsActivity.class;
    }

    @Override
    protected BaseFragment createSettingFragment() {
        return new MyFragment();
    }

    @Override
    protected void selectTab(int index) {
        // As on the tab home, only the first tab shows the header's side buttons.
        if (index == 0) {
            leftTextView.setVisibility(View.VISIBLE);
            rightTextView.setVisibility(View.VISIBLE);
            BgTool.setTextColorAndIcon(this, rightTextView, R.string.txicon_three_server);
        } else {
            leftTextView.setVisibility(View.GONE);
            rightTextView.setVisibility(View.GONE);
        }
        super.selectTab(index);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_hometab;
    }
}
