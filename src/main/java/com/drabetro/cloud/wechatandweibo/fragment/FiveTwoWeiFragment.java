/*
 * Restyles the two-tab account home by swapping the base layout for one with a back button and a
 * FiveConsultTabView, then mapping that view's left or right choice onto the two types. A tap on
 * the tab view goes through onTabSelected to showType, and showType calls selectTab to mark the
 * view again, so both directions share the one stored type.
 */
package com.drabetro.cloud.wechatandweibo.fragment;

import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.consult.view.FiveConsultTabView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;

/**
 * Template-5 look of the blog and public accounts' home: a back button and the two-tab switch in
 * place of the title bar and the tab row.
 */
public class FiveTwoWeiFragment extends TwoWeiFragment implements FiveConsultTabView.OnChangeTabListener {
    private FiveConsultTabView tabView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_five_two_wei;
    }

    @Override
    protected void initTabs() {
        // The back button is a text view whose icon and color come from BgTool; its clicks come
        // back to onClick here.
        TextView backView = (TextView) findView(R.id.tv_back);
        BgTool.setTextColorAndIcon(currentActivity, backView, R.string.text_icon_back, R.color.color_333333, true);
        backView.setOnClickListener(this);
        tabView = (FiveConsultTabView) findView(R.id.tab_view);
        tabView.setTabTextsRes(R.string.weibo_title, R.string.wechat_title, 0);
        tabView.setOnChangeTabListener(this);
    }

    @Override
    protected void selectTab(int type) {
        // The left tab stands for TYPE_WEIBO; any other type selects the right one.
        tabView.selectTab(type == TYPE_WEIBO);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_back) {
            currentActivity.finish();
            AnimationUtil.setActivityAnimation(currentActivity, 1);
        } else {
            // Ids other than the back button fall through to the base handler.
            super.onClick(view);
        }
    }

    @Override
    public void onTabSelected(boolean isLeftTab) {
        showType(isLeftTab ? TYPE_WEIBO : TYPE_WECHAT);
    }
}
