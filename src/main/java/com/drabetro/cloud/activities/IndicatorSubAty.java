/*
 * Two-pane picker for a menu's indicators: the left list shows categories from AppData.getMenus,
 * and the right list shows the chosen category's entries from the saved menu map. A click on a
 * category marks it as the only selected one and loads its list into the child adapter, and the
 * first category is clicked in code once the list has been laid out. EBCategoryUpdate reloads the
 * map when an event for this menu arrives. The title bar's right text finishes the screen.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.MenuChildAdapter;
import com.drabetro.cloud.adapters.IndicatorTypeAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.EBCategoryEntity;
import com.drabetro.cloud.entities.IndicatorEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.jnxw.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 更多指标界面
 */

public class IndicatorSubAty extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * 指标栏目列表
     */
    private ListView typeList;
    /**
     * 指标孩子列表
     */
    private ListView childList;
    /**
     * 指标孩子适配器
     */
    private MenuChildAdapter childAdapter;
    /**
     * 指标栏目adapetr
     */
    private IndicatorTypeAdapter typeAdapter;
    /**
     * 指标栏目list
     */
    private List<IndicatorEntity.Indicator> indicators;
    /**
     * 指标孩子list
     */
    private List<MenuChildEntity> childMenus;
    private Context context;
    /**
     * 本地文件保存的指标集合
     */
    private HashMap<Integer, List<MenuChildEntity>> menusMap;

    private int menuId;

    /**
     * 默认选中项
     */
    private int defaultPosition = 0;
    private TextView rightText;
    private TextView centerText;
    private int themeColor;

    @Override
    protected void initData(Bundle bundle) {
        context = this;
        menuId = this.getIntent().getIntExtra("menuID", -1);
        childMenus = new ArrayList<MenuChildEntity>();
        // Categories and the entry map are both read for the menuId passed in the intent.
        indicators = AppData.getInstance().getMenus(context, menuId);
        //从本地获得指标
        menusMap = AppData.getInstance().getMenusHashMap(context, menuId);
    }


    @Override
    protected void initView() {
        themeColor = ActivityUtils.getThemeColor(context);

        typeList = (ListView) findView(R.id.lv_indicatype);
        childList = (ListView) findView(R.id.lv_indicachild);
        childAdapter = new MenuChildAdapter(context, childMenus);
        childList.setAdapter(childAdapter);
        typeAdapter = new IndicatorTypeAdapter(activity, indicators);
        typeList.setAdapter(typeAdapter);
        typeList.setOnItemClickListener(this);

        rightText = (TextView) findView(R.id.tx_indicatorright);
        rightText.setTextColor(themeColor);
        rightText.setText(getString(R.string.subscribe_over));
        rightText.setOnClickListener(this);
        centerText = (TextView) findView(R.id.tx_indicatorcentra);
        centerText.setText(getString(R.string.subscribe_reco));
        //删除多余的默认指标
        if (getString(R.string.subscribe_default)
                .equals(((IndicatorEntity.Indicator) typeList.getAdapter().getItem(0)).getName())) {
            menusMap.get(((IndicatorEntity.Indicator) typeList.getAdapter().getItem(0)).getId()).remove(0);
        }

    }


    @Override
    protected void afterViewInit() {
        EventBus.getDefault().register(this, "EBCategoryUpdate", EBCategoryEntity.class);

        // Posted so it runs after layout, when getChildAt can return the row view for
        // defaultPosition (0).
        typeList.post(new Runnable() {
            @Override
            public void run() {
                typeList.performItemClick(typeList.getChildAt(defaultPosition), defaultPosition, typeList.getItemIdAtPosition(defaultPosition));
            }
        });

    }


    @Override
    protected int getLayoutId() {
        return R.layout.aty_indicatorsub;

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tx_indicatorright) {
            finishActi(this, 1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (adapterView.getId() == R.id.lv_indicatype) {
            // Exactly one category ends up selected, the clicked one.
            for (int i = 0; i < adapterView.getCount(); i++) {
                IndicatorEntity.Indicator indicator = typeAdapter.getItem(i);
                if (i == position) {
                    indicator.setSelected(true);
                } else {
                    indicator.setSelected(false);
                }
            }
            typeAdapter.notifyDataSetChanged();
            IndicatorEntity.Indicator indicator = typeAdapter.getItem(position);
            // A category with no list in the map returns early and leaves the previous entries on
            // screen.
            if (menusMap.get(indicator.getId()) == null) {
                return;
            }
            List<MenuChildEntity> list = menusMap.get(indicator.getId());
            if (list != null && list.size() != 0) {
                //删除默认的头条频道
                if (getString(R.string.subscribe_headline).equals(list.get(0).getName())) {
                    list.remove(0);
                }
                // Scrolls the entry list back to the top for the new category.
                childList.setSelection(0);

            }
            childAdapter.setItems(list);
        }
    }

    public void EBCategoryUpdate(EBCategoryEntity entity) {
        if (entity.getEntity() == null || entity.getEntity().getParentid() != menuId) {
            return;
        }
        //刷新数据
        menusMap = AppData.getInstance().getMenusHashMap(context, menuId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered in onDestroy, so events sent while this activity is stopped are still received.
        EventBus.getDefault().unregister(this);
    }

}
