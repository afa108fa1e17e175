/*
 * Shows the user's chosen indicators in a draggable grid and the recommended but unsubscribed
 * indicators in a list below it, and keeps both in step with the saved menu map and the menu
 * database. The chosen list arrives through the intent, and an extra entity with menu id -1 is
 * appended so the grid's last cell opens IndicatorSubAty. Switching between normal and edit mode
 * always goes through handler message 1. Leaving edit mode posts a LIST event when the order
 * changed, and this activity's own EBCategoryUpdate receives it and passes it to saveMenuOrder,
 * which runs on a background thread. ADD and REMOVE events move entities between the grid and the
 * recommended list, and updateMenuUse flips their isuse flag in the map, writes the database and
 * stores the map back; both writers lock on the activity.
 */
package com.drabetro.cloud.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.MenuChildAdapter;
import com.drabetro.cloud.adapters.MenuGridAdapter2;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.database.MenuChildDao;
import com.drabetro.cloud.database.MenuDbManager;
import com.drabetro.cloud.entities.EBCategoryEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.listener.MenuEditListener;
import com.drabetro.cloud.views.DragGridView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 指标编辑页面
 */

public class IndicatorSelectAty extends BaseActivity implements AdapterView.OnItemClickListener, MenuEditListener {
    /**
     * 推荐指标集合
     */
    private List<MenuChildEntity> recommendedList;
    /**
     * 已选指标集合
     */
    private ArrayList<MenuChildEntity> menuList = null;
    /**
     * Holds the "more" button; hidden while the grid is in edit mode and shown again when editing
     * ends.
     */
    private LinearLayout manageLayout;
    private TextView manageText;
    private Context context;
    private DragGridView gridView;
    private MenuGridAdapter2 gridAdapter;
    private ListView recommendList;
    private MenuChildAdapter listAdapter;
    /**
     * True while the grid is in normal mode. Each message 1 to the handler flips it, so the first
     * tap on the manage button enters edit mode.
     */
    private boolean normalMode = true;
    private Button moreButton;

    private MenuChildDao<MenuChildEntity> menuDao;
    /**
     * 当前选中项的位置
     */
    private int selectedIndex;
    /**
     * 推荐指标自定义id值
     */
    private int recommendKey = -2;
    /**
     * 列表末尾编辑项的菜单id
     */
    private int unsetIndex = -1;
    /**
     * 推荐分类下的全部指标
     */
    private List<MenuChildEntity> subscribedMenus;
    /**
     * 区分不同菜单，指标变化后的识别id
     */
    private int menuId;
    /**
     * Saved menus for this menuId, keyed by category id; the entries under recommendKey (-2) are
     * the recommended indicators.
     */
    private HashMap<Integer, List<MenuChildEntity>> menusMap;
    private LinearLayout backLayout;
    private TextView tipText;
    private int themeColor;
    private TextView rightText;
    private TextView centerText;
    private TextView leftIcon;
    private TextView leftLine;
    private TextView leftLine2;
    private TextView emptyText;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (normalMode) {
                    normalMode = false;
                    manageText.setText(R.string.subscribe_over);
                    gridAdapter.setEditMode(true);
                    manageLayout.setVisibility(View.INVISIBLE);
                    tipText.setVisibility(View.VISIBLE);
                    backLayout.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
                } else {
                    normalMode = true;
                    manageText.setText(R.string.subscribe_manage);
                    //刷新列表
                    gridAdapter.setEditMode(false);
                    manageLayout.setVisibility(View.VISIBLE);
                    //看下顺序有没有变化
                    if (gridAdapter.isOrderChanged()) {
                        // This activity receives the event too, and EBCategoryUpdate saves the
                        // order only if the attached entity's parent id equals menuId.
                        EventBus.getDefault().post(new EBCategoryEntity(EBCategoryEntity.LIST, -1, gridAdapter.getSortedItems(), gridAdapter.getSelectedEntity()));
                    }
                    tipText.setVisibility(View.INVISIBLE);
                    backLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                }
            }
        }
    };

    @Override
    protected void initData(Bundle bundle) {

        // The caller must pass a non-null "lists" ArrayList; after the marker entity is appended
        // the grid always has at least one cell.
        menuList = (ArrayList<MenuChildEntity>) getIntent().getSerializableExtra("lists");
        MenuChildEntity entity = new MenuChildEntity();
        entity.setMenuid(unsetIndex);
        //给传递进来的列表加一条数据，用来标示编辑列表
        menuList.add(entity);
        context = this;
        // initView reads menuList at this index with no check, so the caller must pass a valid
        // position.
        selectedIndex = this.getIntent().getIntExtra("index", -1);
        menuId = this.getIntent().getIntExtra("menuID", -1);
        recommendedList = new LinkedList<MenuChildEntity>();
        //获得本地保存的文件,读取要展示的菜单集合
        menusMap = AppData.getInstance().getMenusHashMap(context, menuId);
        // May be null when the map has no recommended category; every later use checks for that.
        subscribedMenus = menusMap.get(recommendKey);
        //获取推荐指标
        if (subscribedMenus != null) {
            for (int i = 0; i < subscribedMenus.size(); i++) {
                // Only entries with isuse -1 (not subscribed) become suggestions; e.g. recommended
                // entries with isuse 0, -1, -1 yield a list of the last two.
                if (subscribedMenus.get(i).getIsuse() == -1) {
                    recommendedList.add(subscribedMenus.get(i));
                }
            }
        }

    }


    @Override
    protected void initView() {
        themeColor = ActivityUtils.getThemeColor(context);

        //指标列表控件
        gridView = (DragGridView) findView(R.id.indi_seclect);
        //排序管理按钮
        manageText = (TextView) findView(R.id.my_category_manage);
        // Builds a rounded, white button with a 20dp corner radius and a 1dp border in the theme
        // color.
        int radius = getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP);
        int stroke = getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP);
        manageText.setBackground(ShapeUtils.createRectangleGradientDrawableWithBorder(radius, themeColor, Color.WHITE, stroke));
        manageText.setTextColor(themeColor);
        manageText.setOnClickListener(this);

        gridView.setOnItemClickListener(this);
        gridAdapter = new MenuGridAdapter2(context, menuList);
        gridAdapter.setSelectedEntity(menuList.get(selectedIndex));
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);
        gridAdapter.setMenuEditListener(this);

        backLayout = (LinearLayout) findView(R.id.indicatorbacklinear);
        tipText = (TextView) findView(R.id.my_category_tip_text);

        leftLine = (TextView) findView(R.id.leftbgline);
        leftLine.setVisibility(View.GONE);
        leftLine2 = (TextView) findView(R.id.leftbgline1);
        leftLine2.setVisibility(View.GONE);

        leftLine.setBackgroundColor(themeColor);
        leftLine2.setBackgroundColor(themeColor);

        listAdapter = new MenuChildAdapter(context, recommendedList, true);
        recommendList = (ListView) findView(R.id.lv_indicatorseclect);
        recommendList.setAdapter(listAdapter);
        // The list itself is disabled; changes to it come through the adapter's MenuEditListener
        // callbacks and the event handler.
        recommendList.setEnabled(false);
        listAdapter.setMenuEditListener(this);

        emptyText = (TextView) findView(R.id.indicator_default);

        initTitleBar();
    }

    private void initTitleBar() {
        rightText = (TextView) findView(R.id.tx_indicatorright);
        rightText.setVisibility(View.INVISIBLE);
        centerText = (TextView) findView(R.id.tx_indicatorcentra);
        centerText.setText(getString(R.string.more));
        leftIcon = (TextView) findView(R.id.iv_indicatorleft);
        leftIcon.setVisibility(View.VISIBLE);
        // The template number picks the back icon and its color: below 5 one icon in gray,
        // otherwise another in dark gray.
        if (TemplateManager.getTemplates(IndicatorSelectAty.this) < 5) {
            BgTool.setTextColorAndIcon(this, leftIcon, R.string.txicon_top_back_48, com.zt.player.R.color.color_999999, true);
        } else {
            BgTool.setTextColorAndIcon(this, leftIcon, R.string.text_icon_back, R.color.color_333333, true);
        }
        leftIcon.setOnClickListener(this);

        manageLayout = (LinearLayout) findView(R.id.ll_indicator);
        moreButton = (Button) findView(R.id.moreindicator);
        moreButton.setOnClickListener(this);
        moreButton.setBackgroundDrawable(ActivityUtils.createDragShape(activity, themeColor,

                true, 0, true));


    }

    @Override
    protected void afterViewInit() {
        // Created once and reused by every insert and delete on this screen.
        if (menuDao == null) {
            menuDao = new MenuChildDao<>(context);
        }
        // Events are delivered to the method named EBCategoryUpdate; the registration is removed
        // in onDestroy.
        EventBus.getDefault().register(this, "EBCategoryUpdate", EBCategoryEntity.class);
        // Sized after the adapter is attached so every recommended row is measured and shown at
        // full height.
        adjustListHeight(recommendList);

        updateEmptyView();

    }

    private void updateEmptyView() {
        // The empty hint is shown exactly when no recommended indicators are left in the list.
        boolean showEmpty = listAdapter.getCount() == 0;
        if (showEmpty) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_indicatorseclect;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_category_manage) {
            // The manage button and the adapter's onEditStateChanged both send message 1, so the
            // mode switch lives only in the handler.
            handler.sendEmptyMessage(1);
        } else if (id == R.id.iv_indicatorleft) {
            // An INDEX event carries the grid's selected position back to the caller before this
            // screen closes.
            EventBus.getDefault().post(new EBCategoryEntity(EBCategoryEntity.INDEX, gridAdapter.getSelectedPosition(), null, new MenuChildEntity(menuId)));
            finishActi(this, 1);
        } else if (id == R.id.moreindicator) {
            startActivity(new Intent(this, IndicatorSubAty.class).putExtra("menuID", menuId));
            AnimationUtil.setActivityAnimation(this, 0);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (normalMode) {
            // The last position is the appended marker cell; e.g. with four chosen indicators the
            // count is 5 and position 4 opens the sub screen, while other positions return that
            // position to the caller. Taps in edit mode do nothing.
            if (parent.getAdapter().getCount() - 1 == position) {
                startActivity(new Intent(this, IndicatorSubAty.class).putExtra("menuID", menuId));
                AnimationUtil.setActivityAnimation(this, 0);
            } else {
                EventBus.getDefault().post(new EBCategoryEntity(EBCategoryEntity.INDEX, position, null, new MenuChildEntity(menuId)));
                finishActi(this, 1);
            }
        }
    }

    /**
     * 编辑状态改变回调
     */
    @Override
    public void onEditStateChanged(boolean editing) {
        handler.sendEmptyMessage(1);
    }

    /**
     * 当菜单项被删除时回调
     */
    @Override
    public void onItemRemoved(MenuChildEntity entity) {
        // Only entities flagged as recommended go back to the suggestion list, marked unsubscribed
        // (-1) first.
        if (entity != null && entity.isRecommend()) {
            entity.setIsuse(-1);
            listAdapter.addItem(entity);
        }
        adjustListHeight(recommendList);
        updateEmptyView();
    }

    /**
     * 重新调整列表高度
     */
    private void adjustListHeight(ListView listView) {
        if (listView == null) {
            return;
        }
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // Each row view is built and measured with unspecified size specs, and the heights are
        // summed.
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            View listViewItem = listAdapter.getView(i, null, listView);
            listViewItem.measure(0, 0); //计算子项View 的宽高
            totalHeight += listViewItem.getMeasuredHeight(); //统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows; e.g. 3 rows of 120px with a 2px divider give
        // 360 + 2 × 2 = 364px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));//listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收指标订阅变化事件
     */
    public void EBCategoryUpdate(EBCategoryEntity entity) {
        // Ignores events without an entity or for another menu, so screens for other menus don't
        // react.
        if (entity.getEntity() == null || entity.getEntity().getParentid() != menuId) {
            return;
        }
        int type = entity.Type;
        switch (type) {
            case EBCategoryEntity.LIST://保存排序
                if (entity.lists != null) {
                    // The grid's current items are handed over as well, but the save writes only
                    // the event's list.
                    saveMenuOrder(entity.lists, gridAdapter.getItems());
                }
                break;
            case EBCategoryEntity.ADD://添加订阅
                MenuChildEntity menuChildEntity = entity.entity;
                //选中项添加到列表末尾编辑项前面
                gridAdapter.addItem(gridAdapter.getCount() - 1, menuChildEntity);
                // A position of -1 skips removing the entity from the suggestion list.
                if (entity.position != -1 && subscribedMenus != null) {
                    for (MenuChildEntity menu : subscribedMenus) {
                        if (menu.getMenuid() == entity.entity.getMenuid()) {
                            listAdapter.removeItem(entity.entity);
                            break;
                        }
                    }
                }
                MenuChildEntity entity1 = entity.getEntity();
                // After the insert the count counts the marker too, so count - 1 is the new
                // entity's index; e.g. count 6 gives sort 5.
                entity1.setSort(gridAdapter.getCount() - 1);
                // Type 0 marks the entity subscribed and inserts it into the database.
                updateMenuUse(0, entity1);
                break;
            case EBCategoryEntity.REMOVE:

                //取消订阅
                gridAdapter.removeItem(entity.entity);
                // The entity rejoins the suggestion list only if it is one of the recommended
                // entries.
                if (subscribedMenus != null) {
                    for (int i = 0; i < subscribedMenus.size(); i++) {
                        if (entity.entity.getMenuid() == subscribedMenus.get(i).getMenuid()) {
                            listAdapter.addItem(entity.entity);
                            break;
                        }
                    }
                }
                MenuChildEntity entity2 = entity.entity;
                entity2.setParentid(menuId);
                // Type 1 marks the entity unsubscribed and deletes it from the database.
                updateMenuUse(1, entity2);
                break;
            default:
                break;
        }
        // Runs after every event that passes the filter, since each type can change the number of
        // suggestion rows.
        adjustListHeight(recommendList);
        updateEmptyView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes through the same path as the title-bar back icon, so the INDEX event is
            // posted before the activity finishes.
            leftIcon.performClick();
        }
        // Returns false for every key, so no key press is reported as handled here.
        return false;
    }

    /**
     * Locks on the activity, the same monitor saveMenuOrder's background block takes, so the two
     * never interleave their read-modify-write of the saved map.
     */
    private synchronized void updateMenuUse(int type, MenuChildEntity entity) {
        entity.setParentid(menuId);
        // Reloads the map from AppData instead of using the menusMap field, so the change builds
        // on what was last stored.
        HashMap<Integer, List<MenuChildEntity>> menusHashMap = AppData.getInstance().getMenusHashMap(context, menuId);
        // The entity's category must have a list in the map; the matching entry gets isuse 0 when
        // subscribing and -1 when unsubscribing.
        for (MenuChildEntity menu : menusHashMap.get(entity.getCategoryid())) {
            if (menu.getMenuid() == entity.getMenuid()) {
                if (type == 0) {
                    menu.setIsuse(0);
                } else {
                    menu.setIsuse(-1);
                }
            }
        }
        // Recommended entities also appear under key -2, and that copy is updated the same way.
        if (entity.isRecommend()) {
            for (MenuChildEntity menu : menusHashMap.get(recommendKey)) {
                if (menu.getMenuid() == entity.getMenuid()) {
                    if (type == 0) {
                        menu.setIsuse(0);
                    } else {
                        menu.setIsuse(-1);
                    }
                }
            }
        }
        if (type == 0) {
            insertMenuChild(entity);
        } else {
            deleteMenuChild(entity);
        }
        // The whole map is written back, so flags changed in other categories are kept too.
        AppData.getInstance().setMenusHashMap(context, menuId, menusHashMap);
    }


    public void deleteMenuChild(MenuChildEntity menuChildEntity) {
        MenuDbManager.getInstance(context).delete(menuDao, menuChildEntity);
    }

    public void insertMenuChild(MenuChildEntity menuChildEntity) {
        MenuDbManager.getInstance(context).insert(menuDao, menuChildEntity);
    }

    private void saveMenuOrder(final List<MenuChildEntity> lists, List<MenuChildEntity> set) {
        // A new thread is started per save and handles exactly one message.
        final HandlerThread handlerThread = new HandlerThread("changedata");
        handlerThread.start();
        new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                synchronized (IndicatorSelectAty.this) {
                //修改关系数据
                HashMap<Integer, List<MenuChildEntity>> menusHashMap = AppData.getInstance().getMenusHashMap(context, menuId);
                // Every database row for this menu is deleted first and the given list is
                // reinserted in order.
                MenuDbManager.getInstance(context).deleteByParentId(menuDao, menuId);
                //修改原有列表数据为未订阅状态
                if (menusHashMap != null) {
                    // Every entry in every category is first reset to -1, so only the entries in
                    // the new list end up subscribed.
                    for (Map.Entry<Integer, List<MenuChildEntity>> entry : menusHashMap.entrySet()) {
                        List<MenuChildEntity> menuChildEntities = entry.getValue();
                        if (menuChildEntities != null) {
                            for (MenuChildEntity entity : menuChildEntities) {
                                entity.setIsuse(-1);
                            }
                        }

                    }
                }
                //数据库保存订阅状态
                for (int i = 0; i < lists.size(); i++) {
                    MenuChildEntity entity = lists.get(i);
                    entity.setParentid(menuId);
                    entity.setIsuse(0);
                    entity.setSort(i);
                    for (MenuChildEntity menu : menusHashMap.get(entity.getCategoryid())) {
                        if (menu.getMenuid() == entity.getMenuid()) {
                            menu.setIsuse(0);
                        }
                    }
                    if (entity.isRecommend() && (menusHashMap != null) && (menusHashMap.get(recommendKey) != null)) {
                        for (MenuChildEntity menu : menusHashMap.get(recommendKey)) {
                            if (menu.getMenuid() == entity.getMenuid()) {
                                menu.setIsuse(0);
                            }
                        }
                    }
                    insertMenuChild(entity);
                }
                AppData.getInstance().setMenusHashMap(context, menuId, menusHashMap);
                }
                // Stops the thread's looper once its single message has been handled.
                handlerThread.quit();
            }
        }.sendEmptyMessage(1);
    }
}
