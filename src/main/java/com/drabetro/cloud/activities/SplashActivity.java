/*
 * Drives the launch screen from start-up to the home screen. afterViewInit starts an Rx chain in
 * which the start-config request, made through StartDataSubscriber with a cached fallback and
 * delayed retries, emits a StartEntity. The flatMap step then stores the inner subscriber in
 * indicatorSubscriber and runs the privacy dialog, the permission dialogs and loadShareMenu, which
 * either fetches the share menu through ShareMenuSubscriber or goes straight to proceedWithSplash.
 * proceedWithSplash picks a random poster ad, loads its image and runs a 10 ms Timer countdown;
 * its end, like every skip path, leads to the first-run slide guide or to the home activity chosen
 * by template type. Alongside, the screen reports install, start and open events, sends a one-time
 * location report and preloads read item ids on a background thread.
 */
package com.drabetro.cloud.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.drabetro.cloud.adapters.StartSlideAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.base.ReadedItemUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.dao.ReadedItemDao;
import com.drabetro.cloud.entities.IndicatorEntity;
import com.drabetro.cloud.entities.InviteSettingEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewReadedItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.entities.StartEntity;
import com.drabetro.cloud.helper.AppInitializer;
import com.drabetro.cloud.helper.AppState;
import com.drabetro.cloud.helper.MenuManager;
import com.drabetro.cloud.helper.NewsCache;
import com.drabetro.cloud.helper.NewsDetailLoader;
import com.drabetro.cloud.invite.InviteManager;
import com.drabetro.cloud.statistics.StatisticsManager;
import com.drabetro.cloud.views.PrivacyDialog;
import com.drabetro.cloud.views.RoundProgressBar;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FileUtlis;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.map.geolocation.TencentLocation;
import com.wondertek.cj_yun.CjYunConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 启动页面
 */

public class SplashActivity extends BaseActivity implements StartSlideAdapter.ImageViewClickListener, LocationUtils.LocationChangedListener {
    private ImageView splashImageView;
    private StartSlideAdapter slideAdapter;
    private ViewPager viewPager;
    /**
     * Stored "first_in_app" value read in initData. Empty means the slide guide has not been shown
     * yet, so every exit from the splash goes to the guide instead of the home screen.
     */
    private String firstInAppValue;
    private ProgressBar progressBar;
    private Button enterButton;

    /**
     * Delay between failed-request retries, in ms, used by both StartDataSubscriber and
     * ShareMenuSubscriber.
     */
    private int retryDelayMs = 1500;
    /**
     * Created with the activity, so it posts to the main thread. It holds pending retries, and
     * onDestroy clears them.
     */
    private Handler handler = new Handler();
    /**
     * Shared retry counter for the start-data and share-menu phases. loadShareMenu resets it to 0
     * before the share request, so each phase gets its own 20 attempts.
     */
    private int retryCount = 0;

    private RoundProgressBar roundProgressBar;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Remaining 10 ms ticks of the ad countdown. The timer thread decrements it, and it also sets
     * the progress maximum.
     */
    private int countdownTicks;
    /**
     * Whole seconds left, derived from countdownTicks. The countdown ends when this reaches 0.
     */
    private int countdownSeconds;

    /**
     * Handle of the location-based install request, kept so onDestroy can cancel it.
     */
    private OpenCmsClient cmsClient;

    private ImageView adIdentView;
    /**
     * Whether this is the first permission request, read from the "first_request_perm" preference
     * in checkPermissions.
     */
    private boolean firstRequestPerm;

    /**
     * Start configuration: the stored copy loaded in initData, replaced by a fresh server answer
     * in handleStartEntity. Its start and menu parts decide whether a cached fallback is usable.
     */
    private StartEntity startEntity;
    /**
     * Poster chosen at random in proceedWithSplash. It supplies the image, duration, skip flag and
     * click target.
     */
    private SplashStartEntity.Launch.Ad launchAd;
    /**
     * Subscriber of the inner Observable built in the flatMap step. It is captured on subscription
     * and handed to ShareMenuSubscriber, which forwards each share-menu result to it.
     */
    private Subscriber<? super IndicatorEntity> indicatorSubscriber;

    /**
     * Handles the skip view, the enter button, the round countdown (only when the ad allows
     * skipping) and a tap on the ad image. Cancelling the countdown first keeps the timer from
     * also navigating away after the click.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_jump) {
            cancelCountdown();
            progressBar.setVisibility(View.GONE);
            // Same guide-or-home choice as the countdown's end: an empty firstInAppValue sends the
            // user to the slide guide.
            if (StringUtils.isEmpty(firstInAppValue))
                showSlideGuide();
            else
                enterMainActivity();
        } else if (view.getId() == R.id.btn_enterapp) {
            enterMainActivity();
        } else if (view.getId() == R.id.roundProgressBar) {
            // A tap on the countdown only skips when the poster has is_skip == 1. Otherwise the
            // tap is ignored and the countdown keeps running.
            if (launchAd != null && launchAd.getIs_skip() == 1) {
                cancelCountdown();
                if (StringUtils.isEmpty(firstInAppValue))
                    showSlideGuide();
                else
                    enterMainActivity();
            }
        } else if (view.getId() == R.id.splashimage) {
            if (AppUtil.isNetworkAvailable(this)) {
                //启动广告有广告位时，没有url和contentid不跳转
                if(StringUtils.isEmpty(launchAd.getUrl()) && launchAd.getContentid()==0){return;}

                // Stops the timer so it cannot open the home screen while the ad's detail page
                // opens.
                cancelCountdown();
                NewsItemEntity newsItemEntity = new NewsItemEntity();
                NewItem item = new NewItem();
                item.setAppid(launchAd.getAppid());
                item.setContentid(launchAd.getContentid() + "");
                item.setSiteid("10001");
                item.setPoster_id(launchAd.getPoster_id());
                item.setUrl(launchAd.getUrl());
                item.setTitle(launchAd.getTitle());
                List<NewItem> itemList = new ArrayList<>();
                itemList.add(item);
                // The detail page is fed a one-item list at position 0, placed in NewsCache before
                // the activity starts.
                newsItemEntity.setPosition(0);
                newsItemEntity.setLists(itemList);
                NewsCache.getInstance().setNewsItemEntity(newsItemEntity);
                item.setPageSource(getResources().getString(R.string.splash_ad));
                ActivityUtils.startNewsDetailActivity(this, new Intent(), new Bundle(), item, true);
            } else {//没有网络并点击
                ToastUtils.show(this, getResources().getString(R.string.nonet));
            }
        }
    }


    /**
     * Called by the base activity with a list of permissions that are still missing. If storage is
     * among them, a storage dialog is shown and startup stops there. Any other missing permission
     * is tolerated and startup continues with loadShareMenu.
     */
    private BaseFragmentActivity.PermissionCallback permissionCallback = new BaseFragmentActivity.PermissionCallback() {
        @Override
        public void noPermission(List<String> permList) {
            // After the first denied round the preference is cleared, so later launches pass false
            // to getDeniedPerms.
            if (firstRequestPerm) {
                XmlUtils.getInstance(SplashActivity.this).saveKey("first_request_perm", false);
            }
            if (permList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String strMsg = String.format(getResources().getString(R.string.storage_dialog_msg),
                        getResources().getString(R.string.app_name));

                // shouldShowRequestPermissionRationale returns false once the user has chosen not
                // to be asked again, and another request would show no prompt. The message then
                // gets extra text and a positive button labelled storage_dialog_positive, which
                // showStorageDialog uses as the signal to open startApplicationMannager.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    strMsg += String.format(getResources().getString(R.string.storage_dialog_msg_more),
                            getResources().getString(R.string.app_name));
                    showStorageDialog(strMsg, getResources().getString(R.string.storage_dialog_positive));
                } else {
                    showStorageDialog(strMsg, null);
                }
            } else {
                loadShareMenu();
            }
        }
    };

    /**
     * Returns true when startup may continue now. Below Android M runtime permissions do not
     * exist, so the answer is true at once. Otherwise, if any of the three permissions is denied,
     * an explanation dialog is shown and false is returned; the request result later arrives
     * through permissionCallback.
     */
    private boolean checkPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        setPermissionCallback(permissionCallback);
        firstRequestPerm = XmlUtils.getInstance(SplashActivity.this).getKeyBooleanValue("first_request_perm", true);
        // Only the permissions returned here are shown in the dialog and requested.
        // firstRequestPerm is passed along to getDeniedPerms.
        final List<String> deniedPerms = getDeniedPerms(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, firstRequestPerm);

        // With nothing denied, the base class's checkPerm decides the result.
        if (deniedPerms != null && deniedPerms.size() > 0) {
            final Dialog dialog = new Dialog(this, R.style.custom_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            View view = LayoutInflater.from(this).inflate(R.layout.view_perm_dialog, null);
            ((TextView) view.findViewById(R.id.perm_title)).setText(String.format(getResources().getString(R.string.main_page_perm_title),
                    getResources().getString(R.string.app_name)));
            ((TextView) view.findViewById(R.id.perm_message)).setText(String.format(getResources().getString(R.string.main_page_perm_msg),
                    getResources().getString(R.string.app_name)));

            // Each explanation row is shown only for a permission in the denied list. With only
            // location denied, the storage and device rows are hidden.
            if (deniedPerms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                view.findViewById(R.id.storge_layout).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.storge_layout).setVisibility(View.GONE);
            }
            if (deniedPerms.contains(Manifest.permission.READ_PHONE_STATE)) {
                view.findViewById(R.id.device_layout).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.device_layout).setVisibility(View.GONE);
            }
            if (deniedPerms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                view.findViewById(R.id.location_layout).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.location_layout).setVisibility(View.GONE);
            }
            view.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Requests exactly the denied set with request code 100, the same code used by
                    // the storage dialog.
                    String[] permArray = deniedPerms.toArray(new String[deniedPerms.size()]);
                    ActivityCompat.requestPermissions(SplashActivity.this, permArray, 100);
                }
            });

            dialog.setContentView(view);
            // The dialog cannot be dismissed without pressing next, so startup cannot go on
            // without a permission request.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // False stops checkPermissionsThenStart; startup resumes from the permission result.
            return false;
        }
        return super.checkPerm();
    }

    /**
     * Shows the storage-permission dialog. When strPositive is null the equals check on the
     * positive click is false, so the button asks for storage again. With the
     * storage_dialog_positive label it opens startApplicationMannager and closes every activity.
     * The negative button closes the splash.
     */
    private void showStorageDialog(String strMsg, final String strPositive) {
        Dialog alertDialog = DialogUtils.getInstance(this).createAlertDialog(getResources().getString(R.string.storage_dialog_title),
                strMsg, strPositive, null, new DialogUtils.OnAlertDialogListener() {

                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        if (getResources().getString(R.string.storage_dialog_positive).equals(strPositive)) {
                            ActivityUtils.startApplicationMannager(SplashActivity.this);
                            finishAllActi();
                        } else {
                            ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                        }
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        // Without storage permission the app does not start: the negative button
                        // ends the splash.
                        finish();
                    }
                });
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private void initFileStorage() {
        FileUtlis.initFile(getBaseContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_splash;
    }

    /**
     * Runs before the views exist. It resets the retry counter, initialises the shared managers
     * and clears AppData before reading the stored start entity, so later steps see only that
     * stored copy or a fresh answer.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        retryCount = 0;
        AppInitializer.init(this);
        StatisticsManager.getInstance().init(this);
        MenuManager.getInstance().init(this);

        // The location listener is registered only while TJ_FIRST is true. locationChanged sets it
        // to false after a successful install report, so later launches skip it.
        if (XmlUtils.getInstance(this).getKeyBooleanValue(AppConfig.TJ_FIRST, true)) {
            LocationUtils.getInstance().setOnLocationChangedListener(this);
        }

        AppData.getInstance().cleanAllData();

        startEntity = AppData.getInstance().getStartEntity(this);
        // Read once here. showSlideGuide updates the stored value but not this field.
        firstInAppValue = XmlUtils.getInstance(this).getKeyStringValue("first_in_app", "");
    }

    @Override
    protected void initView() {
        findView(R.id.iv_jump).setOnClickListener(this);
        splashImageView = (ImageView) findView(R.id.splashimage);
        adIdentView = (ImageView) findView(R.id.icon_splsh_ad);
        progressBar = (ProgressBar) findView(R.id.splash_progress);
        viewPager = (ViewPager) findView(R.id.vp_startslide);
        roundProgressBar = (RoundProgressBar) findView(R.id.roundProgressBar);
        // The countdown stays hidden until an ad image has loaded and showSplashAd shows it.
        roundProgressBar.setVisibility(View.GONE);
        roundProgressBar.setOnClickListener(this);
    }

    /**
     * Starts the reporting requests, builds the start-up Rx chain and kicks off the read-item
     * preload and open-task report. Nothing after the chain waits on it.
     */
    @Override
    protected void afterViewInit() {
        trackFirstInstall();
        trackAppStart(activity);

        // The outer Observable issues the start-data request when subscribed. The bare subscribe()
        // at the end has no handler, so all visible work happens in the subscribers and in the
        // inner Observable's subscription.
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                requestStartData((Subscriber) subscriber);
            }

            public void requestStartData(Subscriber<? super StartEntity> subscriber) {
                CTMediaCloudRequest.getInstance().appStartData(LocationUtils.getInstance().getAreas(), StartEntity.class, new StartDataSubscriber(subscriber));
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).flatMap(new Func1<StartEntity, Observable<IndicatorEntity>>() {
            @Override
            public Observable<IndicatorEntity> call(StartEntity startEntity) {
                return startIndicatorObservable(startEntity);
            }

            // Each StartEntity emitted upstream is turned into an Observable whose subscription
            // starts the privacy check. The flow then continues through callbacks, not through
            // values returned down this chain.
            public Observable<IndicatorEntity> startIndicatorObservable(StartEntity entity) {
                return Observable.create(new Observable.OnSubscribe() {
                    @Override
                    public void call(Object subscriber) {
                        subscribeIndicator((Subscriber) subscriber);
                    }

                    public void subscribeIndicator(Subscriber<? super IndicatorEntity> subscriber) {
                        // Saved so loadShareMenu can pass it to ShareMenuSubscriber; it must be
                        // set before checkPrivacyThenContinue can reach loadShareMenu.
                        indicatorSubscriber = subscriber;
                        checkPrivacyThenContinue();
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io());
            }
        }).subscribe();

        // Reads the read-item list off the main thread while the start request is in flight.
        loadReadedItems();
        executeOpenTask();
    }

    /**
     * Sends an "OPEN" task event for a logged-in member. Without a member id nothing is sent. The
     * answer and any error are ignored.
     */
    private void executeOpenTask() {
        if (TextUtils.isEmpty(AccountUtils.getMemberId(activity))) {
            return;
        }
        CTMediaCloudRequest.getInstance().requestExecuteTask(AccountUtils.getMemberId(activity), "OPEN", String.class, new Subscriber() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                handleExecuteResult((String) o);
            }

            public void handleExecuteResult(String result) {
            }
        });
    }


    /**
     * When the privacy dialog is enabled, startup waits for its click, which continues to the
     * permission check and reports a granted result to MobSDK. Otherwise the permission check runs
     * directly and nothing is reported.
     */
    private void checkPrivacyThenContinue() {
        if (CjYunConfig.privacyDialogEnabled) {
            PrivacyDialog.show(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkPermissionsThenStart();

                    //通知MobSDK隐私协议授权结果
                    submitPrivacyPolicy(true);
                }
            });
        } else {
            checkPermissionsThenStart();
        }
    }

    /**
     * Passes the grant result to MobSDK. Success and failure are only logged and do not affect
     * startup.
     */
    private void submitPrivacyPolicy(boolean granted) {
        MobSDK.submitPolicyGrantResult(granted, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void value) {
                Log.d("TAG", "隐私协议授权结果提交：成功");
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("TAG", "隐私协议授权结果提交：失败");

            }
        });
    }

    /**
     * Continues only if checkPermissions reports every permission in place. Otherwise the
     * permission dialogs and permissionCallback resume the flow.
     */
    private void checkPermissionsThenStart() {
        if (!checkPermissions()) {
            return;
        }

        loadShareMenu();
    }


    /**
     * Starts location updates and file storage, then decides whether the share menu must be
     * fetched. Both paths end in proceedWithSplash: directly here, or through ShareMenuSubscriber
     * and handleIndicatorEntity.
     */
    private void loadShareMenu() {
        LocationUtils.getInstance().location(activity);
        initFileStorage();

        // When isShare() is false the share menu is fetched with a fresh retry budget. The fetched
        // menu's handler, not this method, continues the splash.
        if (!startEntity.isShare()) {
            retryCount = 0;
            CTMediaCloudRequest.getInstance().requestShareMenu(IndicatorEntity.class, new ShareMenuSubscriber(indicatorSubscriber));
            return;
        }

        proceedWithSplash();
    }

    private void handleIndicatorEntity(IndicatorEntity entity) {
        // A null or locally cached answer falls back to the stored entity, whose menu ids are
        // shifted already. Only a fresh answer is shifted, then saved.
        IndicatorEntity stored = AppData.getInstance().getSubEntity(SplashActivity.this);
        if (entity == null || entity.isLocaldata()) {
            entity = stored;
        } else if (entity != stored) {
            applyMenuIdOffset(entity);
            AppData.getInstance().setSubEntity(entity, SplashActivity.this);
        }
        // The chosen entity becomes the menu manager's indicator before the splash continues.
        MenuManager.getInstance().setIndicatorEntity(entity);
        proceedWithSplash();
    }

    /**
     * Marks every recommend item with isuse -1 and recommend true, and every child of each list
     * group with isuse -1, after shifting their menu ids. A null entity or null lists are skipped
     * by the loop conditions.
     */
    private void applyMenuIdOffset(IndicatorEntity entity) {
        for (int i = 0; entity != null && entity.getRecommend() != null && i < entity.getRecommend().size(); i++) {
            MenuChildEntity data = entity.getRecommend().get(i);
            // Each menu id is shifted by 10001, so menuid 5 becomes 10006. The shift is added
            // every time this runs on an entity, so it runs once, on a fresh answer.
            data.setMenuid(Integer.valueOf("10001") + data.getMenuid());
            data.setIsuse(-1);
            data.setRecommend(true);
        }
        for (int i = 0; entity != null && entity.getList() != null && i < entity.getList().size(); i++) {
            for (int j = 0; j < entity.getList().get(i).getChildren().size(); j++) {
                MenuChildEntity data = entity.getList().get(i).getChildren().get(j);
                data.setMenuid(Integer.valueOf("10001") + data.getMenuid());
                data.setIsuse(-1);
            }
        }
    }

    /**
     * Returns false when the answer came from local data while the stored entity lacks a start or
     * menu part; the cache-time prefs are cleared first, and the caller then asks again. A fresh
     * answer replaces and saves startEntity and updates the splash menu. A null answer changes
     * nothing and returns true.
     */
    private boolean handleStartEntity(StartEntity entity) {
        if (entity != null && !entity.isLocaldata()) {
            startEntity = entity;
            AppData.getInstance().setStartEntity(startEntity, SplashActivity.this);
            MenuManager.getInstance().setSplashMenuEntity(new SplashMenuEntity(entity.getMenu()));
        }
        // A local answer with a complete stored entity is accepted as is, so startup can go on
        // from cache.
        if (entity != null && entity.isLocaldata() && (startEntity == null || startEntity.getStart() == null || startEntity.getMenu() == null)) {
            CTMediaCloudRequest.getInstance().clearCacheTimePrefs();
            return false;
        }
        return true;
    }

    /**
     * Shows the slide guide and stores "Enter" under "first_in_app", so the next launch, and
     * onActivityResult, go to the home screen instead.
     */
    private void showSlideGuide() {
        XmlUtils.getInstance(this).saveKey("first_in_app", "Enter");
        slideAdapter = new StartSlideAdapter(this);
        // When the enter button belongs on the last page, taps on slide images are not listened
        // to. Otherwise onImageViewClick handles them.
        if (!CjYunConfig.enterButtonOnLastPage) {
            slideAdapter.setImageViewClickListener(this);
        }
        viewPager.setAdapter(slideAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setVisibility(View.VISIBLE);
        enterButton = (Button) findView(R.id.btn_enterapp);
        enterButton.setOnClickListener(this);
    }

    /**
     * With enterButtonOnLastPage, the enter button is visible only on the last page. On earlier
     * pages it is INVISIBLE, so it keeps its layout space.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int pageIndex) {
            if (CjYunConfig.enterButtonOnLastPage) {
                if (pageIndex == slideAdapter.getCount() - 1) {
                    enterButton.setVisibility(View.VISIBLE);
                } else {
                    enterButton.setVisibility(View.INVISIBLE);
                }
            }
            viewPager.setCurrentItem(pageIndex);
        }

        @Override
        public void onPageScrolled(int pageindex, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Cancels everything that could call back into this finished activity: the pending ad image,
     * the countdown timer, the location install request, pending retries on the handler and the
     * location listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (splashImageView != null) {
            imageLoader.cancelDisplayTask(splashImageView);
        }

        cancelCountdown();

        cancelApiRequest(cmsClient);

        handler.removeCallbacksAndMessages(null);

        LocationUtils.getInstance().setOnLocationChangedListener(null);
    }

    /**
     * Loads read content ids on a one-shot HandlerThread. The single empty message runs the query,
     * passes the ids (an empty list when there are none) to ReadedItemUtils and then quits the
     * thread.
     */
    private void loadReadedItems() {
        final HandlerThread thread = new HandlerThread("getNewsData");
        thread.start();
        new Handler(thread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                List<NewReadedItem> readedItemList = ReadedItemDao.getReadedItems(SplashActivity.this);
                List<String> strReadedList = new ArrayList<String>();
                if (readedItemList != null && readedItemList.size() > 0) {
                    int len = readedItemList.size();
                    for (int i = 0; i < len; i++) {
                        strReadedList.add(readedItemList.get(i).getContentid());
                    }
                }
                ReadedItemUtils.getInstance().setAllReadStrings(strReadedList);
                thread.quit();
            }

        }.sendEmptyMessage(1);

    }

    /**
     * Shown when a request phase runs out of retries, unless the activity is finishing. Its button
     * closes the splash when the stored start entity is incomplete; otherwise it continues from
     * the stored data through proceedWithSplash.
     */
    private void showNetworkErrorDialog() {
        if (!isFinishing()) {
            Dialog alertDialog = DialogUtils.getInstance(this)
                    .createAlertDialogSingleButton(null, getString(R.string.network_error), null, new DialogUtils.OnAlertDialogListener() {

                        @Override
                        public void onPositiveClick(Dialog dialog, View view) {
                            dialog.dismiss();
                            if (startEntity == null || startEntity.getMenu() == null || startEntity.getStart() == null) {
                                finishActi(SplashActivity.this, -1);
                            } else {
                                proceedWithSplash();
                            }
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    private void initCdn() {
        CTMediaCloudRequest.getInstance().setCdn(TemplateManager.getCdnUrl(this));
    }

    /**
     * Opens the home screen for the configured template: 2 tab, 3 grid, 4 card, 5 five. Any other
     * value, such as 1, falls back to the sliding layout. The countdown is cancelled first so the
     * timer cannot call this again. The launch intent is passed to AppState before the splash
     * finishes.
     */
    private void enterMainActivity() {
        ActivityUtils.initUmeng(activity);
        int templateType = TemplateManager.getTemplates(this);
        cancelCountdown();
        Intent intent = AppState.buildLaunchIntent(getIntent());
        switch (templateType) {
            case 3:
                intent.setClass(this, HomeAppGridActivity.class);
                break;
            case 2:
                intent.setClass(this, HomeAppTabActivity.class);
                break;
            case 4:
                intent.setClass(this, HomeAppCardActivity.class);
                break;
            case 5:
                intent.setClass(this, HomeAppFiveActivity.class);
                break;
            default:
                intent.setClass(this, HomeAppSlidingActivity.class);
                break;
        }
        startActivity(intent);
        AppState.handleLaunchIntent(this, getIntent());
        finishActi(this, -1);
    }

    private void initShareSdk() {
        ActivityUtils.initShareSDKData(this);
    }

    /**
     * Reports "installation" only while "first_install_tj" is true. The flag is cleared only on
     * success, so a failed report is tried again on the next launch.
     */
    private void trackFirstInstall() {
        if (XmlUtils.getInstance(this).getKeyBooleanValue("first_install_tj", true)) {
            CTMediaCloudRequest.getInstance().requestAppStartTj(AccountUtils.getMemberId(activity), "installation", String.class, new CmsBackgroundSubscriber(this) {

                @Override
                public void onSuccess(Object object) {
                    handleTjSuccess((String) object);
                }

                @Override
                public void onFailure(String message) {

                }

                public void handleTjSuccess(String result) {
                    XmlUtils.getInstance(SplashActivity.this).saveKey("first_install_tj", false);
                }
            });
        }
    }

    /**
     * Initialises the CDN, invite float, detail loader and share SDK, then chooses what to show. A
     * poster is used only if the list is not empty, the poster's state is true, the image url is
     * set and its time is positive. In every other case the splash goes straight to the guide or
     * the home screen.
     */
    private void proceedWithSplash() {
        initCdn();
        configureInvite();

        NewsDetailLoader.getInstance().init(this);
        //初始化分享sdk
        initShareSdk();

        SplashStartEntity.Launch launch = startEntity.getStart().getLaunch();
        if (launch != null && launch.getPoster() != null && !launch.getPoster().isEmpty()) {
            List<SplashStartEntity.Launch.Ad> posterList = launch.getPoster();
            // Random index in 0..size-1: with 3 posters and Math.random() at 0.7, 3 * 0.7 = 2.1 is
            // cast to 2.
            int i = (int) (posterList.size() * Math.random());
            launchAd = posterList.get(i);
            if (launchAd.isState()) {
                String url = launchAd.getImage();
                countdownSeconds = launchAd.getTime();
                if (TextUtils.isEmpty(url) || countdownSeconds <= 0) {
                    if (StringUtils.isEmpty(firstInAppValue))
                        showSlideGuide();
                    else
                        enterMainActivity();
                } else {
                    // Counts 10 ms ticks: 100 ticks make one second, so a poster time of 5 gives
                    // 500 ticks and a progress max of 500.
                    countdownTicks = countdownSeconds * 100;
                    roundProgressBar.setMax(countdownTicks);
                    roundProgressBar.setProgress(countdownTicks);
                    // Nothing shows and the countdown does not start until ImageLoadListener
                    // reports the image as loaded.
                    imageLoader.displayImage(url, splashImageView, new ImageLoadListener());
                }
            } else {
                if (StringUtils.isEmpty(firstInAppValue))
                    showSlideGuide();
                else
                    enterMainActivity();
            }
        } else {
            if (StringUtils.isEmpty(firstInAppValue))
                showSlideGuide();
            else
                enterMainActivity();
        }
    }


    /**
     * Runs once the ad image has loaded. It makes the image clickable only for a poster with a
     * nonzero poster id, shows the countdown with skip text when is_skip is 1, starts the timer
     * and, for a nonzero poster id, calls ActivityUtils.getPoster.
     */
    private void showSplashAd() {
        if (launchAd != null && launchAd.getPoster_id() != 0) {
            splashImageView.setOnClickListener(this);
        }
        // The length shown here is the chosen poster's time, as taken in proceedWithSplash.
        countdownSeconds = launchAd.getTime();
        countdownTicks = countdownSeconds * 100;
        roundProgressBar.setMax(countdownTicks);
        roundProgressBar.setProgress(countdownTicks);
        roundProgressBar.setVisibility(View.VISIBLE);

        adIdentView.setVisibility(launchAd.isHas_ident() ? View.VISIBLE : View.INVISIBLE);
        if (launchAd != null && launchAd.getIs_skip() == 1) {
            roundProgressBar.setSkipText(0, getString(R.string.jump_over));
            roundProgressBar.setTextSize(getResources().getDimension(R.dimen.DIMEN_12DP));
        }
        startCountdown();

        if (launchAd != null && launchAd.getPoster_id() != 0) {
            ActivityUtils.getPoster(activity, launchAd.getPoster_id(), true);
        }
    }

    /**
     * A failed image load skips the ad and goes straight to the guide or the home screen. A
     * cancelled load does nothing.
     */
    private class ImageLoadListener implements ImageLoadingListener {

        @Override
        public void onLoadingStarted(String url, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            if (StringUtils.isEmpty(firstInAppValue))
                showSlideGuide();
            else
                enterMainActivity();
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            showSplashAd();
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    }

    /**
     * Each start builds a new Timer, because a cancelled Timer cannot schedule again. The task
     * runs on the Timer's own thread every 10 ms, starting at once.
     */
    private void startCountdown() {
        cancelCountdown();
        timer = new Timer();
        timerTask = new CountdownTask();
        timer.schedule(timerTask, 0, 10);
    }

    /**
     * Cancels the timer and its task; calling it again, or before any countdown, does nothing.
     * Many exit paths call it so the countdown cannot navigate a second time.
     */
    private void cancelCountdown() {
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    /**
     * Runs off the UI thread, so every view change is posted with runOnUiThread. The tick and
     * second values are copied to locals first, because the fields change before the posted update
     * runs.
     */
    class CountdownTask extends TimerTask {
        @Override
        public void run() {
            if (countdownTicks >= 0) {
                final int seconds = countdownSeconds;
                final int ticks = countdownTicks;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Seconds are drawn only for ads that cannot be skipped. Skippable ads
                        // keep the skip text set in showSplashAd.
                        if (launchAd != null && launchAd.getIs_skip() == 0) {
                            roundProgressBar.setText(seconds);
                        }
                        roundProgressBar.setProgress(ticks);
                    }
                });
                // One tick is 10 ms and a second is 100 ticks. With time = 3, countdownTicks
                // starts at 300, countdownSeconds drops to 2 at 200 and reaches 0 at 0, which is
                // about 3000 ms.
                countdownTicks--;
                if (countdownTicks % 100 == 0) {
                    countdownSeconds--;
                }
                // When the seconds reach 0 the countdown hides itself, leaves the splash and
                // cancels the timer, so this branch runs only once.
                if (countdownSeconds == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            roundProgressBar.setVisibility(View.GONE);
                            if (StringUtils.isEmpty(firstInAppValue))
                                showSlideGuide();
                            else
                                enterMainActivity();
                        }
                    });
                    cancelCountdown();
                }
            }
        }
    }

    /**
     * Slide taps enter the app only from the last page; taps on earlier pages are ignored.
     */
    @Override
    public void onImageViewClick(View imageView) {
        int pagerIndex = viewPager.getCurrentItem();
        if (pagerIndex == slideAdapter.getCount() - 1)
            enterMainActivity();
    }

    /**
     * On return to the splash, the stored "first_in_app" value is read rather than the field.
     * After showSlideGuide has stored "Enter", the user goes home instead of back to the guide.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (XmlUtils.getInstance(this).getKeyStringValue("first_in_app", "").equals("Enter"))
            enterMainActivity();
        else
            showSlideGuide();
    }

    private void configureInvite() {
        InviteSettingEntity entity = AppData.getInstance().getInviteSettingEntity(this);
        // The invite float is enabled only when the APPID_INVITED background switch is on and the
        // stored setting has isfloat == 1.
        boolean isOpened = ActivityUtils.addBackgroundSwitch(this, AppConfig.APPID_INVITED) && entity != null && entity.getIsfloat() == 1;
        InviteManager.setFloatEnabled(isOpened);
    }

    /**
     * Sends the location-based install report. A null location is ignored. On success TJ_FIRST is
     * cleared so later launches skip this; success and failure both stop location updates.
     */
    @Override
    public void locationChanged(TencentLocation location) {
        if (location == null) {
            return;
        }
        cmsClient = CTMediaCloudRequest.getInstance().appInstallation(
                location.getProvince(),
                location.getCity(),
                location.getDistrict(),
                location.getLongitude() + "",
                location.getLatitude() + "",
                String.class, new CmsBackgroundSubscriber(this) {
                    @Override
                    public void onSuccess(Object object) {
                        handleInstallSuccess((String) object);
                    }

                    @Override
                    public void onFailure(String message) {
                        LocationUtils.getInstance().removeUpdates();
                    }

                    public void handleInstallSuccess(String result) {
                        XmlUtils.getInstance(SplashActivity.this.activity).saveKey(AppConfig.TJ_FIRST, false);
                        LocationUtils.getInstance().removeUpdates();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush lifecycle calls, paired in onResume and onPause.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes with transition 1 and the key is still passed to super.
            finishActi(this, 1);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reports a "start" event on every launch. The answer and any error are ignored.
     */
    private void trackAppStart(Context context) {
        CTMediaCloudRequest.getInstance().requestAppStartTj(AccountUtils.getMemberId(context), "start", String.class, new Subscriber() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                handleStartTjResult((String) o);
            }

            public void handleStartTjResult(String result) {
            }
        });
    }

    /**
     * Bridges one start-data request into the Rx downstream. Every retry wraps the same downstream
     * in a new instance, so the flatMap step sees a single stream.
     */
    class StartDataSubscriber extends Subscriber {

        private Subscriber<? super StartEntity> downstream;

        public StartDataSubscriber(Subscriber<? super StartEntity> subscriber) {
            downstream = subscriber;
        }

        @Override
        public void onCompleted() {
            downstream.onCompleted();
        }

        /**
         * A complete stored start entity is emitted in place of the error, so the splash goes on
         * offline. Otherwise the request is retried every retryDelayMs until retryCount reaches
         * 20, then the network error dialog is shown.
         */
        @Override
        public void onError(Throwable e) {
            // 判断是否有缓存数据
            if (startEntity != null && startEntity.getMenu() != null && startEntity.getStart() != null) {
                downstream.onNext(startEntity);
                return;
            }
            if (retryCount >= 20) {
                // 重试超过次数了，提示用户网络不给力
                showNetworkErrorDialog();
                return;
            }

            // With 1500 ms per retry, 20 retries add about 30 s of waiting on top of the request
            // times.
            retryCount++;
            // 默认重试，1.5秒后重试
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CTMediaCloudRequest.getInstance().appStartData(LocationUtils.getInstance().getAreas(), StartEntity.class, new StartDataSubscriber(downstream));
                }
            }, retryDelayMs);
        }

        @Override
        public void onNext(Object o) {
            handleStartEntity((StartEntity) o);
        }

        public void handleStartEntity(StartEntity entity) {
            // A rejected local answer is requested again at once, without the delay and without
            // counting a retry.
            if (!SplashActivity.this.handleStartEntity(entity)) {
                CTMediaCloudRequest.getInstance().appStartData(LocationUtils.getInstance().getAreas(), StartEntity.class, new StartDataSubscriber(downstream));
            } else {
                downstream.onNext(entity);
            }
        }
    }

    /**
     * Bridges one share-menu request into indicatorSubscriber. Each result is forwarded downstream
     * and then passed to the activity's handleIndicatorEntity, which continues the splash.
     */
    class ShareMenuSubscriber extends Subscriber {

        private Subscriber<? super IndicatorEntity> downstream;

        public ShareMenuSubscriber(Subscriber<? super IndicatorEntity> subscriber) {
            downstream = subscriber;
        }

        @Override
        public void onCompleted() {
            downstream.onCompleted();
        }

        /**
         * A stored indicator entity takes the place of the error and goes through this class's
         * handleIndicatorEntity, so downstream gets it too. Without one, the same retry limit and
         * delay as the start-data request apply.
         */
        @Override
        public void onError(Throwable e) {
            IndicatorEntity stored = AppData.getInstance().getSubEntity(SplashActivity.this);
            if (stored != null) {
                handleIndicatorEntity(stored);
                return;
            }
            if (retryCount >= 20) {
                // 重试超过次数了，提示用户网络不给力
                showNetworkErrorDialog();
                return;
            }

            retryCount++;
            // 默认重试，1.5秒后重试
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CTMediaCloudRequest.getInstance().requestShareMenu(IndicatorEntity.class, new ShareMenuSubscriber(downstream));
                }
            }, retryDelayMs);
        }

        @Override
        public void onNext(Object o) {
            handleIndicatorEntity((IndicatorEntity) o);
        }

        public void handleIndicatorEntity(IndicatorEntity entity) {
            downstream.onNext(entity);

            // Only the activity's handleIndicatorEntity decides whether to shift and save the menu
            // ids.
            SplashActivity.this.handleIndicatorEntity(entity);
        }
    }

}
