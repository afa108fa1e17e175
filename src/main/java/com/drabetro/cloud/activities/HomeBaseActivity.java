/*
 * Runs the home screen: a header bar, a bottom tab row built from the splash menu, and a content
 * area that shows one tab's fragment at a time. initData loads the menu and fragment manager,
 * initView wires the header buttons and tabs, and afterViewInit opens the first tab. Later tab
 * taps arrive through onItemChange, which records the tab and goes through createItem to showMenu.
 * showMenu reuses the fragment tagged with the menu id or builds a new one, swaps it in for the
 * previous fragment, and then recomputes the header, share button and web back buttons. Subclasses
 * supply the left-button activity, the settings fragment and the news container.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.helper.AppInitializer2;
import com.drabetro.cloud.helper.AppState;
import com.drabetro.cloud.statistics.StatisticsManager;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.CityEntity;
import com.drabetro.cloud.entities.EBAudioVoiceActionEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;
import com.drabetro.cloud.entities.WeatherEntity;
import com.drabetro.cloud.fragments.FindFragment;
import com.drabetro.cloud.fragments.LinkFragment;
import com.drabetro.cloud.fragments.NewsContainers;
import com.drabetro.cloud.invite.InviteManager;
import com.drabetro.cloud.views.HeaderMenuPopup;
import com.drabetro.cloud.views.TabItemGroup;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.ImageLoaderUtil;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zt.player.IjkVideoPlayerManager;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.List;

/**
 * 主界面Activity基类
 */

public abstract class HomeBaseActivity extends BaseFragmentActivity implements View.OnClickListener,
        LinkFragment.RetryListener, TabItemGroup.OnItemChangeListener, ImageLoadingListener {


    protected RelativeLayout topTitleLayout;
    protected TextView titleView;
    protected ImageView logoView;
    protected TextView leftTextView;
    protected TextView rightTextView;
    protected TextView backTextView;
    protected TextView homeTextView;
    /**
     * Slash-joined trail of tab names visited. It starts as the first menu name, grows on every
     * tab change, and is sent to statistics and passed to new news containers.
     */
    protected String currentPath;
    protected TabItemGroup tabItemGroup;
    protected FragmentManager fragmentManager;
    /**
     * Fragment now shown in the content area. showMenu hides it before showing the next one, and
     * back keys, resume and pause are forwarded to it.
     */
    protected BaseFragment currentFragment;
    protected SplashMenuEntity splashMenu;
    /**
     * Tab most recently chosen, set by afterViewInit and onItemChange; showMenu, updateBackButtons
     * and getLinkFragment read its id and type.
     */
    protected MenuEntity currentMenu;
    /**
     * Menu passed to createItem; selectTab reads it, so it must be set before showMenu runs.
     */
    protected MenuEntity selectedMenu;
    /**
     * Created in afterViewInit, so it is null before that; the public helpers below check for
     * null.
     */
    protected InviteManager popupHelper;
    protected boolean updateDialogShown = false;

    private HeaderMenuPopup headerPopup;
    private LinearLayout leftLayout;
    /**
     * True once a logo image is available, either from displayAppLogo's result or from
     * onLoadingComplete; it decides between logo and title on tab 0.
     */
    private boolean logoLoaded;
    /**
     * Index of the active tab; 0 is the home tab, which gets the template title or logo.
     */
    private int menuPosition;
    /**
     * Time of the last back press that only showed the exit toast; onKeyDown compares against it.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void initData(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        AppState.isAppRunning = true;
        ActivityUtils.initActivity(this);
        ActivityUtils.startActivityFromNotification(this, getIntent());
        updateDialogShown = ActivityUtils.createUpdateDialog(this);
        splashMenu = AppData.getInstance().getSplashMenuEntity(this);
        fragmentManager = getSupportFragmentManager();
        // When the menu is missing or empty, currentPath stays null, and onItemChange then starts
        // the trail from the tapped tab's name.
        if (null != splashMenu && null != splashMenu.getMenu() && splashMenu.getMenu().size() > 0) {
            currentPath = splashMenu.getMenu().get(0).getName();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 视频全屏处理逻辑
                if (IjkVideoPlayerManager.getInstance().onBackKeyPressed()) {
                    return true;
                }
                if (currentFragment != null && currentFragment.isNeedBack()) {
                    currentFragment.goBack();
                } else {
                    if (currentMenu != null && currentFragment != null && currentMenu.getType() != null) {
                        LinkFragment fragment = getLinkFragment();
                        if (fragment != null && fragment.getWebView() != null && fragment.getWebView().canGoBack()) {
                            fragment.getWebView().goBack();
                            updateBackButtons();
                            return true;
                        }
                    }
                    // Two presses within 1000 ms exit. For example, a press at t=0 shows the toast
                    // and records the time; a press at t=700 ms then finishes, while one at t=1200
                    // ms shows the toast again instead.
                    if ((System.currentTimeMillis() - lastBackPressTime) < 1000) {
                        finish();
                    } else {
                        ToastUtils.show(this, getString(R.string.exit_app_press)
                                + getString(com.mob.guard.R.string.app_name));
                        lastBackPressTime = System.currentTimeMillis();
                    }
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left:
                startActivity(new Intent(this, getLeftActivityClass()));
                AnimationUtil.setActivityAnimation(this, 1);
                break;
            case R.id.header_right:
                // selectTab tags the right button with LinkFragment's class name only while a link
                // menu is selected. In that case the button refreshes the page's bottom view;
                // otherwise it opens the header menu popup.
                if (LinkFragment.class.getName().equals(v.getTag())) {
                    ((LinkFragment) currentFragment).refreshBottomView();
                } else {
                    // The header popup is built once and reused. While it is open the invite popup
                    // is hidden, and when it is dismissed the invite popup returns if canShow
                    // allows it.
                    if (headerPopup == null) {
                        headerPopup = new HeaderMenuPopup(this);
                        headerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                if (popupHelper.canShow()) {
                                    popupHelper.show();
                                }
                            }
                        });
                    }
                    if (!headerPopup.isShowing()) {
                        headerPopup.show(rightTextView);
                        popupHelper.hide();
                    }

                }
                break;
            // Steps the link page back one entry in its web history, then refreshes the back and
            // home buttons to match.
            case R.id.header_left_back:
                LinkFragment linkFragment = getLinkFragment();
                if (linkFragment != null && linkFragment.getWebView() != null) {
                    if (linkFragment.getWebView().canGoBack()) {
                        linkFragment.getWebView().goBack();
                        updateBackButtons();
                    }
                }
                break;
            case R.id.header_left_home:
                LinkFragment linkFragment1 = getLinkFragment();

                if (linkFragment1 != null && linkFragment1.getWebView() != null) {
                    // Goes back through the whole web history to the first page, then refreshes
                    // the buttons once.
                    while (linkFragment1.getWebView().canGoBack()) {
                        linkFragment1.getWebView().goBack();
                    }
                    updateBackButtons();
                }
                break;

        }
    }

    @Override
    protected void initView() {
        topTitleLayout = (RelativeLayout) findViewById(R.id.hometab_header);
        titleView = (TextView) findViewById(R.id.header_title);
        logoView = (ImageView) findViewById(R.id.header_logo);
        leftTextView = (TextView) findViewById(R.id.header_left);

        BgTool.setTextColorAndIcon(this, leftTextView, R.string.txicon_three_24);
        leftTextView.setOnClickListener(this);

        rightTextView = (TextView) findViewById(R.id.header_right);
        BgTool.setTextColorAndIcon(this, rightTextView, R.string.txicon_three_server);
        rightTextView.setOnClickListener(this);

        leftLayout = (LinearLayout) findViewById(R.id.header_left_layout);
        backTextView = (TextView) findViewById(R.id.header_left_back);
        BgTool.setTextColorAndIcon(this, backTextView, R.string.txicon_top_back_48);
        backTextView.setOnClickListener(this);

        homeTextView = (TextView) findViewById(R.id.header_left_home);
        homeTextView.setOnClickListener(this);

        initTabItems();
        // This activity is the image loading listener, so a logo that arrives later goes through
        // onLoadingComplete. The boolean result becomes the starting value of logoLoaded.
        logoLoaded = AppImageUtils.displayAppLogo(this, logoView, titleView, this);
    }

    @Override
    protected void afterViewInit() {
        AppInitializer2.init(this);
        popupHelper = new InviteManager(this);
        if (splashMenu == null || splashMenu.getMenu() == null || splashMenu.getMenu().isEmpty()) {
            currentMenu = new MenuEntity(-2, getString(R.string.setting), "");
            menuPosition = 0;
            createItem(currentMenu);
        } else {
            currentMenu = splashMenu.getMenu().get(0);
            menuPosition = 0;
            createItem(currentMenu);

        }


    }

    /**
     * With more than four menu entries, the first three are added plus a Find tab (id -1);
     * otherwise all entries are added. A Me tab (id -2) is always appended. For example, 6 entries
     * give 3 + Find + Me = 5 tabs, and 4 entries give 4 + Me = 5 tabs.
     */
    private void initTabItems() {

        tabItemGroup = findView(R.id.hometab_itemgroup);
        tabItemGroup = (TabItemGroup) findViewById(R.id.hometab_itemgroup);
        tabItemGroup.setOnItemChangeListener(this);

        if (splashMenu != null) {
            List<MenuEntity> menu = splashMenu.getMenu();
            if (menu != null) {
                if (menu.size() > 4) {
                    for (int i = 0; i < menu.size(); i++) {
                        // Stops after indices 0 to 2, leaving room for the Find tab.
                        if (i == 3) {
                            break;
                        }
                        tabItemGroup.addItem(menu.get(i), i);
                    }
                    tabItemGroup.addItem(new MenuEntity(-1, getString(R.string.find), ""), -1);
                } else {
                    for (int i = 0; i < menu.size(); i++) {
                        tabItemGroup.addItem(menu.get(i), i);
                    }
                }
            }
        }

        tabItemGroup.addItem(new MenuEntity(-2, getString(R.string.me), ""), -2);
        tabItemGroup.selectTab(0);

    }

    /**
     * Records the menu for selectTab before showMenu reads it.
     */
    private void createItem(MenuEntity menuEntity) {
        selectedMenu = menuEntity;
        showMenu(menuEntity);
    }

    /**
     * Switches the content area to the given menu's fragment and sets the header to match. It
     * relies on menuPosition and currentMenu already being updated by the caller.
     */
    private void showMenu(MenuEntity menu) {
        if (currentFragment != null) {
            // Tells the outgoing fragment it is leaving the screen before it is hidden.
            currentFragment.onTabPauseFragment();
        }
        int menuid = menu.getMenuid();
        // Tab 0 shows the template title; other tabs show their menu name.
        if (0 == menuPosition) {
            titleView.setText(TemplateManager.getTitle(this));
        } else {
            titleView.setText(menu.getName());
        }
        // The settings tab hides both logo and title. Other tabs show the logo only on tab 0 once
        // it has loaded, and the title otherwise.
        if (menuid == -2) {
            logoView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        } else {
            if (logoLoaded && 0 == menuPosition) {
                logoView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
            } else {
                logoView.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
            }
        }
        selectTab(menuPosition);
        // Fragments are tagged with their menu id as a string, so revisiting a tab reuses the
        // already added fragment and its state.
        BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(menuid + "");
        if (fragment == null) {
            if (menuid == -1) {
                Bundle bundle = new Bundle();
                bundle.putString("pageSource", menu.getName());
                fragment = new FindFragment();
                fragment.setArguments(bundle);

            } else if (menuid == -2) {
                fragment = createSettingFragment();
            } else {
                // Link menus get a LinkFragment loading the menu url. Every other menu gets a news
                // container bound to the menu, with its tab position and the current path.
                if (menu.getType() != null && menu.getType().equals("link")) {
                    fragment = new LinkFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", menu.getUrl());
                    bundle.putString("pageSource", menu.getName());
                    fragment.setArguments(bundle);
                } else {
                    Bundle args = new Bundle();
                    args.putInt("position", menuPosition);
                    args.putString("pageChangeSource", currentPath);
                    fragment = createNewsContainer();
                    fragment.setArguments(args);
                    fragment.bindData(menu);
                    // On the home tab, or for a menu without children, the second navigation bar
                    // stays under the header (height -1). Otherwise it is pinned to the top and
                    // given the header height, which makes showMenu hide the header below.
                    if (0 == menuPosition || !menu.isHaschild()) {
                        fragment.secondNavIsTop = false; // 标志二级导航栏是否置顶
                        fragment.topTitleHeight = -1;
                    } else {
                        fragment.secondNavIsTop = true;
                        fragment.topTitleHeight = topTitleLayout.getLayoutParams().height;
                    }
                }
                fragment.setChangeViewByLink(this);
            }
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A fragment found by tag is already added; only new ones are added, under their menu id
        // tag.
        if (!fragment.isAdded()) {
            transaction.add(R.id.hometab_content, fragment, menuid + "");
        }
        if (currentFragment == null) {
            transaction.show(fragment);
        } else {
            transaction.hide(this.currentFragment).show(fragment);
        }
        // The incoming fragment is told it is resumed before the transaction commits.
        fragment.onTabResumeFragment();
        // Allows the switch even after the activity state was saved, at the cost that it may not
        // be restored.
        transaction.commitAllowingStateLoss();
        // currentFragment is replaced before reloadData and updateBackButtons, so both act on the
        // new fragment.
        currentFragment = fragment;
        currentFragment.reloadData();
        updateBackButtons();


        if (currentFragment.secondNavIsTop) {
            topTitleLayout.setVisibility(View.GONE);
        } else {
            topTitleLayout.setVisibility(View.VISIBLE);
        }
        // These app ids and the settings tab always hide the header, overriding the choice made
        // just above.
        if (menu.getAppid() == 10015 || menu.getAppid() == 10002 ||
                menu.getAppid() == 10018 || menu.getAppid() == 210
                || menu.getMenuid() == -2) {
            topTitleLayout.setVisibility(View.GONE);
        }
    }
    @Override
    public void onItemChange(LinearLayout layout, int position, MenuEntity menuEntity) {
        currentMenu = menuEntity;
        menuPosition = position;
        if (position == 0) {
            popupHelper.setOnHomeTab(true);
        } else {
            popupHelper.setOnHomeTab(false);
        }
        if (popupHelper.canShow()) {
            popupHelper.show();
        } else {
            popupHelper.hide();
        }
        createItem(menuEntity);
        // For example, path "A" and tab "B" give "A/B". The path grows on every tap, including
        // repeat taps of the same tab.
        currentPath = StringUtils.isEmpty(currentPath) ? menuEntity.getName() : currentPath + "/" + menuEntity.getName();
        //统计菜单
        StatisticsManager.getInstance().trackMenu(this, currentPath, menuEntity.getName());
    }

    @Override
    public void onRetry() {
        updateBackButtons();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentFragment != null) {
            currentFragment.onFragmentResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentFragment != null) {
            currentFragment.onFragmentPause();
        }
    }

    protected void selectTab(int position) {
        // The tag is reset on every call, so a non-link menu makes onClick open the header popup.
        // Link menus get the LinkFragment tag, the share icon and a visible button.
        rightTextView.setTag("");
        if (selectedMenu.getType() != null && selectedMenu.getType().equals("link")) {
            rightTextView.setTag(LinkFragment.class.getName());
            setShareIcon();
            rightTextView.setVisibility(View.VISIBLE);
        }
    }

    protected void setShareIcon() {
        BgTool.setTextColorAndIcon(this, rightTextView, R.string.txicon_share_44);
    }

    @Override
    public void onLoadingStarted(String uri, View view) {

    }

    @Override
    public void onLoadingFailed(String uri, View view, FailReason reason) {

    }

    @Override
    public void onLoadingComplete(final String imageUri, View view, final Bitmap bitmap) {
        logoLoaded = true;
        logoView.setImageBitmap(bitmap);
        if (currentMenu.getMenuid() == -2) {
            logoView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        } else {
            if (menuPosition == 0) {
                logoView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
            } else {
                logoView.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
            }
        }
        //存储图片
        new Thread() {
            public void run() {
                try {
                    ImageLoaderUtil.saveBitmapToFile(HomeBaseActivity.this, bitmap
                            , TemplateManager.getTemplates(HomeBaseActivity.this) >= 5 ? "color_full_logo" : "logo");
                    XmlUtils.getInstance(HomeBaseActivity.this).saveKey("appicon_http_path", imageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    /**
     * 返回按钮显示状态
     */
    protected void updateBackButtons() {
        if (currentMenu.getMenuid() == -1 || currentMenu.getMenuid() == -2) {
            leftLayout.setVisibility(View.GONE);
            return;
        }
        if (0 != menuPosition) {
            LinkFragment fragment = getLinkFragment();
            if (fragment != null && fragment.getWebView() != null && fragment.getWebView().canGoBack()) {
                leftTextView.setVisibility(View.GONE);
                leftLayout.setVisibility(View.VISIBLE);
            } else {
                leftTextView.setVisibility(View.GONE);
                if (menuPosition == 0) {
                    leftTextView.setVisibility(View.VISIBLE);
                }
                leftLayout.setVisibility(View.GONE);
            }
        } else {
            leftLayout.setVisibility(View.GONE);
        }

    }

    /**
     * For link menus the current fragment is the link page itself. Otherwise the subclass's news
     * container is asked, and callers check the result for null.
     */
    protected LinkFragment getLinkFragment() {
        if ("link".equals(currentMenu.getType())) {
            return (LinkFragment) currentFragment;
        }
        return getNewsContainer().getLinkFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case 502:
                    CityEntity.CityGroup.City city = (CityEntity.CityGroup.City) data.getSerializableExtra("City");
                    if (city != null) {
                        headerPopup.addCity(city);
                    }
                    break;
                case 600:
                    WeatherEntity weatherEntity = (WeatherEntity) data.getSerializableExtra("WeatherEntity");
                    String cityName = data.getStringExtra("cityName");
                    if (weatherEntity != null) {
                        headerPopup.updateWeather(weatherEntity, cityName);
                    }
                    break;
                default:
                    break;
            }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppState.isAppRunning = false;
        if (currentFragment != null) {
            currentFragment.reloadWebView();
        }
        popupHelper.destroy();
        IjkVideoPlayerManager.getInstance().destory();
        EventBus.getDefault().post(new EBAudioVoiceActionEntity(4, 102));
        EventBus.getDefault().post(new EBAudioVoiceActionEntity(4, 101));
        StatisticsManager.getInstance().release(this, true);
    }

    public boolean isPopupShowing() {
        return popupHelper != null && popupHelper.isShowing();
    }

    public void showNewIndicator(boolean myChannelNews) {
        if (popupHelper != null) {
            popupHelper.setNewIndicator(myChannelNews);
        }
    }

    /**
     * Reapplies canShow: shows the invite popup when allowed and hides it otherwise. It does
     * nothing before afterViewInit.
     */
    public void togglePopup() {
        if (popupHelper == null) {
            return;
        }
        if (popupHelper.canShow()) {
            popupHelper.show();
        } else {
            popupHelper.hide();
        }
    }

    /**
     * 子类实现左侧按钮打开的Activity class
     */
    protected abstract Class getLeftActivityClass();

    /**
     * 子类实现设置Fragment的创建
     */
    protected abstract BaseFragment createSettingFragment();

    /**
     * 子类实现NewsContainers的创建
     */
    protected abstract NewsContainers createNewsContainer();

    /**
     * getLinkFragment uses this to find a link page inside a news container.
     */
    protected abstract NewsContainers getNewsContainer();
}
