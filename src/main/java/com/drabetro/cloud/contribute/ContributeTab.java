package com.drabetro.cloud.contribute;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.cmstopcloud.librarys.utils.BgTool;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of contribution tabs: each shows its icon and its name with the number of
 * contributions it holds. The selected tab is drawn with its selected icon in the theme colour;
 * a tap selects a tab and tells the listener.
 */
public class ContributeTab extends LinearLayout {
    private static final int NORMAL_COLOR = 0xFF999999;

    private final List<ContributeTabObject> tabObjects = new ArrayList<>();
    private final List<LinearLayout> tabViews = new ArrayList<>();
    private OnItemSelectListener onItemSelectListener;
    private int selectedPosition = -1;

    public ContributeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    public void addTab(ContributeTabObject tab) {
        final int position = tabObjects.size();
        LinearLayout tabView = new LinearLayout(getContext());
        tabView.setOrientation(VERTICAL);
        tabView.setGravity(Gravity.CENTER);
        TextView icon = new TextView(getContext());
        icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        icon.setGravity(Gravity.CENTER);
        tabView.addView(icon);
        TextView label = new TextView(getContext());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        label.setGravity(Gravity.CENTER);
        tabView.addView(label);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position);
                if (onItemSelectListener != null) {
                    onItemSelectListener.onItemSelected(tabViews.get(position), position, tabObjects.get(position));
                }
            }
        });
        tabObjects.add(tab);
        tabViews.add(tabView);
        addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        showTab(position);
    }

    /**
     * Highlights the tab with the id; an id no tab has highlights the first ("all") tab. The
     * listener is not told.
     */
    public void selectTab(int tabId) {
        int position = 0;
        for (int i = 0; i < tabObjects.size(); i++) {
            if (tabObjects.get(i).getTabId() == tabId) {
                position = i;
                break;
            }
        }
        select(position);
    }

    /**
     * A contribution was deleted: the "all" tab counts one fewer, and so does the tab it was in
     * (the tab with id type, or, when it was deleted from the "all" tab, the tab of its status).
     */
    public void updateTabCount(boolean isAll, int type, String status) {
        changeCount(0, -1);
        changeCount(isAll ? ContributeTabObject.getTabId(status) : type, -1);
    }

    private void changeCount(int tabId, int delta) {
        for (int i = 0; i < tabObjects.size(); i++) {
            ContributeTabObject tab = tabObjects.get(i);
            if (tab.getTabId() == tabId) {
                tab.setCount(Math.max(0, tab.getCount() + delta));
                showTab(i);
                return;
            }
        }
    }

    private void select(int position) {
        int previous = selectedPosition;
        selectedPosition = position;
        if (previous >= 0 && previous < tabViews.size()) {
            showTab(previous);
        }
        if (position >= 0 && position < tabViews.size()) {
            showTab(position);
        }
    }

    private void showTab(int position) {
        ContributeTabObject tab = tabObjects.get(position);
        LinearLayout tabView = tabViews.get(position);
        boolean selected = position == selectedPosition;
        int color = selected ? ActivityUtils.getThemeColor(getContext()) : NORMAL_COLOR;
        BgTool.setTextBgIcon(getContext(), (TextView) tabView.getChildAt(0),
                selected ? tab.getSelectIconRes() : tab.getIconRes(), color, true);
        TextView label = (TextView) tabView.getChildAt(1);
        label.setText(tab.getTitle() + "(" + tab.getCount() + ")");
        label.setTextColor(color);
    }

    /**
     * Hears a tap on a tab.
     */
    public interface OnItemSelectListener {
        void onItemSelected(LinearLayout selected, int position, ContributeTabObject tab);
    }
}
