/*
 * Builds a horizontal tab bar from MenuEntity items, with each tab taking an equal share of the
 * width. Each addItem call inflates one tab, and three parallel lists hold that tab's layout, icon
 * and label at the same index. A click on a tab other than the current one recolors every tab
 * through selectTab. dispatchItemClick then passes the tab's layout, index and MenuEntity to the
 * OnItemChangeListener. Unselected colors are chosen once in init from the template number, and
 * the selected tab uses the theme color.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.jnxw.R;

import java.util.ArrayList;

public class TabItemGroup extends LinearLayout implements View.OnClickListener {
    /**
     * itemLayouts, icons and labels grow together in createItem, so index i in each list is the
     * same tab, and that index is also the tab view's id.
     */
    private ArrayList<LinearLayout> itemLayouts;
    private ArrayList<ImageView> icons;
    private ArrayList<TextView> labels;
    /**
     * Starts at 0, so a click on the first tab before any selectTab call is ignored by onClick.
     */
    private int selectedIndex = 0;
    private int themeColor;
    private OnItemChangeListener listener;
    private int normalIconColor;
    private int normalTextColor;

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    public TabItemGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabItemGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TabItemGroup(Context context) {
        super(context);
        init();
    }

    private void init() {
        themeColor = ActivityUtils.getThemeColor(getContext());
        setOrientation(HORIZONTAL);
        itemLayouts = new ArrayList<>();
        icons = new ArrayList<>();
        labels = new ArrayList<>();
        // Templates above 4 use one gray for both icon and text, and the others use two separate
        // grays. These fields hold color resource ids, not colors, so every use goes through
        // getResources().getColor.
        normalIconColor = TemplateManager.getTemplates(getContext()) > 4 ? R.color.color_888888 : com.zt.player.R.color.color_999999;
        normalTextColor = TemplateManager.getTemplates(getContext()) > 4 ? R.color.color_888888 : R.color.color_666666;
    }

    private LinearLayout createItem(MenuEntity menuEntity) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_tab_item, null);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOnClickListener(this);
        // The view id is the tab's position in the lists, and onClick and dispatchItemClick use it
        // directly as a list index. For example, the third tab added gets id 2.
        linearLayout.setId(itemLayouts.size());
        linearLayout.setBackgroundColor(Color.TRANSPARENT);

        ImageView imageView = (ImageView) linearLayout.findViewById(R.id.tab_item_icon);
        imageView.setColorFilter(getResources().getColor(normalIconColor));
        icons.add(imageView);
        ActivityUtils.setMenuIcon(imageView, menuEntity);
        // Menu ids -1 and -2 replace whatever setMenuIcon applied with local drawables and force
        // the icon visible.
        if (menuEntity.getMenuid() == -1) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(R.drawable.found);
        } else if (menuEntity.getMenuid() == -2) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(R.drawable.me);
        }

        TextView textView = (TextView) linearLayout.findViewById(R.id.tab_item_name);
        textView.setText(menuEntity.getName() == null ? "" : menuEntity.getName());
        textView.setTextColor(getResources().getColor(normalTextColor));
        labels.add(textView);

        linearLayout.setTag(menuEntity);
        itemLayouts.add(linearLayout);
        return linearLayout;
    }

    public void addItem(MenuEntity menuEntity, int tabId) {
        // An entry with neither icon nor name is dropped before createItem, so it gets no index
        // and the ids of later tabs stay contiguous.
        if (TextUtils.isEmpty(menuEntity.getIcon()) && TextUtils.isEmpty(menuEntity.getName())) {
            return;
        }
        menuEntity.setTabID(tabId);
        addView(createItem(menuEntity));
    }

    /**
     * Only repaints: the tab at index gets the theme color and every other tab gets the normal
     * colors. It does not notify the listener, and an out-of-range index leaves all tabs
     * unselected-colored.
     */
    public void selectTab(int index) {
        selectedIndex = index;
        for (int i = 0; i < itemLayouts.size(); i++) {
            if (i == index) {
                icons.get(i).setColorFilter(themeColor);
                labels.get(i).setTextColor(themeColor);
            } else {
                icons.get(i).setColorFilter(getResources().getColor(normalIconColor));
                labels.get(i).setTextColor(getResources().getColor(normalTextColor));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Tapping the tab that is already selected does nothing, so the listener fires only on a
        // change.
        if (view.getId() == selectedIndex) {
            return;
        }
        selectTab(view.getId());
        dispatchItemClick(view.getId());
    }

    /**
     * Can be called directly to report a tab without a click. The index must be inside
     * itemLayouts, or get throws.
     */
    public void dispatchItemClick(int index) {
        if (listener != null) {
            MenuEntity menuEntity = (MenuEntity) itemLayouts.get(index).getTag();
            listener.onItemChange(itemLayouts.get(index), index, menuEntity);
        }
    }

    public void showNewIndicator(boolean isUnRead) {
        if (itemLayouts == null || itemLayouts.size() == 0) {
            return;
        }
        // The "new" indicator always belongs to the tab added last.
        View indicator = itemLayouts.get(itemLayouts.size() - 1).findViewById(R.id.indicator_new);
        int newIndicatorSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_6DP);
        // A red circle sized DIMEN_6DP on both sides is rebuilt on every call.
        indicator.setBackground(ShapeUtils.createCircleGradientDrawable(newIndicatorSize, newIndicatorSize, new int[]{Color.RED, Color.RED}, GradientDrawable.Orientation.LEFT_RIGHT));

        indicator.setVisibility(isUnRead ? VISIBLE : GONE);
    }

    public interface OnItemChangeListener {
        void onItemChange(LinearLayout view, int position, MenuEntity entity);
    }
}
