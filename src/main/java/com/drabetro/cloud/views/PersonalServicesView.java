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

import com.drabetro.cloud.entities.PersonalServiceEntity;
import com.drabetro.cloud.entities.PersonalServiceItemEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Services strip of the personal page: the services to show (showServices), four to a row, in
 * number rows of 8 cells less one, and a last "more" cell that opens the full list. Taps go to the
 * listener.
 */
public class PersonalServicesView extends LinearLayout {

    private static final int COLUMNS = 4;

    private PersonalServicesListener listener;

    public PersonalServicesView(Context context) {
        this(context, null);
    }

    public PersonalServicesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalServicesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        int padding = dp(10);
        setPadding(0, padding, 0, padding);
    }

    public void setPersonalServicesListener(PersonalServicesListener listener) {
        this.listener = listener;
    }

    public void setData(PersonalServiceEntity service) {
        removeAllViews();
        List<PersonalServiceItemEntity> items = new ArrayList<>();
        if (service != null && service.getServices() != null && service.getServices().getShowServices() != null) {
            items.addAll(service.getServices().getShowServices());
        }
        // number rows of 8 cells, the last of which is "more".
        int slots = service == null ? items.size() : Math.max(0, service.getNumber() * 8 - 1);
        if (items.size() > slots) {
            items = items.subList(0, slots);
        }
        LinearLayout row = null;
        int cells = items.size() + 1;
        for (int i = 0; i < cells; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                row.setWeightSum(COLUMNS);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                rowParams.topMargin = i == 0 ? 0 : dp(12);
                addView(row, rowParams);
            }
            View cell = i < items.size() ? serviceCell(items.get(i), i) : moreCell();
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private View serviceCell(final PersonalServiceItemEntity item, final int index) {
        LinearLayout cell = cell(item.getName());
        ImageView icon = (ImageView) cell.getChildAt(0);
        if (!TextUtils.isEmpty(item.getIco())) {
            ImageLoader.getInstance().displayImage(item.getIco(), icon);
        }
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onServiceItemClick(v, index, item);
                }
            }
        });
        return cell;
    }

    private View moreCell() {
        LinearLayout cell = cell("更多");
        ImageView icon = (ImageView) cell.getChildAt(0);
        icon.setImageResource(android.R.drawable.ic_menu_more);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.openMoreActivity();
                }
            }
        });
        return cell;
    }

    private LinearLayout cell(String name) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        cell.addView(icon, new LayoutParams(dp(36), dp(36)));
        TextView nameView = new TextView(getContext());
        nameView.setText(name);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        nameView.setTextColor(0xFF333333);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = dp(5);
        cell.addView(nameView, nameParams);
        return cell;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface PersonalServicesListener {

        void onServiceItemClick(View view, int index, PersonalServiceItemEntity item);

        /**
         * The "more" cell was tapped.
         */
        void openMoreActivity();
    }
}
