/*
 * Shows the points mall home screen. Each onResume reads the stored login, clears the indicator
 * dots, stops auto-scroll and requests the index entity. The result fills a banner pager, a
 * flash-sale pager, the points count and a filtered module list. Both pagers act as wrapping
 * carousels: their page listeners map page 0 and page size+1 back to the last and first real item
 * and light the matching dot. A Timer posts message 1 to a main-thread Handler every 3 seconds to
 * move the banner, and touching the banner pauses that timer. onPause clears the shared lists, so
 * the next load rebuilds everything without duplicate dots.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.ImgAdapter;
import com.drabetro.cloud.adapters.ModuleLoopAdapter;
import com.drabetro.cloud.adapters.SeckillGoodsAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.GoodsEntity;
import com.drabetro.cloud.entities.IntegarlMallIndexEntity;
import com.drabetro.cloud.entities.IntegarlViewPagerItem;
import com.drabetro.cloud.entities.ModuleLoopEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.GlobalListView;
import com.drabetro.cloud.views.IntegarlViewPager;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class IntegarlMallActivity extends BaseActivity {


    private TitleView titleView;


    private RelativeLayout bannerLayout;
    private IntegarlViewPager bannerPager;
    private LinearLayout bannerIndicatorContainer;
    /**
     * Holds one dot per banner, in item order. bannerPageListener indexes it with the mapped
     * position minus one, so it must be rebuilt whenever bannerItems is.
     */
    private ArrayList<ImageView> topIndicators;
    /**
     * Holds the task that startAutoScroll most recently scheduled, or null once stopAutoScroll has
     * cancelled it.
     */
    private TimerTask autoScrollTask;
    //请求banner数据
    private List<IntegarlViewPagerItem> bannerItems;
    private LoadingView loadingView;

    /**
     * Used only to size the banner area to a 16:9 box across the full width.
     */
    private int screenWidth;//屏幕宽度


    private ImgAdapter imgAdapter;

    //活动入口
    private RelativeLayout exchangeLayout;//我的兑换
    private RelativeLayout signLayout;//我的积分
    private TextView signNumText;//积分数量

    private ModuleLoopAdapter moduleAdapter;
    /**
     * Set on each successful load and read for its statement text when the goods detail and
     * exchange screens are opened.
     */
    private IntegarlMallIndexEntity indexEntity;

    //限时秒杀
    private LinearLayout seckillIndicatorContainer;
    private RelativeLayout seckillLayout;
    /**
     * Null from the start of each load or pause until a result arrives. The click and page
     * listeners check for null before indexing it.
     */
    private List<GoodsEntity> goodsItems;
    private IntegarlViewPager seckillPager;
    private SeckillGoodsAdapter seckillAdapter;
    private ArrayList<ImageView> seckillIndicators;
    private GlobalListView goodsListView;

    private AccountEntity loginAccount;
    private ScrollView scrollView;
    /**
     * Holds the credit label from the settings, or a default string when that is empty. It is
     * shown after the points count and passed on to the my-points screen.
     */
    private String creditName;

    /**
     * Set in onResume from the stored account, or null when logged out. It is sent with the index
     * request and picks the points text.
     */
    private String memberId;

    private View dividerLine;//积分商品分隔线
    /**
     * Handle of the latest index request, cancelled in onDestroy.
     */
    private OpenCmsClient requestClient;
    private View themeLine;

    @Override
    protected int getLayoutId() {
        return R.layout.integarlmall_activity;
    }

    @Override
    protected void initView() {

        titleView = (TitleView) findView(R.id.title_view);

        titleView.setTitle(R.string.integarl_mall_name);
        goodsListView = (GlobalListView) findView(R.id.integarl_lv_main);
        themeLine = findView(R.id.line_theme);
        themeLine.setBackgroundColor(ActivityUtils.getThemeColor(this));
        bannerLayout = (RelativeLayout) findView(R.id.im_cvp_activity);
        bannerPager = (IntegarlViewPager) findView(R.id.gallery);
        bannerIndicatorContainer = (LinearLayout) findView(R.id.ll_focus_indicator_container);
        screenWidth = ScreenUtils.getScreenWidth(this);
        // Height is width*9/16 with integer division: a 1080 px wide screen gives 1080*9/16 = 607
        // px.
        ViewGroup.LayoutParams layoutParams = bannerLayout.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth * 9 / 16;
        bannerLayout.setLayoutParams(layoutParams);

        exchangeLayout = (RelativeLayout) findView(R.id.exchang_rl_layout);
        signLayout = (RelativeLayout) findView(R.id.sign_rl_layout);
        signNumText = (TextView) findView(R.id.sign_tv_num);

        // The divider stays hidden until a load reports flash-sale goods.
        dividerLine = findView(com.zt.player.R.id.line1);
        dividerLine.setVisibility(View.GONE);

        seckillLayout = (RelativeLayout) findView(R.id.seckill_layout_im);
        seckillPager = (IntegarlViewPager) findView(R.id.seckill_layout_im_rcv);
        // Hidden until the load returns at least one flash-sale item.
        seckillLayout.setVisibility(View.GONE);
        seckillIndicatorContainer = (LinearLayout) findView(R.id.ll_focus_indicator_container_skill);
        scrollView = (ScrollView) findView(R.id.pull_scroll_view);
        loadingView = (LoadingView) findView(R.id.loading_view);
        // Retry shows the loading state again and repeats the full load.
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadingView.showLoading();
                loadData();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void afterViewInit() {
        // The adapters are created here, before bindListeners, because it registers click
        // listeners on them. imgAdapter is attached to its pager only later, in showBanners.
        seckillAdapter = new SeckillGoodsAdapter(this);
        seckillPager.setAdapter(seckillAdapter);
        moduleAdapter = new ModuleLoopAdapter();
        goodsListView.setAdapter(moduleAdapter);
        imgAdapter = new ImgAdapter(this);
        topIndicators = new ArrayList<>();
        seckillIndicators = new ArrayList<>();

        bindListeners();

    }

    private void loadData() {
        // Clears old dots and stops auto-scroll before each request. Without this, a reload would
        // add a second set of dots and leave the previous timer task running.
        topIndicators.clear();
        seckillIndicators.clear();
        bannerIndicatorContainer.removeAllViews();
        seckillIndicatorContainer.removeAllViews();
        stopAutoScroll();
        // Nulling the lists makes the click and page listeners ignore events until the new data is
        // set.
        goodsItems = null;
        bannerItems = null;
        // memberId may be null here, which requests the index for a logged-out user.
        requestClient = CTMediaCloudRequest.getInstance().requestIntegarlMall(memberId, IntegarlMallIndexEntity.class, new CmsSubscriber(this) {
            @Override
            public void onSuccess(Object entity) {
                onIndexLoaded((IntegarlMallIndexEntity) entity);
            }

            public void onIndexLoaded(IntegarlMallIndexEntity entity) {
                if (entity != null) {
                    indexEntity = entity;
                    //将积分名称传到积分详情页显示
                    creditName = StringUtils.isEmpty(entity.getSetting().getCredit()) ? getString(R.string.buding_integarl) : entity.getSetting().getCredit();
                    //显示标题
                    titleView.setTitle(entity.getSetting().getName());
                    //页面展示顶部banner数据
                    bannerItems = entity.getAdv();
                    // With no banners, this block is skipped and bannerLayout keeps whatever
                    // visibility it already had.
                    if (bannerItems != null && bannerItems.size() != 0) {
                        bannerLayout.setVisibility(View.VISIBLE);
                        showBanners(bannerItems);
                        // A single banner has nothing to page between, so its dot row is hidden.
                        if (bannerItems.size() == 1) {
                            bannerIndicatorContainer.setVisibility(View.GONE);
                        } else {
                            bannerIndicatorContainer.setVisibility(View.VISIBLE);
                        }
                    }
                    //设置我的积分显示数量
                    if (memberId != null) {
                        signNumText.setText(entity.getIntegral() + " " + creditName);
                    } else {
                        signNumText.setText(getResources().getString(R.string.exchang_nologin));
                    }

                    //积分秒杀的商品
                    goodsItems = entity.getLimit();
                    // The flash-sale section and its divider become visible only when the list has
                    // items.
                    if (goodsItems != null && goodsItems.size() != 0) {
                        dividerLine.setVisibility(View.VISIBLE);
                        seckillLayout.setVisibility(View.VISIBLE);

                        showGoods(goodsItems);
                        if (goodsItems.size() == 1) {
                            seckillIndicatorContainer.setVisibility(View.GONE);
                        } else {
                            seckillIndicatorContainer.setVisibility(View.VISIBLE);
                        }
                    }


                    // 过滤掉没有数据的item
                    if (entity.getModule_loop() != null && entity.getModule_loop().size() != 0) {

                        List<ModuleLoopEntity> entities0 = entity.getModule_loop();
                        List<ModuleLoopEntity> entities = new ArrayList<>();
                        for (ModuleLoopEntity item : entities0) {
                            if ((item.getModule_data() == null) || item.getModule_data().size() == 0) {
                                continue;
                            }
                            entities.add(item);
                        }
                        moduleAdapter.setStatement(entity.getSetting().getStatement());
                        moduleAdapter.setData(IntegarlMallActivity.this.activity, entities);
                        // The list sits inside the ScrollView, so its height is fixed to the
                        // summed row heights so that every row is laid out.
                        IntegarlMallActivity.setListViewHeight(goodsListView);
                    }

                    // Posted, so it runs on the main thread after this callback returns. It
                    // scrolls to the top and hides the loading view.
                    bannerHandler.post(scrollToTopRunnable);
                } else {
                    // A null entity shows the no-data state; the loading view is not hidden in
                    // this case.
                    loadingView.showNoData();
                }
            }

            @Override
            public void onFailure(String message) {
                // Shows a toast and switches the loading view to its failed state, which offers
                // retry.
                showError(R.string.dataisfail);
            }
        });
    }

    /**
     * 显示顶部banner
     */
    protected void showBanners(List<IntegarlViewPagerItem> banners) {
        // Adds one 24×24 px dot with 5 px padding per banner, each using its loop index as its
        // view id. All dots start unselected until a page is selected.
        for (int i = 0; i < banners.size(); i++) {
            ImageView view = new ImageView(this);
            view.setId(i);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(24, 24);
            view.setLayoutParams(params);
            view.setPadding(5, 5, 5, 5);
            view.setImageResource(R.drawable.ic_focus);
            topIndicators.add(view);
            bannerIndicatorContainer.addView(view);
        }

        imgAdapter.clear();
        imgAdapter.setData(banners);
        bannerPager.setAdapter(imgAdapter);
        // Position 1 is the page that bannerPageListener maps to the first banner, so the carousel
        // starts on item one.
        bannerPager.setCurrentItem(1);
        // Only the banner pager gets auto-scroll; showGoods starts no timer.
        startAutoScroll();
    }

    /**
     * 显示秒杀积分商品
     */
    protected void showGoods(List<GoodsEntity> goods) {
        // Builds one dot per flash-sale item, the same way showBanners does.
        for (int i = 0; i < goods.size(); i++) {
            ImageView view = new ImageView(this);
            view.setId(i);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(24, 24);
            view.setLayoutParams(params);
            view.setPadding(5, 5, 5, 5);
            view.setImageResource(R.drawable.ic_focus);
            seckillIndicators.add(view);
            seckillIndicatorContainer.addView(view);
        }
        seckillAdapter.clear();
        seckillAdapter.setData(goods);
        seckillPager.setAdapter(seckillAdapter);
        // Starts at position 1, which seckillPageListener treats as the first item.
        seckillPager.setCurrentItem(1);
    }

    /**
     * Measures every row with unspecified size specs and sums the heights, then fixes the list to
     * that total. For example, three rows of 200 px give 600 px. Without an adapter the list is
     * left unchanged.
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }

    /**
     * Used for request failures; the failed state shows the retry listener set in initView.
     */
    private void showError(int resId) {
        ToastUtils.show(activity, activity.getString(resId));

        loadingView.showLoadFailed();
    }

    /**
     * 是否登录
     */
    private boolean isLoggedIn() {
        // Also caches the account in loginAccount, which onResume reads right after a true result.
        loginAccount = AccountUtils.getAccountEntity(this);
        return loginAccount != null && !StringUtils.isEmpty(loginAccount.getMemberid()) ? true : false;
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        seckillAdapter.setOnGoodsClickListener(new SeckillGoodsAdapter.OnGoodsClickListener() {
            @Override
            public void onGoodsClick(int index) {
                // index comes from the adapter and is used directly on goodsItems. goodsItems is
                // null between onPause and the next successful load, and may be shorter than the
                // goods still shown; such taps are ignored.
                if (goodsItems == null || index >= goodsItems.size()) {
                    // Banner taps are likewise ignored while bannerItems is null.
                    return;
                }
                openGoodDetail(goodsItems.get(index).getGoods_id());
            }
        });
        imgAdapter.setOnImageClickListener(new ImgAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int index) {
                if (bannerItems == null) {
                    return;
                }
                Intent intent = new Intent(IntegarlMallActivity.this, IntegarlAdvDetailItemActivity.class);
                // The tapped banner's flash_id is the only extra the detail screen receives.
                intent.putExtra("flash_id", bannerItems.get(index).getFlash_id());
                startActivity(intent);

            }
        });

        // Both pagers get page listeners, but only the banner pager's touches start and stop the
        // auto-scroll timer.
        bannerPager.setOnPageChangeListener(bannerPageListener);
        bannerPager.setOnViewPagerTouchEventListener(touchListener);
        seckillPager.setOnPageChangeListener(seckillPageListener);
        exchangeLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);

    }

    /**
     * 打开商品详情
     */
    private void openGoodDetail(String goodId) {
        Intent intent = new Intent(IntegarlMallActivity.this, IntegarlGoodDetailActivity.class);
        intent.putExtra("goods_id", goodId);
        // indexEntity is set earlier in the same load that sets goodsItems, so a goods tap that
        // passes the check above finds it non-null.
        intent.putExtra("statement", indexEntity.getSetting().getStatement());
        startActivity(intent);
    }

    /**
     * 打开我的积分
     */
    private void openBuding(String bindid) {
        Intent intent = new Intent(this, MyBuDingActivity.class);
        // The caller passes the account's member id as the bind id.
        intent.putExtra("bind_id", bindid);
        //传递积分名称到我的积分页面
        intent.putExtra("credit", creditName);
        startActivity(intent);
    }

    /**
     * 打开我的兑换
     */
    private void openExchange(String bindid) {
        Intent intent = new Intent(this, MyExchangeActivity.class);
        intent.putExtra("bind_id", bindid);
        // Reads the statement text from the most recently loaded index entity.
        intent.putExtra("statement", indexEntity.getSetting().getStatement());
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Same reset as at the start of loadData. Stopping the timer here keeps the banner from
        // advancing while the screen is hidden.
        topIndicators.clear();
        seckillIndicators.clear();
        bannerIndicatorContainer.removeAllViews();
        seckillIndicatorContainer.removeAllViews();
        stopAutoScroll();
        goodsItems = null;
        bannerItems = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The login is read again on each resume, so a login or logout made on another screen
        // takes effect here.
        if (isLoggedIn()) {
            memberId = loginAccount.getMemberid();
        } else {
            memberId = null;
        }
        loadingView.showLoading();
        // Every resume reloads the whole page, and pause cleared the old data.
        loadData();

    }

    /**
     * ViewPager handler
     */
    private final Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 comes from the auto-scroll TimerTask. Other message codes are ignored.
            int what = msg.what;
            if (what == 1) {
                // Advances only when the adapter count minus two exceeds one. A count of 5
                // advances; a count of 3 does not.
                if (imgAdapter.getCount() - 2 > 1) {
                    int currentItem = bannerPager.getCurrentItem();
                    // A position of count+1 wraps to 1, a position of 0 jumps to count+2, and any
                    // other position steps by one. With count 5, position 3 becomes 4.
                    if (currentItem == imgAdapter.getCount() + 1) {
                        currentItem = 1;
                    } else if (currentItem == 0) {
                        currentItem = imgAdapter.getCount() + 2;
                    } else {
                        currentItem++;
                    }
                    bannerPager.setCurrentItem(currentItem, true);
                }
            }
        }
    };

    Runnable scrollToTopRunnable = new Runnable() {
        @Override
        public void run() {
            scrollView.scrollTo(0, 0);
            loadingView.hide();
        }
    };

    /**
     * Rewrites a wrap page to its real page and moves the selected dot. For example, with 3
     * banners page 0 becomes 3, page 4 becomes 1, and page 2 stays 2.
     */
    private ViewPager.OnPageChangeListener bannerPageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int index) {
            // With no data or a single banner there is no dot to move.
            if (bannerItems == null || bannerItems.size() <= 1) {
                return;
            }
            index = (index == 0) ? bannerItems.size() : (index == bannerItems.size() + 1) ? 1 : index;
            resetIndicators(topIndicators);
            topIndicators.get(index - 1).setImageResource(R.drawable.ic_focus_select);
            // Moves the pager to the mapped page, so landing on a wrap page slides to the real
            // page it stands for.
            bannerPager.setCurrentItem(index, true);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * ViewPager秒杀滚动
     **/
    private ViewPager.OnPageChangeListener seckillPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int index) {
            // Same mapping as the banner listener, applied to goodsItems and the flash-sale dots.
            if (goodsItems == null || goodsItems.size() <= 1) {
                return;
            }
            index = (index == 0) ? goodsItems.size() : (index == goodsItems.size() + 1) ? 1 : index;
            resetIndicators(seckillIndicators);
            seckillIndicators.get(index - 1).setImageResource(R.drawable.ic_focus_select);
            seckillPager.setCurrentItem(index, true);
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Auto-scroll is stopped when a touch starts and restarted when it ends, so the timer does not
     * move the page under the finger.
     */
    private IntegarlViewPager.OnViewPagerTouchListener touchListener = new IntegarlViewPager.OnViewPagerTouchListener() {
        @Override
        public void onTouchEnd() {
            startAutoScroll();
        }

        @Override
        public void onTouchStart() {
            stopAutoScroll();
        }
    };

    public void resetIndicators(ArrayList<ImageView> indicators) {
        for (ImageView indicator : indicators) {
            indicator.setImageResource(R.drawable.ic_focus);
        }
    }

    /**
     * A single Timer serves the whole activity. Its tasks run on the Timer's own thread, so they
     * only send a message and the Handler moves the pager on the main thread.
     */
    private Timer timer = new Timer();

    /**
     * Does nothing when no task is held, so it can be called before any load or twice in a row.
     */
    public void stopAutoScroll() {
        if (autoScrollTask != null) {
            autoScrollTask.cancel();
            autoScrollTask = null;
        }
    }

    /**
     * ViewPager自动滚动
     */
    public void startAutoScroll() {
        autoScrollTask = new TimerTask() {
            @Override
            public void run() {
                bannerHandler.sendEmptyMessage(1);
            }
        };
        // Fires first after 3000 ms and then every 3000 ms.
        timer.schedule(autoScrollTask, 3000, 3000);
    }

    @Override
    public void onClick(View view) {
        // The account is read at click time. With no account, the login screen opens with a
        // LoginType naming the target screen.
        AccountEntity accountEntity = AccountUtils.getAccountEntity(this);
        switch (view.getId()) {
            case R.id.exchang_rl_layout:
                if (accountEntity == null) {
                    ActivityUtils.startLoginActivity(activity, LoginType.MYEXCHANGE);
                } else {
                    openExchange(accountEntity.getMemberid());
                }
                break;
            case R.id.sign_rl_layout:
                if (accountEntity == null) {
                    ActivityUtils.startLoginActivity(activity, LoginType.MYBUDING);
                } else {
                    openBuding(accountEntity.getMemberid());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending index request, so its callback does not reach this destroyed screen.
        cancelApiRequest(requestClient);
    }
}
