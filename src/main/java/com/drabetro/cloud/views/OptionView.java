/*
 * Lays menu entries out as a vertical stack of rows with four equal-width cells per row; each cell
 * shows an icon loaded by URL above a one-line name. setData rebuilds every row from scratch. Each
 * cell's click handler keeps its group index and its index within the group, and reports both,
 * with this view, to the listener set at the time of the tap.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.entities.MenuEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Menu entries shown as option cells (icon above name), four to a row, group after group. A tap
 * reports the group and the entry's place in it.
 */
public class OptionView extends LinearLayout {

    /**
     * This is also each row's weight sum, so each cell takes a quarter of the row's width.
     */
    private static final int COLUMNS = 4;

    private OnOptionClickListener listener;

    public OptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Replaces the cells with one per entry of each group.
     */
    public void setData(List<List<MenuEntity>> groups) {
        // The old rows are cleared first, so a null list leaves the view empty.
        removeAllViews();
        if (groups == null) {
            return;
        }
        for (int g = 0; g < groups.size(); g++) {
            List<MenuEntity> group = groups.get(g);
            // A null group is skipped and an empty one adds no row, but later groups still report
            // their index in the outer list.
            if (group == null) {
                continue;
            }
            LinearLayout row = null;
            for (int c = 0; c < group.size(); c++) {
                // Every fourth entry starts a new row, so a group of 6 gives rows of 4 and 2. The
                // first entry of each group always starts a row, so row is set before the addView
                // below.
                if (c % COLUMNS == 0) {
                    row = new LinearLayout(getContext());
                    row.setOrientation(HORIZONTAL);
                    // A short row keeps quarter-width cells, so a row of 2 fills only the left
                    // half.
                    row.setWeightSum(COLUMNS);
                    LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    rowParams.topMargin = dp(12);
                    addView(row, rowParams);
                }
                row.addView(createCell(group.get(c), g, c), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
    }

    public void setOnItemClickListener(OnOptionClickListener listener) {
        this.listener = listener;
    }

    private View createCell(MenuEntity entry, final int groupPosition, final int childPosition) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (!TextUtils.isEmpty(entry.getIcon())) {
            ImageLoader.getInstance().displayImage(entry.getIcon(), icon);
        }
        cell.addView(icon, new LayoutParams(dp(40), dp(40)));
        TextView name = new TextView(getContext());
        name.setText(entry.getName());
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        name.setTextColor(0xFF333333);
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setGravity(Gravity.CENTER);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = dp(6);
        cell.addView(name, nameParams);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after setData still gets the
                // clicks.
                if (listener != null) {
                    listener.onOptionClick(OptionView.this, groupPosition, childPosition);
                }
            }
        });
        return cell;
    }

    /**
     * Converts density-independent pixels to whole pixels and drops the fraction.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnOptionClickListener {
        void onOptionClick(OptionView optionView, int groupPosition, int childPosition);
    }
}
