/*
 * Runs the grid-style home screen: a menu grid under a sliding news banner, with header buttons
 * that open ImportantNewsActivity and SettingActivity. initData builds menuList in a fixed order
 * (splash menus, then kit entries, then one weather entry) before initView hands it to
 * MenuGridAdapter. onItemClick relies on that order to route the last kitCount + 1 cells by menu
 * id. afterViewInit runs app initialisation, loads the logo and requests the banner, and the
 * loading flag stops the retry button from starting a second request. The banner slides only
 * between onResume and onPause, and onDestroy releases the player, audio and statistics.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.helper.AppState;
import com.drabetro.cloud.helper.NewsCache;
import com.drabetro.cloud.helper.AppInitializer2;
import com.drabetro.cloud.adapters.MenuGridAdapter;
import com.drabetro.cloud.statistics.StatisticsManager;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.EBAudioVoiceActionEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;
import com.drabetro.cloud.listener.SingleTouchListener;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.SlideNewsView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.ImageLoaderUtil;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zt.player.IjkVideoPlayerManager;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 宫格模板
 */
public class HomeAppGridActivity extends BaseActivity implements AdapterView.OnItemClickListener, SingleTouchListener {

    private GridView gridView;
    private MenuGridAdapter gridAdapter;
    private Context context;

    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    private ImageView logoView;

    /**
     * Banner data from the last successful request; onSingleTouch does nothing while it is null.
     */
    private SlideNewsEntity slideNews;
    private SlideNewsView slideNewsView;

    private RelativeLayout slideViewContainer;

    private RelativeLayout topHeader;

    /**
     * Built once in initData and shared with gridAdapter, so its order is what onItemClick
     * indexes.
     */
    private List<MenuEntity> menuList;
    private LoadingView loadingView;

    /**
     * True while a banner request is in flight; onRetry does not start another until a callback
     * clears it.
     */
    private boolean loading = false;
    /**
     * Number of kit entries appended to menuList, used by onItemClick to find the block of cells
     * at the end of the grid.
     */
    private int kitCount;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press shows the exit toast and records the time; a second press within 1000
        // ms finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - lastBackPressTime) < 1000) {
                finish();
            } else {
                ToastUtils.show(this, getString(R.string.exit_app_press) + getString(com.mob.guard.R.string.app_name));
                lastBackPressTime = System.currentTimeMillis();
            }
        }
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Sets the running flag, handles any notification intent and creates the update dialog
        // before the menu list is built.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        AppState.isAppRunning = true;
        context = this;
        ActivityUtils.initActivity(this);
        ActivityUtils.startActivityFromNotification(this, getIntent());
        ActivityUtils.createUpdateDialog(this);

        // 添加头部菜单
        menuList = new ArrayList<MenuEntity>();
        // Splash menus go first and are skipped when the entity or its menu list is null.
        SplashMenuEntity menuEntity = AppData.getInstance().getSplashMenuEntity(context);
        if (menuEntity != null && menuEntity.getMenu() != null) {
            menuList.addAll(menuEntity.getMenu());
        }
        // 添加同城应用
        List<MenuEntity> cityTopList = TemplateManager.getKitConfiguration(this);
        // Kit entries are counted before they are appended, so onItemClick can tell the tail of
        // the list apart.
        kitCount = cityTopList.size();
        menuList.addAll(cityTopList);
        // 添加天气菜单（特殊处理）
        menuList.add(new MenuEntity(AppConfig.WEATHER_MENUID, this.getString(R.string.weather), "grid"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the running flag set in initData, releases the video player, posts an
        // EBAudioVoiceActionEntity event and releases statistics for this activity.
        AppState.isAppRunning = false;
        IjkVideoPlayerManager.getInstance().destory();
        EventBus.getDefault().post(new EBAudioVoiceActionEntity(4, 102));
        StatisticsManager.getInstance().release(this, true);
    }

    @Override
    protected void initView() {
        topHeader = (RelativeLayout) this.findViewById(R.id.top_header);
        // The header takes the theme colour. The left header layout is hidden, but both buttons
        // still get this activity as click listener.
        topHeader.setBackgroundColor(ActivityUtils.getThemeColor(this));

        leftButton = (TextView) findView(R.id.header_left);
        rightButton = (TextView) findView(R.id.header_right);
        titleView = (TextView) findView(R.id.header_title);
        logoView = (ImageView) findViewById(R.id.header_logo);
        findView(R.id.header_left_layout).setVisibility(View.GONE);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        BgTool.setTextColorAndIcon(context, leftButton, R.string.txicon_notification);
        BgTool.setTextColorAndIcon(context, rightButton, R.string.txicon_user_48);

        slideViewContainer = (RelativeLayout) findView(R.id.grid_slideview);
        slideNewsView = new SlideNewsView(context);
        // The banner draws into slideViewContainer and reports taps to onSingleTouch.
        slideNewsView.setParentView(slideViewContainer);
        slideNewsView.setSingleTouchListener(this);

        gridView = (GridView) findView(R.id.gridview_home);
        gridView.setOnItemClickListener(this);
        // The adapter gets the list built in initData, so initData has to have run before
        // initView.
        gridAdapter = new MenuGridAdapter(context, menuList);
        gridView.setAdapter(gridAdapter);

        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                if (!loading)
                    loadSlideNews();
            }
        });
    }

    private void loadSlideNews() {
        // The banner is hidden and the spinner shown while the request runs; both callbacks clear
        // the loading flag.
        slideNewsView.setVisibile(View.INVISIBLE);
        loadingView.showLoading();
        loading = true;
        String memberID = AccountUtils.getMemberId(this);
        String areaIDs = LocationUtils.getInstance().getAreas();
        CTMediaCloudRequest.getInstance().requestNewsListData("1", 0, 0, null, null, null, memberID, areaIDs, MenuListEntity.class, new CmsSubscriber<MenuListEntity>(this) {
            @Override
            public void onSuccess(MenuListEntity data) {
                handleMenuList(data);
            }

            @Override
            public void onFailure(String error) {
                loading = false;
                loadingView.showLoadFailed();
                slideNewsView.setVisibile(View.INVISIBLE);
            }

            public void handleMenuList(MenuListEntity response) {
                loading = false;
                // A missing or empty slide list hides the whole banner container and returns
                // before loadingView.hide().
                if (response.getSlide() == null || response.getSlide().getLists() == null || response.getSlide().getLists().isEmpty()) {
                    slideViewContainer.setVisibility(View.GONE);
                    return;
                }
                slideNews = response.getSlide();
                if (slideNews == null) {
                    slideViewContainer.setVisibility(View.GONE);
                    return;
                }
                loadingView.hide();
                slideViewContainer.setVisibility(View.VISIBLE);
                slideNewsView.setVisibile(View.VISIBLE);
                slideNewsView.setSlideEntity(slideNews);
            }
        });
    }

    @Override
    protected void afterViewInit() {
        AppInitializer2.init(this);
        AppImageUtils.displayAppLogo(context, logoView, titleView, logoLoadingListener);
        loadSlideNews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left:
                startActi(ImportantNewsActivity.class);
                AnimationUtil.setActivityAnimation(this, 1);
                break;
            case R.id.header_right:
                startActi(SettingActivity.class);
                AnimationUtil.setActivityAnimation(this, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 城市应用特殊处理
        if (kitCount + 1 == 0 ? false : (menuList.size() - position) <= (kitCount + 1)) {
            ActivityUtils.startActivityForMenu(this, menuList.get(position).getMenuid());
        } else {
            ActivityUtils.startActivity(this, (MenuEntity) parent.getAdapter().getItem(position));
        }
    }

    @Override
    public void onSingleTouch(int position) {
        if (slideNews == null)
            return;

        // Copies the slide list into a new list and caches it in NewsCache with the tapped
        // position before opening the detail screen; position must be a valid index into that
        // list.
        List<NewItem> newsList = new ArrayList<NewItem>();
        newsList.addAll(slideNews.getLists());

        NewsItemEntity items = new NewsItemEntity();
        items.setPosition(position);
        items.setLists(newsList);
        NewItem item = newsList.get(position);
        item.setPageSource("HomeAppGrid");
        NewsCache.getInstance().setNewsItemEntity(items);
        ActivityUtils.startNewsDetailActivity(context, new Intent(), new Bundle(), item, true);
    }

    /**
     * When the logo loads it replaces the title text. A new thread then writes the bitmap to a
     * file named logo and stores the image path under appicon_http_path; an IOException is only
     * printed.
     */
    private ImageLoadingListener logoLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(final String path, View view, Bitmap bitmap) {
            logoView.setImageBitmap(bitmap);
            logoView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            new Thread() {
                @Override
                public void run() {
                    try {
                        ImageLoaderUtil.saveBitmapToFile(HomeAppGridActivity.this, bitmap, "logo");
                        XmlUtils.getInstance(HomeAppGridActivity.this).saveKey("appicon_http_path", path);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
        }
    };

    /**
     * Starts at 0, so the first back press only shows the toast.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onPause() {
        super.onPause();
        // slideNewsView is null until initView runs; sliding stops while paused and starts again
        // in onResume.
        if (slideNewsView != null) {
            slideNewsView.stopSlide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (slideNewsView != null) {
            slideNewsView.startSlide();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_homegrid;
    }
}
