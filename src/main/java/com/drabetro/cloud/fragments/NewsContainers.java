/*
 * Hosts a swipeable pager of child tabs for one menu entry, with a tab header when the menu has
 * children. A menu without children becomes a single tab built from the menu itself; otherwise
 * loadMenus builds the tab list on a worker HandlerThread by merging server-offered channels with
 * rows saved in a local database, then messages updateHandler, which gives the list to the adapter
 * on the main thread. Pause, resume, back and reload calls are forwarded to currentFragment, which
 * PageChangeListener keeps in step with the selected tab. Event bus subscriptions apply channel
 * edits and show or hide the audio/voice player bar. bindData must run before initData and
 * initView, which read menuEntity; initView must run before afterViewInit, which uses pageAdapter.
 */
package com.drabetro.cloud.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.helper.MenuManager;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.IndicatorSelectAty;
import com.drabetro.cloud.adapters.NewsPageAdapter;
import com.drabetro.cloud.statistics.StatisticsManager;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.database.MenuChildDao;
import com.drabetro.cloud.database.MenuDbManager;
import com.drabetro.cloud.entities.EBAudioVoiceVisiEntity;
import com.drabetro.cloud.entities.EBCategoryEntity;
import com.drabetro.cloud.entities.IndicatorEntity;
import com.drabetro.cloud.entities.IndicatorEntity.Indicator;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.service.FiveAudioPlayService;
import com.drabetro.cloud.service.VoiceReadService;
import com.drabetro.cloud.views.AudioVoiceControlView;
import com.drabetro.cloud.views.SlideViewPager;
import com.drabetro.cloud.views.TipManager;
import com.drabetro.common.VoiceReadStateEvent;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.viewpagerindicator.TabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint({"ValidFragment", "UseSparseArrays"})
public class NewsContainers extends BaseFragment implements AdapterView.OnItemClickListener {
    protected View dragViewLayout;
    protected View headerView;
    protected SlideViewPager viewPager;
    protected TabPageIndicator tabIndicator;
    protected NewsPageAdapter pageAdapter;
    protected AudioVoiceControlView voiceControlView;
    // Tab list shared with the adapter: createAdapter passes this same list, initData may put one
    // self-built tab in it, and loadMenus appends to it on the worker thread before updateHandler
    // re-applies it.
    protected ArrayList<MenuChildEntity> menuChildren = null;
    protected View dragView;
    // currentPosition is the index of the selected tab and is used to route pause, resume and
    // reload calls; parentMenuId is set in loadMenus to the menu id and keys the database rows,
    // the version setting and AppData.
    protected int currentPosition, parentMenuId;
    protected MenuEntity menuEntity = null;
    protected BaseFragment currentFragment;//当前容器里的子fragment
    // Ids of the two synthetic categories that loadMenus inserts: "subscribe" at index 0 and
    // "recommend" at index 1. They are also keys in the category-to-children map.
    protected int recommendId = -2;
    protected int subscribeId = -1;
    // pageSource is read from the arguments and given to the adapter; pagePath is a slash-joined
    // trail of tab names that grows on each page selection and is sent to statistics.
    protected String pageSource, pagePath;
    private ImageView updateIndicator;
    private ViewStub headerStub;
    @SuppressLint("HandlerLeak")
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Once the activity is finishing, its views are being torn down, so the update is
            // dropped.
            if (currentActivity.isFinishing()) {
                return;
            }
            pageAdapter.changeMenu(menuChildren);
            // The tab list was replaced, so the first tab becomes the one that forwarded lifecycle
            // calls reach.
            if (pageAdapter.getItem(0) != null) {
                currentFragment = pageAdapter.getItem(0);
            }
            tabIndicator.notifyDataSetChanged();
        }
    };
    // Database access object for the saved child-menu rows. It is created in initData, so
    // removeMenuChild and saveMenuChild only work after that.
    private MenuChildDao<MenuChildEntity> menuChildStore;

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newscontainer;
    }

    @Override
    public void bindData(MenuEntity entity) {
        menuEntity = entity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        menuChildren = new ArrayList<MenuChildEntity>();

        // For a menu without children, the menu is copied into one child entry so the pager still
        // has a single page.
        if (menuEntity != null && !menuEntity.isHaschild()) {
            MenuChildEntity menuEntity = new MenuChildEntity(this.menuEntity.getMenuid(),
                    this.menuEntity.getSort(), this.menuEntity.getListid(),
                    this.menuEntity.getType(), this.menuEntity.getName(), this.menuEntity.getIcon(),
                    this.menuEntity.getIconcolor(), this.menuEntity.getAppid(), this.menuEntity.getChannelId());
            menuEntity.setCohereType(this.menuEntity.getCohereType());
            menuEntity.setChannelBanner(this.menuEntity.getChannelBanner());
            menuEntity.setParentid(menuEntity.getMenuid());
            menuChildren.add(menuEntity);
        }
        // pagePath starts as pageChangeSource plus "/" plus the first submenu name. For example,
        // "home" and "Sports" give "home/Sports", and no submenu gives "home/". A missing
        // pageChangeSource is concatenated as the text "null".
        if (getArguments() != null) {
            pageSource = getArguments().getString("pageSource");
            pagePath = getArguments().getString("pageChangeSource") + "/"
                    + (menuEntity == null ? ""
                    : menuEntity.getSubmenu() == null ? ""
                    : menuEntity.getSubmenu().size() <= 0 ? ""
                    : menuEntity.getSubmenu().get(0).getName());
        }
        menuChildStore = new MenuChildDao<MenuChildEntity>(currentActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in afterViewInit.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void afterViewInit() {
        // pageAdapter must already exist here. loadMenus starts the background build of the tab
        // list.
        pageAdapter.setMenuEntity(menuEntity);
        loadMenus(menuEntity);
        // Each event type is routed to the method named by the string, so renaming
        // EBCategoryUpdate or onUpdateUI breaks delivery without any compile error.
        EventBus.getDefault().register(this, "EBCategoryUpdate", EBCategoryEntity.class);
        EventBus.getDefault().register(this, "onUpdateUI", EBAudioVoiceVisiEntity.class);
    }

    public void onUpdateUI(EBAudioVoiceVisiEntity entity) {
        // Status 1 hides the player bar. Statuses 2 to 4 show it only when the item belongs to
        // this fragment's root menu. Any other status changes nothing.
        switch (entity.status) {
            case 1:
                voiceControlView.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
            case 4:
                if (entity.newItem.getRootMenuId() != menuEntity.getMenuid()) {
                    voiceControlView.setVisibility(View.GONE);
                    break;
                }
                voiceControlView.setVisibility(View.VISIBLE);
                voiceControlView.bindVisiEntity(entity);

                // Status 3 is passed on as state 1 and status 4 as state 2. The type is 102 while
                // VoiceReadService has a current item and 101 otherwise; for example, status 4
                // with no voice item gives state 2, type 101.
                if (entity.status == 3 || entity.status == 4) {
                    int status = entity.status == 3 ? 1 : 2;
                    int type = VoiceReadService.currentItem != null ? 102 : 101;
                    voiceControlView.onUpdateUI(new VoiceReadStateEvent(status, type));
                }
                break;
        }
    }

    @Override
    protected void initView(View view) {
        headerStub = (ViewStub) findView(R.id.newscontainer_header);
        viewPager = (SlideViewPager) findView(R.id.card_news_container_slideViewPager);
        // The adapter is built around menuChildren, which may still be empty here; loadMenus fills
        // it later.
        pageAdapter = createAdapter();
        viewPager.setAdapter(pageAdapter);
        if (menuEntity != null) {
            // Only menus with children get the inflated header and tab indicator. A childless
            // menu's single tab becomes currentFragment immediately.
            if (menuEntity.isHaschild()) {
                headerView = headerStub.inflate();
                initIndicator(headerView);
            } else if (pageAdapter.getCount() > 0 && pageAdapter.getItem(0) != null) {
                currentFragment = pageAdapter.getItem(0);
            }
        }

        // Restores the player bar for any item already playing when this view is built.
        onSwipeUp();
    }

    private void onSwipeUp() {
        voiceControlView = (AudioVoiceControlView) findView(R.id.voice_read_control);
        NewItem newItem = VoiceReadService.currentItem;

        // The voice read service is checked first and takes precedence over the audio service. A
        // playing item maps to status 3 and a paused one to status 4.
        if (newItem != null) {
            onUpdateUI(new EBAudioVoiceVisiEntity(VoiceReadService.isPlaying ? 3 : 4, VoiceReadService.currentItem));
            return;
        }

        if (FiveAudioPlayService.currentItem != null) {
            onUpdateUI(new EBAudioVoiceVisiEntity(FiveAudioPlayService.isPlaying ? 3 : 4, FiveAudioPlayService.currentItem));
        }
    }

    protected NewsPageAdapter createAdapter() {
        // When no pageSource argument was given, the menu name is used as the adapter's source
        // label. This dereferences menuEntity, so bindData must have run.
        return new NewsPageAdapter(getChildFragmentManager(), menuChildren, pageSource == null ? menuEntity.getName() : pageSource, changeViewByLink);
    }

    protected void initIndicator(View v) {
        tabIndicator = (TabPageIndicator) v.findViewById(R.id.indicator);
        // The indicator drives the pager, and the page listener is attached through the indicator.
        tabIndicator.setTop(secondNavIsTop);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(createPageListener());
        dragView = findView(v, R.id.mfragedragview);

        dragViewLayout = findView(v, R.id.mfragedragview_layout);
        dragViewLayout.setOnClickListener(this);
        setupDragIcon();

        updateIndicator = (ImageView) findView(R.id.update_indicator);
        // The red update dot appears when MenuManager reports an update for this menu; onClick
        // clears it.
        if (MenuManager.getInstance().hasUpdate(menuEntity, currentActivity)) {
            updateIndicator.setVisibility(View.VISIBLE);
        }
    }

    protected void setupDragIcon() {
        // A topTitleHeight of -1 means no height is known. Otherwise, when the second navigation
        // is on top, the header's height is set to match the top title.
        if (secondNavIsTop && topTitleHeight != -1) {
            headerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, topTitleHeight));
        }
        if (dragView instanceof TextView) {
            BgTool.setTextColorAndIcon(currentActivity, (TextView) dragView, R.string.txicon_heavy_snow, R.color.color_636363, true);
        }
    }

    protected PageChangeListener createPageListener() {
        return new PageChangeListener();
    }

    // On each tab selection, records the menu ids in TipManager, closes the home popup, pauses the
    // old tab and resumes the new one, then logs the new path.
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(final int position) {
            TipManager.getInstance().parentMenuId = pageAdapter.getMenus().get(position).getParentid();
            TipManager.getInstance().menuId = pageAdapter.getMenus().get(position).getMenuid();

            if (currentActivity instanceof HomeBaseActivity) {
                HomeBaseActivity homeBaseActivity = (HomeBaseActivity) currentActivity;
                if (homeBaseActivity.isPopupShowing()) {
                    homeBaseActivity.showNewIndicator(position == 0);
                    homeBaseActivity.togglePopup();
                }
            }

            // currentPosition still holds the previously selected index here, so the web view of
            // the tab being left is reloaded.
            pageAdapter.reloadWebView(currentPosition);
            if (lister != null) {
                lister.onTabSelected(position, pageAdapter.getCount());
            }

            // The old index can be past the end after tabs were removed, so the old tab is paused
            // only if it still exists.
            if (pageAdapter.getCount() > currentPosition)
                pageAdapter.getItem(currentPosition).onTabPauseFragment();

            // The field is updated only after the old tab has been paused, because the steps above
            // rely on the old value.
            currentPosition = position;

            currentFragment = pageAdapter.getItem(currentPosition);
            currentFragment.onTabResumeFragment();

            if (changeViewByLink != null) {
                changeViewByLink.onRetry();
            }
            // The path keeps growing: "home/Sports" followed by a selection of "News" and then
            // "Tech" gives "home/Sports/News/Tech". An empty path starts with just the tab name.
            pagePath = StringUtils.isEmpty(pagePath) ? pageAdapter.getMenus().get(currentPosition).getName() : (pagePath + "/" + pageAdapter.getMenus().get(currentPosition).getName());
            StatisticsManager.getInstance().trackMenu(currentActivity, pagePath, pageAdapter.getMenus().get(currentPosition).getName());
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the channel selector with the current index, the adapter's current tab list and
        // parentMenuId, and clears the update dot on first use.
        switch (v.getId()) {
            case R.id.mfragedragview_layout:
                ArrayList<MenuChildEntity> list = pageAdapter.getMenus();
                startActivity(new Intent(currentActivity, IndicatorSelectAty.class).putExtra("index", currentPosition).putExtra("lists", list).putExtra("menuID", parentMenuId));
                AnimationUtil.setActivityAnimation(currentActivity, 0);
                if (updateIndicator.getVisibility() == View.VISIBLE) {
                    MenuManager.getInstance().clearUpdate(menuEntity, currentActivity);
                    updateIndicator.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void reloadWebView() {
        super.reloadWebView();
        if (pageAdapter != null) {
            pageAdapter.reloadWebView(currentPosition);
        }
    }

    public LinkFragment getLinkFragment() {
        // Returns the current tab only if the adapter has already created it and it is a
        // LinkFragment; otherwise returns null.
        if (pageAdapter != null && pageAdapter.isFragmentCreated(currentPosition) && pageAdapter.getItem(currentPosition) instanceof LinkFragment) {
            return (LinkFragment) pageAdapter.getItem(currentPosition);
        }
        return null;
    }

    @Override
    public void reloadData() {
        super.reloadData();
        if (pageAdapter != null) {
            // The reload is forwarded only when the index is within the tab count and the tab
            // exists.
            if (pageAdapter.getCount() > currentPosition) {
                if (pageAdapter.getItem(currentPosition) != null) {
                    pageAdapter.getItem(currentPosition).reloadData();
                }
            }
        }
    }

    @Override
    public void onTabPauseFragment() {
        super.onTabPauseFragment();
        if (currentFragment != null) {
            currentFragment.onTabPauseFragment();
        }
    }

    @Override
    public void goBack() {
        super.goBack();
        if (currentFragment != null) {
            currentFragment.goBack();
        }
    }

    @Override
    public boolean isNeedBack() {
        // When a child tab exists, it alone decides whether back navigation is needed.
        if (currentFragment != null) {
            return currentFragment.isNeedBack();
        }
        return super.isNeedBack();
    }

    @Override
    public void onTabResumeFragment() {
        super.onTabResumeFragment();
        if (currentFragment != null) {
            currentFragment.onTabResumeFragment();
        }
    }

    /**
     * 更新菜单
     */
    public void EBCategoryUpdate(EBCategoryEntity entity) {
        // Ignores events without an entity and events for another parent menu.
        if (entity.getEntity() == null) {
            return;
        }
        if (entity.getEntity().getParentid() != menuEntity.getMenuid()) {
            return;
        }

        // Type 0 adds a tab, 1 removes one, 2 replaces the whole list and jumps to a tab, and 3
        // only jumps to the given position.
        switch (entity.Type) {
            case 0:
                // The sort value is set from the count before the add; for example, with 5 tabs
                // the new one gets sort 4.
                entity.getEntity().setSort(pageAdapter.getCount() - 1);
                pageAdapter.addMenu(entity.getEntity());
                currentPosition = entity.entity.getPosition();
                tabIndicator.notifyDataSetChanged();
                break;
            case 1:
                pageAdapter.removeMenu(entity.entity);
                tabIndicator.notifyDataSetChanged();
                break;
            case 2:
                if (entity.lists != null) {
                    List<MenuChildEntity> lists = entity.lists;
                    pageAdapter.changeMenu(lists);
                    tabIndicator.notifyDataSetChanged();
                    currentPosition = entity.entity.getPosition();
                    tabIndicator.setCurrentItem(currentPosition);
                }
                break;
            case 3:
                currentPosition = entity.position;
                tabIndicator.setCurrentItem(currentPosition);
                break;
        }
    }

    /**
     * 删除频道
     */
    public void removeMenuChild(MenuChildEntity entity) {
        // Both database helpers use menuChildStore, which initData creates.
        MenuDbManager.getInstance(currentActivity).delete(menuChildStore, entity);
    }

    /**
     * 添加频道
     */
    public void saveMenuChild(MenuChildEntity item) {
        MenuDbManager.getInstance(currentActivity).insert(menuChildStore, item);
    }

    private void updateIndicatorParents(IndicatorEntity entity) {
        // Re-parents every recommended channel and every category child under this menu. The loop
        // stops at the first null category or category without children, so later categories are
        // left unchanged.
        if (entity == null || entity.getList() == null && entity.getRecommend() == null) {
            return;
        }
        for (int i = 0; entity.getRecommend() != null && i < entity.getRecommend().size(); i++) {
            MenuChildEntity childEntity = entity.getRecommend().get(i);
            if (childEntity != null) {
                childEntity.setParentid(menuEntity.getMenuid());
            }
        }
        for (int i = 0; entity.getList() != null && i < entity.getList().size(); i++) {
            Indicator in = entity.getList().get(i);
            if (in == null || in.getChildren() == null) {
                break;
            }
            for (int j = 0; j < in.getChildren().size(); j++) {
                MenuChildEntity childEntity = in.getChildren().get(j);
                if (childEntity != null) {
                    childEntity.setParentid(menuEntity.getMenuid());
                }
            }
        }
    }

    // Sets the parent id of each non-null submenu entry to this menu's id.
    private void updateSubmenuParents(MenuEntity entity) {
        if (entity == null || entity.getSubmenu() == null) {
            return;
        }
        for (int i = 0; i < entity.getSubmenu().size(); i++) {
            MenuChildEntity navEntity = entity.getSubmenu().get(i);
            if (navEntity != null) {
                navEntity.setParentid(menuEntity.getMenuid());
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private void loadMenus(final MenuEntity menu) {
        // Runs only for menus that have children and a submenu. The one caller passes menuEntity,
        // so menu and the field are the same object.
        if (menu == null || !menu.isHaschild() || menuEntity.getSubmenu() == null) {
            return;
        }

        // The stored indicator data is read on the calling thread before the worker starts.
        final IndicatorEntity indicatorEntity = AppData.getInstance().getSubEntity(currentActivity);
        parentMenuId = menu.getMenuid();
        // The worker handles exactly one message and then quits its looper at the end of
        // handleMessage.
        final HandlerThread thread = new HandlerThread("loaddata");
        thread.start();
        new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                updateIndicatorParents(indicatorEntity);
                updateSubmenuParents(menu);
                // titles holds category headers without children for AppData; normalIndicators
                // holds the categories with their children; maps links each category id to its
                // children.
                ArrayList<Indicator> titles = new ArrayList<Indicator>();
                List<Indicator> normalIndicators = new ArrayList<Indicator>();
                HashMap<Integer, List<MenuChildEntity>> maps = new HashMap<Integer, List<MenuChildEntity>>();

                if (indicatorEntity != null && indicatorEntity.getList() != null) {
                    normalIndicators.addAll(indicatorEntity.getList());
                }

                for (int i = 0; i < normalIndicators.size(); i++) {
                    Indicator idr = new IndicatorEntity().new Indicator();
                    idr.setId(normalIndicators.get(i).getId());
                    idr.setName(normalIndicators.get(i).getName());
                    titles.add(idr);
                    // All server channels start as not in use (-1); the reconcile step below sets
                    // the kept ones to 0.
                    for (int k = 0; k < normalIndicators.get(i).getChildren().size(); k++) {
                        normalIndicators.get(i).getChildren().get(k).setIsuse(-1);
                    }
                }

                // The submenu becomes the subscribe category at index 0. It is never null here
                // because of the early return.
                List<MenuChildEntity> subscribeList = menu.getSubmenu();
                if (subscribeList != null) {
                    Indicator idr = new IndicatorEntity().new Indicator();
                    idr.setId(subscribeId);
                    idr.setName(currentActivity.getString(R.string.subscribe_default));
                    titles.add(0, idr);

                    idr.setChildren(subscribeList);
                    normalIndicators.add(0, idr);
                }

                // The recommend category goes to index 1, after subscribe; for example, titles
                // become [Subscribe, Recommend, Cat A, Cat B]. A missing recommend list becomes an
                // empty one.
                if (indicatorEntity != null) {
                    List<MenuChildEntity> recommedList = indicatorEntity.getRecommend() != null ? indicatorEntity.getRecommend() : new ArrayList<MenuChildEntity>();
                    Indicator idr = new IndicatorEntity().new Indicator();
                    idr.setId(recommendId);
                    for (MenuChildEntity child : recommedList) {
                        child.setIsuse(-1);
                        child.setRecommend(true);
                    }
                    idr.setName(currentActivity.getString(R.string.recommed));
                    titles.add(1, idr);

                    idr.setChildren(recommedList);
                    normalIndicators.add(1, idr);
                }

                // When the version stored under "last_version" plus the parent id (default 0) is
                // lower than the menu's version, the new version is saved and all saved rows for
                // this parent are deleted, so the saved tab set is reset.
                if (XmlUtils.getInstance(currentActivity).getKeyIntValue("last_version" + parentMenuId, 0) < menu.getVersion()) {
                    XmlUtils.getInstance(currentActivity).saveKey("last_version" + parentMenuId, menu.getVersion());
                    MenuDbManager.getInstance(currentActivity).deleteWhere(menuChildStore, MenuChildEntity.class, "parentid =?", new String[]{String.valueOf(parentMenuId).trim()});
                }
                List<MenuChildEntity> dbLists = MenuDbManager.getInstance(currentActivity).queryList(menuChildStore, MenuChildEntity.class, "menuchilds", " where parentid =?", new String[]{String.valueOf(parentMenuId).trim()});

                // With a null query result, each subscribe entry becomes a tab in submenu order,
                // with sort equal to its index and in-use state 0, and is saved to the database.
                if (dbLists == null) {
                    if (subscribeList != null) {
                        for (int i = 0; i < subscribeList.size(); i++) {
                            MenuChildEntity item = subscribeList.get(i);
                            item.setParentid(parentMenuId);
                            item.setSort(i);
                            item.setIsuse(0);
                            menuChildren.add(item);
                            saveMenuChild(item);
                        }
                    }
                    // Every category's children are mapped by category id; with no categories,
                    // only the subscribe list is mapped.
                    if (normalIndicators.size() > 0) {
                        for (int i = 0; i < normalIndicators.size(); i++) {
                            List<MenuChildEntity> child = normalIndicators.get(i).getChildren();
                            maps.put(normalIndicators.get(i).getId(), child);
                        }
                    } else {
                        if (subscribeList != null) {
                            maps.put(subscribeId, subscribeList);
                        }
                    }

                } else {
                    // Otherwise, saved rows are reconciled with the channels offered now, matched
                    // by menu id and kept in saved order.
                    List<Integer> savedIds = new ArrayList<Integer>();
                    List<Integer> offeredIds = new ArrayList<Integer>();
                    SparseArray<MenuChildEntity> savedById = new SparseArray<MenuChildEntity>();
                    SparseArray<MenuChildEntity> offeredById = new SparseArray<MenuChildEntity>();
                    if (dbLists != null)
                        for (int i = 0; i < dbLists.size(); i++) {
                            savedIds.add(dbLists.get(i).getMenuid());
                            savedById.put(dbLists.get(i).getMenuid(), dbLists.get(i));
                        }

                    if (normalIndicators.size() > 0) {
                        for (int i = 0; i < normalIndicators.size(); i++) {
                            List<MenuChildEntity> child = normalIndicators.get(i).getChildren();
                            for (int j = 0; j < child.size(); j++) {
                                offeredIds.add(child.get(j).getMenuid());
                                offeredById.put(child.get(j).getMenuid(), child.get(j));
                            }
                            maps.put(normalIndicators.get(i).getId(), normalIndicators.get(i).getChildren());
                        }
                    } else {
                        if (subscribeList != null) {
                            for (int i = 0; i < subscribeList.size(); i++) {
                                offeredIds.add(subscribeList.get(i).getMenuid());
                                offeredById.put(subscribeList.get(i).getMenuid(), subscribeList.get(i));
                            }
                            maps.put(subscribeId, subscribeList);
                        }
                    }

                    // Example: saved ids [7, 3, 9] and offered ids {3, 7, 12} give tabs 7 then 3,
                    // delete row 9, and leave 12 at -1.
                    for (int i = 0; i < savedIds.size(); i++) {
                        if (offeredIds.contains(savedIds.get(i))) {
                            // The server entity from offeredById is used rather than the saved row,
                            // so server fields win; if one menu id appears in several categories,
                            // the last one put wins.
                            MenuChildEntity item = offeredById.get(savedIds.get(i));
                            item.setParentid(parentMenuId);
                            item.setIsuse(0);
                            menuChildren.add(item);

                            // The matching entry in its category list, and in the recommend list
                            // for recommended items, is also marked in use, so both views of the
                            // channel agree.
                            List<MenuChildEntity> child = maps.get(item.getCategoryid());
                            for (MenuChildEntity it : child) {
                                if (it.getMenuid() == item.getMenuid()) {
                                    it.setParentid(parentMenuId);
                                    it.setIsuse(0);
                                }
                            }
                            if (item.isRecommend()) {
                                List<MenuChildEntity> child0 = maps.get(recommendId);
                                for (MenuChildEntity it : child0) {
                                    if (it.getMenuid() == item.getMenuid()) {
                                        it.setParentid(parentMenuId);
                                        it.setIsuse(0);
                                    }
                                }
                            }
                        } else {
                            // A saved channel that is no longer offered is removed from the
                            // database.
                            MenuChildEntity item = savedById.get(savedIds.get(i));
                            removeMenuChild(item);
                        }
                    }
                }
                // The category titles and the map are published under parentMenuId before the main
                // thread is messaged.
                AppData.getInstance().setMenus(currentActivity, titles, parentMenuId);
                AppData.getInstance().setMenusHashMap(currentActivity, parentMenuId, maps);
                updateHandler.sendEmptyMessage(1);
                // The looper stops after this handler returns, which ends the worker thread.
                thread.quit();
            }
        }.sendEmptyMessage(1);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Pause is forwarded to the tab at currentPosition when the adapter has any tabs.
        if (pageAdapter != null && pageAdapter.getCount() > 0)
            pageAdapter.getItem(currentPosition).onFragmentPause();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (pageAdapter != null && pageAdapter.getCount() > 0 && viewPager != null) {
            // The position is re-read from the pager before resuming, because currentPosition may
            // be out of date.
            currentPosition = viewPager.getCurrentItem();
            pageAdapter.getItem(currentPosition).onFragmentResume();
        }
    }
}
