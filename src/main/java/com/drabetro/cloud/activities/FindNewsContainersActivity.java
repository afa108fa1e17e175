/*
 * Hosts the content screen for the menu entry passed as the "MenuEntity" extra. Entries of type
 * "link" get a LinkFragment given the url and a pageSource path. Any other type gets a container
 * fragment chosen by the template number, and that container is bound to the entry. afterViewInit
 * builds the fragment once, hides the title for some entries, and commits it into the layout. The
 * "service" link entry first checks location and phone-state permissions; if that check fails, the
 * fragment is committed from permissionCallback instead. Back goes first to the video player, then
 * to the fragment's own history, then to the web view's history, and only then closes the screen.
 */
package com.drabetro.cloud.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.fragments.CardNewsContainers;
import com.drabetro.cloud.fragments.FiveNewsContainers;
import com.drabetro.cloud.fragments.LinkFragment;
import com.drabetro.cloud.fragments.NewsContainers;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.zt.player.IjkVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻容器类
 */
public class FindNewsContainersActivity extends BaseFragmentActivity implements LinkFragment.RetryListener {
    /**
     * Built once in afterViewInit and kept; a later afterViewInit call reuses it instead of
     * building a new one.
     */
    BaseFragment fragment;
    private MenuEntity menuEntity;
    private TitleView titleView;
    /**
     * Every branch of afterViewInit that has a menu entry sets this to true, so it stays false
     * only when no entry was passed. In that case the first back press restores portrait and the
     * title, and only the second one leaves.
     */
    private boolean exitOnBack = false;
    private TextView rightTitle;
    private TextView closeText;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_find_newscontainers;
    }

    @Override
    protected void afterViewInit() {
        if (menuEntity != null) {
            titleView.setTitle(menuEntity.getName());
            if (fragment == null) {
                if ("link".equals(menuEntity.getType())) {
                    rightTitle.setVisibility(View.VISIBLE);
                    exitOnBack = true;
                    fragment = new LinkFragment();
                    fragment.setChangeViewByLink(this);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", menuEntity.getUrl());
                    // The path is the entry's page source joined with its name, for example "home"
                    // and "News" give "home/News".
                    bundle.putString("pageSource", menuEntity.getPageSource() + "/" + menuEntity.getName());
                    fragment.setArguments(bundle);
                    if (getResources().getString(R.string.service).equals(menuEntity.getName())) {
                        // If the check fails, the method returns before the commit below, leaving
                        // the built fragment for permissionCallback to commit.
                        if (!checkPerms(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE})) {
                            return;
                        }
                    }
                } else {
                    rightTitle.setVisibility(View.INVISIBLE);
                    exitOnBack = true;
                    Bundle bundle = new Bundle();
                    bundle.putString("pageSource", menuEntity.getPageSource());
                    fragment = createFragment();
                    // Search is switched off in the card container when it is hosted here.
                    if (fragment instanceof CardNewsContainers) {
                        ((CardNewsContainers) fragment).searchEnabled = false;
                    }
                    fragment.bindData(menuEntity);
                    fragment.setArguments(bundle);
                }
                fragment.setChangeViewByLink(this);
            }
            // Hides the title for seven fixed app ids or for any "stream" entry.
            if (shouldHideTitle()) {
                titleView.setVisibility(View.GONE);
                exitOnBack = true;
            }

            // Replaces whatever is in the container; with no menu entry nothing is committed and
            // the title is only cleared.
            getSupportFragmentManager().beginTransaction().replace(R.id.find_newscontainers_layout, fragment).commit();
        } else {
            titleView.setTitle("");
        }
    }

    private boolean shouldHideTitle() {
        int appId = menuEntity.getAppid();
        String menuType = menuEntity.getType();
        return (appId == 10015)
                || (appId == 10002)
                || (appId == 10018)
                || (appId == 10099)
                || (appId == 210)
                || (appId == 209)
                || (appId == 213)
                || "stream".equals(menuType);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Turns on hardware acceleration for this window before any content is added.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        menuEntity = (MenuEntity) getIntent().getSerializableExtra("MenuEntity");
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initView() {
        titleView = (TitleView) findView(R.id.title_view);
        findView(R.id.title_left).setOnClickListener(this);
        closeText = (TextView) findView(R.id.close_text);
        closeText.setVisibility(View.GONE);
        closeText.setOnClickListener(this);
        titleView.showShareIcon();
        rightTitle = (TextView) findView(R.id.title_right);
        rightTitle.setOnClickListener(this);
        // Registered here so that it is in place before afterViewInit may run the permission
        // check.
        setPermissionCallback(permissionCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes the pause on to the hosted fragment through its own hook.
        if (fragment != null) {
            fragment.onFragmentPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fragment != null) {
            fragment.onFragmentResume();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                goBackOrFinish();
                break;
            case R.id.title_right:
                if (fragment != null) {
                    // The right title is made visible only in the link branch, which is when the
                    // fragment is a LinkFragment.
                    LinkFragment linkFragment = (LinkFragment) fragment;
                    linkFragment.refreshBottomView();
                }
                break;
            case R.id.close_text:
                finishActi(FindNewsContainersActivity.this, 1);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The video player gets the back key first; if it consumes it, nothing else happens.
            if (IjkVideoPlayerManager.getInstance().onBackKeyPressed()) {
                return true;
            }
            // Lets the fragment step back inside its own content before the screen itself is
            // affected.
            if (fragment != null && fragment.isNeedBack()) {
                fragment.goBack();
            } else {
                if (exitOnBack) {
                    goBackOrFinish();
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    titleView.setVisibility(View.VISIBLE);
                    exitOnBack = true;
                }
            }
            // Back is always consumed here; the platform's default handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Steps the web view back when it has history; otherwise closes the screen. With no menu entry
     * or no fragment it always closes.
     */
    private void goBackOrFinish() {
        boolean canGoBack = false;
        if (menuEntity != null && fragment != null) {
            LinkFragment linkFragment = getLinkFragment();
            if (linkFragment != null && linkFragment.getWebView().canGoBack()) {
                canGoBack = true;
                linkFragment.getWebView().goBack();
            }
        }
        if (!canGoBack) {
            finishActi(this, 1);
        }
    }

    @Override
    public void onRetry() {
        LinkFragment linkFragment = getLinkFragment();
        if (linkFragment != null && linkFragment.getWebView().canGoBack()) {
            closeText.setVisibility(View.VISIBLE);
        } else {
            closeText.setVisibility(View.GONE);
        }
    }

    /**
     * For a link entry the fragment itself is returned. Otherwise the container is asked: template
     * 4 casts to CardNewsContainers, and any other template casts to NewsContainers.
     */
    private LinkFragment getLinkFragment() {
        if (menuEntity.getType().equals("link")) {
            return (LinkFragment) fragment;
        }
        return (TemplateManager.getTemplates(this) == 4) ?
                ((CardNewsContainers) fragment).getLinkFragment() : ((NewsContainers) fragment).getLinkFragment();
    }

    /**
     * Template 4 gives the card layout and template 5 the five-style container; every other value
     * falls back to NewsContainers.
     */
    private BaseFragment createFragment() {
        int template = TemplateManager.getTemplates(this);
        if (template == 4) {
            return new CardNewsContainers();
        } else if (template == 5) {
            return new FiveNewsContainers();
        }
        return new NewsContainers();
    }

    PermissionCallback permissionCallback = new PermissionCallback() {
        // Counts the permission dialogs the user has confirmed; it lives in this callback object
        // and is never reset.
        int handledCount = 0;

        @Override
        public void noPermission(final List<String> permList) {
            // An empty list means nothing is missing, so the fragment built in afterViewInit is
            // finally committed.
            if (permList.size() == 0) {
                fragment.setChangeViewByLink(FindNewsContainersActivity.this);
                getSupportFragmentManager().beginTransaction().replace(R.id.find_newscontainers_layout, fragment).commit();
            } else {
                final List<String> showPermList = new ArrayList<>();
                //重新检查权限
                for (String perm : permList) {
                    // Keeps only the missing permissions for which the platform reports that no
                    // rationale should be shown.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(FindNewsContainersActivity.this, perm)) {
                        showPermList.add(perm);
                    }
                }

                // If every missing permission can still show a rationale, the screen closes at
                // once without dialogs.
                if (showPermList.size() == 0) {
                    finish();
                } else {
                    // One dialog per kept permission, with the phone-state message for
                    // READ_PHONE_STATE and the location message for anything else.
                    for (int i = 0; i < showPermList.size(); i++) {
                        int msgId;
                        if (showPermList.get(i).equals(Manifest.permission.READ_PHONE_STATE)) {
                            msgId = R.string.device_perm_dialog_msg;
                        } else {
                            msgId = R.string.location_perm_dialog_msg;
                        }
                        ActivityUtils.showPermDialog(FindNewsContainersActivity.this, msgId, new DialogUtils.OnAlertDialogListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog, View view) {
                                dialog.dismiss();
                                handledCount++;
                                // The screen closes after the last dialog is confirmed; with two
                                // kept permissions, the second positive click finishes it.
                                if (handledCount == showPermList.size()) {
                                    finish();
                                }
                            }

                            @Override
                            public void onNegativeClick(Dialog dialog, View view) {

                            }
                        });
                    }
                }
            }
        }
    };
}
