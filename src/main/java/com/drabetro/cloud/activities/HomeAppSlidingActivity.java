/*
 * Hosts the home screen: a content area between a left and a right sliding menu, under a header
 * bar. Creation runs initData2, initViews and initMenus in that order, then shows the first menu
 * from the splash menu data. Picks from the left menu arrive at onMenuSelected, which either
 * starts another activity or calls switchMenu to swap the content fragment. The back key and the
 * header's back and home controls act on the web view of the current LinkFragment, which
 * getCurrentLinkFragment finds. Resume, pause and destroy are passed on to the current fragment.
 */
package com.drabetro.cloud.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.helper.AppInitializer2;
import com.drabetro.cloud.helper.AppState;
import com.drabetro.cloud.statistics.StatisticsManager;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.EBAudioVoiceActionEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;
import com.drabetro.cloud.fragments.LinkFragment;
import com.drabetro.cloud.fragments.MenuLeftFragment;
import com.drabetro.cloud.fragments.MenuRightFragment;
import com.drabetro.cloud.fragments.NewsContainers;
import com.drabetro.cloud.listener.OnMenuSelectedListener;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AppManager;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.ImageLoaderUtil;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zt.player.IjkVideoPlayerManager;

import de.greenrobot.event.EventBus;

import java.io.IOException;

/**
 * Also listens for the header logo image load and for LinkFragment retries, so either one can
 * refresh the header.
 */
public class HomeAppSlidingActivity extends SlidingFragmentActivity
        implements
        View.OnClickListener,
        LinkFragment.RetryListener,
        OnMenuSelectedListener,
        ImageLoadingListener {
    private SlidingMenu slidingMenu;
    /**
     * Callers set this before calling switchMenu, because switchMenu reads the name, id, type and
     * url from here rather than from its argument.
     */
    private MenuEntity currentMenu;
    /**
     * Fragments shown before stay in the manager, hidden, and are found again by their menu id
     * tag.
     */
    private BaseFragment currentFragment;
    private MenuLeftFragment menuLeftFragment;
    private MenuRightFragment menuRightFragment;
    private FragmentManager fragmentManager;
    private TextView titleView, leftButton, rightButton;
    private ImageView logoView;
    private RelativeLayout headerLayout;
    private LinearLayout leftLayout;
    private TextView backButton, homeButton;
    private SplashMenuEntity splashMenuEntity;
    /**
     * Position of the selected menu; only index 0 may show the logo in place of the title text.
     */
    private int menuIndex;
    /**
     * Set by displayAppLogo at start, and set to true later if the logo image finishes loading.
     */
    private boolean logoShown;
    /**
     * Starts at 0, so the first back press always shows the exit toast instead of closing.
     */
    private long lastBackPressTime = 0L;

    // 拦截所有按键抬起事件，让其无任何操作
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * The back key is handled in order: close an open side menu, then step back in the current web
     * view, then exit on a double press. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (slidingMenu.isMenuShowing()) {
                showContent();
            } else {
                // The web view check runs only when a menu with a type and a content fragment
                // exist.
                if (currentMenu != null && currentFragment != null && currentMenu.getType() != null) {
                    LinkFragment linkFragment = getCurrentLinkFragment();
                    if (linkFragment != null && linkFragment.getWebView() != null && linkFragment.getWebView().canGoBack()) {
                        linkFragment.getWebView().goBack();
                        updateHeaderButtons();
                        return true;
                    }
                }
                // Example: a press at 5000 ms stores 5000; a second press at 5600 ms is 600 ms
                // later and finishes; one at 6200 ms shows the toast again and stores 6200.
                if (System.currentTimeMillis() - lastBackPressTime < 1000) {
                    finish();
                } else {
                    ToastUtils.show(this, getString(R.string.exit_app_press) + getString(com.mob.guard.R.string.app_name));
                    lastBackPressTime = System.currentTimeMillis();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.aty_homesliding);
        // initViews needs nothing from initData2, but initMenus needs the fragments and manager
        // from initData2 and the logo and title views from initViews.
        initData2();
        initViews();
        initMenus();
    }

    /**
     * Marks the app as running and builds the two side menu fragments before any view exists. It
     * also reads the splash menu data that picks the first content.
     */
    private void initData2() {
        AppState.isAppRunning = true;
        ActivityUtils.initActivity(this);
        ActivityUtils.startActivityFromNotification(this, this.getIntent());
        ActivityUtils.createUpdateDialog(this);
        menuLeftFragment = new MenuLeftFragment();
        menuRightFragment = new MenuRightFragment();
        // Left menu picks call back into onMenuSelected.
        menuLeftFragment.setOnMenuSelectedListener(this);
        splashMenuEntity = AppData.getInstance().getSplashMenuEntity(this);
        fragmentManager = getSupportFragmentManager();
    }

    private void initViews() {
        headerLayout = (RelativeLayout) findViewById(R.id.homesliding_header);
        headerLayout.setBackgroundColor(ActivityUtils.getThemeColor(this));

        titleView = (TextView) findViewById(R.id.header_title);
        logoView = (ImageView) findViewById(R.id.header_logo);
        leftButton = (TextView) findViewById(R.id.header_left);
        rightButton = (TextView) findViewById(R.id.header_right);
        BgTool.setTextColorAndIcon(this, leftButton, R.string.txicon_menu_left);
        BgTool.setTextColorAndIcon(this, rightButton, R.string.txicon_menu_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        leftLayout = (LinearLayout) findViewById(R.id.header_left_layout);
        backButton = (TextView) findViewById(R.id.header_left_back);
        BgTool.setTextColorAndIcon(this, backButton, R.string.txicon_top_back_48);
        homeButton = (TextView) findViewById(R.id.header_left_home);
        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);

        // LEFT_RIGHT mode needs both layouts: the behind view holds the left menu frame and the
        // secondary menu holds the right one.
        slidingMenu = getSlidingMenu();
        slidingMenu.setShadowWidthRes(R.dimen.DIMEN_15DP);
        slidingMenu.setBehindOffsetRes(R.dimen.DIMEN_60DP);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
        setBehindContentView(R.layout.fragment_menu);
        slidingMenu.setSecondaryMenu(R.layout.fragment_menu_two);
        // In margin mode the content can only be dragged open from the screen edge, so gestures
        // inside pages are not taken as menu swipes.
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
    }

    /**
     * 初始化侧边栏菜单
     */
    private void initMenus() {
        AppInitializer2.init(this);
        // Passing this as listener means onLoadingComplete may turn the logo on later, even if it
        // is false now.
        logoShown = AppImageUtils.displayAppLogo(this, logoView, titleView, this);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Fills the frames created by the menu layouts in initViews.
        transaction.replace(R.id.menu_frame, menuLeftFragment);
        transaction.replace(R.id.menu_frame_two, menuRightFragment);
        transaction.commit();
        // 默认显示第一个菜单
        if (splashMenuEntity != null && splashMenuEntity.getMenu() != null && !splashMenuEntity.getMenu().isEmpty()) {
            currentMenu = splashMenuEntity.getMenu().get(0);
            menuIndex = 0;
            switchMenu(currentMenu);
        }
    }

    /** 切换菜单 */
    private void switchMenu(MenuEntity entity) {
        // Tells the outgoing fragment it is leaving before the new one is set up.
        if (currentFragment != null) currentFragment.onTabPauseFragment();
        // The logo shows only for the first menu and only when one is available; every other case
        // shows the title text.
        if (menuIndex == 0 && logoShown) {
            logoView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
        } else {
            logoView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        }
        titleView.setText(currentMenu.getName());

        int menuId = currentMenu.getMenuid();
        // Looks for the fragment by menu id, so going back to a menu reuses its fragment and
        // state. Two menus with the same id would share one fragment.
        BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(menuId + "");
        if (fragment == null) {
            if (currentMenu.getType() != null && currentMenu.getType().equals("link")) {
                //1.1 是链接类型模块，则直接通过LinkFragment打开
                fragment = new LinkFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", currentMenu.getUrl());
                // Takes the name from entity, which is the same object as currentMenu for both
                // callers.
                bundle.putString("pageSource", entity.getName());
                fragment.setArguments(bundle);
            } else {
                fragment = new NewsContainers();
                ((NewsContainers) fragment).bindData(currentMenu);
                ((NewsContainers) fragment).secondNavIsTop = false;
                ((NewsContainers) fragment).topTitleHeight = -1;
            }
            // Both fragment kinds get the activity, so link changes inside them can call back
            // here.
            fragment.setChangeViewByLink(this);
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        //2. fragment是否已被添加
        if (!fragment.isAdded()) {
            // The tag set here is the key that the lookup above uses on later switches.
            transaction.add(R.id.homesliding_content, fragment, menuId + "");
        }

        //3. 隐藏上个fragment并显示当前fragment
        if (currentFragment == null) {
            transaction.show(fragment);
        } else {
            // Hiding instead of replacing keeps the old fragment alive, with its web view history,
            // for a later switch back.
            transaction.hide(currentFragment).show(fragment);
        }

        fragment.onTabResumeFragment();
        // Allows the commit after the activity state is saved, where a plain commit would throw.
        transaction.commitAllowingStateLoss();
        // reloadData runs for cached fragments too, so every switch refreshes the content.
        currentFragment = fragment;
        // tab reload
        currentFragment.reloadData();
        updateHeaderButtons();
    }

    /**
     * The back button is always hidden; the left layout, with the home button, appears only while
     * the current web view has pages to go back to.
     */
    private void updateHeaderButtons() {
        LinkFragment linkFragment = getCurrentLinkFragment();
        backButton.setVisibility(View.GONE);
        if (linkFragment != null && linkFragment.getWebView() != null && linkFragment.getWebView().canGoBack()) {
            leftLayout.setVisibility(View.VISIBLE);
        } else {
            leftLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the LinkFragment itself, the one held by a NewsContainers, or null for any other
     * fragment.
     */
    private LinkFragment getCurrentLinkFragment() {
        LinkFragment linkFragment;
        if (currentFragment instanceof LinkFragment) {
            linkFragment = (LinkFragment) currentFragment;
        } else if (currentFragment instanceof NewsContainers) {
            linkFragment = ((NewsContainers) currentFragment).getLinkFragment();
        } else {
            linkFragment = null;
        }
        return linkFragment;
    }

    @Override
    public void onClick(View v) {
        LinkFragment linkFragment = getCurrentLinkFragment();
        switch (v.getId()) {
            case R.id.header_left:
                slidingMenu.showMenu();
                break;
            case R.id.header_right:
                slidingMenu.showSecondaryMenu();
                break;
            case R.id.header_left_back:
                if (linkFragment != null && linkFragment.getWebView() != null && linkFragment.getWebView().canGoBack()) {
                    linkFragment.getWebView().goBack();
                    updateHeaderButtons();
                }
                break;
            case R.id.header_left_home:
                if (linkFragment != null && linkFragment.getWebView() != null) {
                    // Steps back through the whole web view history to its first page.
                    while (linkFragment.getWebView().canGoBack()) {
                        linkFragment.getWebView().goBack();
                    }
                    updateHeaderButtons();
                }
                break;
        }
    }

    @Override
    public void onMenuSelected(MenuEntity menuBean, int index) {
        menuIndex = index;
        currentMenu = menuBean;
        slidingMenu.showContent();
        // App menus whose id matches the invite or points mall id open their own activity and
        // leave the content as it is.
        if ("app".equals(menuBean.getType()) && (menuBean.getAppid() == AppConfig.APPID_INVITED || menuBean.getAppid() == AppConfig.APPID_INTEGARLMALL)) {
            ActivityUtils.startActivity(this, menuBean);
        } else {
            switchMenu(menuBean);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppState.isAppRunning = false;
        AppManager.getAppManager().finishActivity(HomeAppSlidingActivity.this);
        if (currentFragment != null) currentFragment.reloadWebView();
        IjkVideoPlayerManager.getInstance().destory();//清理video占用内存
        // Posts an EBAudioVoiceActionEntity so listeners on the default EventBus can react to the
        // home screen closing.
        EventBus.getDefault().post(new EBAudioVoiceActionEntity(4, 102));
        StatisticsManager.getInstance().release(this, true);
    }

    /**
     * A retried page may change the web view history, so the header controls are checked again.
     */
    @Override
    public void onRetry() {
        updateHeaderButtons();
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
        logoShown = true;
        logoView.setImageBitmap(loadedImage);
        if (menuIndex == 0) {
            logoView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
        } else {
            logoView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        }
        // Writing the bitmap and its source URL runs off the UI thread; a failed write is only
        // printed.
        new Thread() {
            @Override
            public void run() {
                try {
                    ImageLoaderUtil.saveBitmapToFile(HomeAppSlidingActivity.this, loadedImage, "logo");
                    XmlUtils.getInstance(HomeAppSlidingActivity.this).saveKey("appicon_http_path", imageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentFragment != null) currentFragment.onFragmentResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentFragment != null) currentFragment.onFragmentPause();
    }
}
