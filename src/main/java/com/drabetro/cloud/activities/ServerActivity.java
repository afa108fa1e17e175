/*
 * Hosts one fragment chosen from the MenuEntity passed in the intent, under a title bar showing
 * that menu's name. initData reads the entity, then initView picks the fragment by menu type and,
 * for app menus, by app id and template number, building its argument bundle. Some branches
 * replace the default bundle, which drops its isSettingActi flag, and some hide the title bar.
 * When a fragment was chosen, a pageSource path is added to its arguments and it replaces the
 * frame's content; otherwise the frame stays empty. For link menus the right title button asks the
 * fragment to refresh its bottom view.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.broken.fragments.BrokeTabFragment;
import com.drabetro.cloud.consult.fragment.ConsultTwoTabFragment;
import com.drabetro.cloud.consult.fragment.FiveConsultTabFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.fragments.LinkFragment;
import com.drabetro.cloud.fragments.LocalFragment;
import com.drabetro.cloud.fragments.TvBroadcastFragment;
import com.drabetro.cloud.officialaccount.fragment.PublicPlatformFragment;
import com.drabetro.cloud.utils.LogUtils;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.cloud.wechatandweibo.fragment.FiveTwoWeiFragment;
import com.drabetro.cloud.wechatandweibo.fragment.TwoWeiFragment;
import com.drabetro.jnxw.R;

public class ServerActivity extends BaseFragmentActivity {

    private BaseFragment currentFragment = null;
    /**
     * Not assigned in this class; it is concatenated as it stands into the pageSource argument.
     */
    private String pageSource;
    private TextView rightTitleView;

    private MenuEntity menuEntity;


    @Override
    protected int getLayoutId() {
        return R.layout.aty_setting;
    }

    @Override
    protected void initData(Bundle bundle) {
        // initView dereferences this without a null check, so the intent must carry a MenuEntity
        // extra.
        menuEntity = (MenuEntity) getIntent().getSerializableExtra("MenuEntity");

    }

    @Override
    protected void initView() {

        TitleView titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(menuEntity.getName());
        titleView.showShareIcon();
        rightTitleView = (TextView) findView(R.id.title_right);

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSettingActi", true);
        // Each comparison calls equals on the menu type, so a null type throws; an unmatched type
        // or app id leaves currentFragment null and nothing is shown.
        if (menuEntity.getType().equals("stream")) {
            currentFragment = new TvBroadcastFragment();
        } else if (menuEntity.getType().equals("app")) {
            // Within app menus the id picks the fragment; ids 10002 and 10015 lead to the same
            // consult fragments, and template 5 selects the Five variants.
            if (menuEntity.getAppid() == 210) {
                currentFragment = new BrokeTabFragment();

                // A fresh bundle drops isSettingActi and carries only the menu entity, plus
                // pageSource added later.
                bundle = new Bundle();
                bundle.putSerializable("menuEntity", menuEntity);
                titleView.setVisibility(View.GONE);
            } else if (menuEntity.getAppid() == 10002) {
                if (TemplateManager.getTemplates(this) == 5)
                    currentFragment = new FiveConsultTabFragment();
                else
                    currentFragment = new ConsultTwoTabFragment();
                bundle = new Bundle();
                bundle.putString("title", menuEntity.getName());
                titleView.setVisibility(View.GONE);
            } else if (menuEntity.getAppid() == 10018) {
                // This branch keeps the default bundle with isSettingActi, but hides the title
                // bar.
                if (TemplateManager.getTemplates(this) == 5)
                    currentFragment = new FiveTwoWeiFragment();
                else
                    currentFragment = new TwoWeiFragment();
                titleView.setVisibility(View.GONE);
            } else if (menuEntity.getAppid() == 10015) {
                if (TemplateManager.getTemplates(this) == 5)
                    currentFragment = new FiveConsultTabFragment();
                else
                    currentFragment = new ConsultTwoTabFragment();
                bundle = new Bundle();
                bundle.putString("title", menuEntity.getName());
                titleView.setVisibility(View.GONE);
            }else if (menuEntity.getAppid() == 308) {
                // Keeps the default bundle and adds a child entity built from the menu id and a
                // fixed title; the title bar stays visible.
                currentFragment = new PublicPlatformFragment();
                MenuChildEntity childEntity = new MenuChildEntity();
                childEntity.setAppid(308);
                childEntity.setMenuid(menuEntity.getMenuid());
                childEntity.setTitle(getString(R.string.platform_account));
                bundle.putSerializable("entity", childEntity);
            }
        } else if (menuEntity.getType().equals("lbs")) {
            bundle = new Bundle();
            bundle.putSerializable("entity", menuEntity);
            currentFragment = new LocalFragment();
        } else if (menuEntity.getType().equals("link")) {
            // Only link menus show the right title button, so the cast in onClick meets a
            // LinkFragment.
            rightTitleView.setVisibility(View.VISIBLE);
            rightTitleView.setOnClickListener(this);
            bundle.putString("url", menuEntity.getUrl());
            currentFragment = new LinkFragment();
            int id = menuEntity.getAppid();
            String type = menuEntity.getType();
            LogUtils.log("id  ", "" + id);
            LogUtils.log("type  ", "" + type);
        }

        if (currentFragment != null) {
            // Example: pageSource home and menu title News give home/News.
            bundle.putString("pageSource", pageSource + "/" + menuEntity.getTitle());
            currentFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.setting_frame, currentFragment).commit();
        }
    }


    @Override
    protected void afterViewInit() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                if (currentFragment != null) {
                    ((LinkFragment) currentFragment).refreshBottomView();
                }
                break;

            default:
                break;
        }
    }


}
