/*
 * Gives the shared home base activity its tab-screen parts: a NewsContainers for news, MyFragment
 * for settings, an activity class for the left action and its layout. initView draws the title bar
 * under a transparent status bar, and selectTab shows the two header side buttons only on the
 * first tab.
 */
package com.drabetro.cloud.activities;

import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.fragments.MyFragment;
import com.drabetro.cloud.fragments.NewsContainers;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;

public class HomeAppTabActivity extends HomeBaseActivity {
    @Override
    protected void initView() {
        super.initView();
        ActivityUtils.setStatusBarTransparent(this); // set status bar transparent
        int statusheight = StatusBarHelper.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = topTitleLayout.getLayoutParams();
        // Example: a 72 px status bar turns a 144 px title bar into 216 px, and the 72 px top
        // padding keeps its contents below the status bar.
        layoutParams.height += statusheight;
        topTitleLayout.setPadding(0, statusheight, 0, 0);
        topTitleLayout.setLayoutParams(layoutParams);
        topTitleLayout.setBackgroundColor(ActivityUtils.getThemeColor(this));
    }

    @Override
    protected NewsContainers createNewsContainer() {
        return new NewsContainers();
    }

    @Override
    protected NewsContainers getNewsContainer() {
        // The cast assumes the current fragment is a NewsContainers whenever this is called.
        return (NewsContainers) currentFragment;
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
        // The side buttons are set before the base class switches tabs; tab 0 also gets the server
        // icon on the right.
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
