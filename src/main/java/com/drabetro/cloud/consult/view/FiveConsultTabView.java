/*
 * Header strip that shows either one title or a pair of left and right tabs, and starts hidden
 * until a style is applied. initView inflates the layout, wires the views and selects the left
 * tab. setStyle, or a title setter that calls it, picks the layout and makes the strip visible. A
 * tap on either tab recolours both tabs through selectTab and then reports which side was chosen
 * to the registered listener.
 */
package com.drabetro.cloud.consult.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.utils.DrawableUtils;
import com.drabetro.jnxw.R;

public class FiveConsultTabView extends LinearLayout implements View.OnClickListener {

    /**
     * A value of 2 shows only the single title; any other value shows the two tabs.
     */
    protected int style;
    protected int normalColor;
    protected int themeColor;

    protected LinearLayout tabLayout;
    protected TextView singleTitle;
    protected TextView leftTab;
    protected TextView rightTab;

    protected OnChangeTabListener listener;

    public FiveConsultTabView(Context context) {
        this(context, null);
    }

    public FiveConsultTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveConsultTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        // The tab container and both tab views must have GradientDrawable backgrounds, because
        // their backgrounds are cast to that type here and in selectTab.
        inflate(context, R.layout.five_header_consult_tab, this);
        normalColor = context.getResources().getColor(R.color.color_ffffff);
        themeColor = ActivityUtils.getThemeColor(context);
        singleTitle = (TextView) findViewById(R.id.single_title);
        tabLayout = (LinearLayout) findViewById(R.id.consult_tab_ll);
        DrawableUtils.setStroke((GradientDrawable) tabLayout.getBackground(), (int)getResources().getDimension(R.dimen.DIMEN_1DP), ActivityUtils.getThemeColor(context));
        leftTab = (TextView) findViewById(R.id.tv_left);
        rightTab = (TextView) findViewById(R.id.tv_right);
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
        selectTab(true);
        // The strip stays hidden until setStyle runs, even though the left tab has already been
        // selected above.
        this.setVisibility(GONE);
    }

    public void setStyle(int style) {
        this.style = style;
        if (style == 2) {
            tabLayout.setVisibility(GONE);
            singleTitle.setVisibility(VISIBLE);
        } else {
            tabLayout.setVisibility(VISIBLE);
            singleTitle.setVisibility(GONE);
        }
        this.setVisibility(VISIBLE);
    }

    public void setTabTitle(String title, int style) {
        setStyle(style);
        singleTitle.setText(title);
        // Style 1 puts the title on the right tab and the department label on the left. Style 2
        // still fills both tabs, even though only the single title is shown.
        if (style == 1) {
            rightTab.setText(title);
            leftTab.setText(R.string.department);
        } else {
            leftTab.setText(title);
            rightTab.setText(R.string.department);
        }
    }

    public void setTabTitleRes(int resid, int style) {
        String title = getContext().getResources().getString(resid);
        setTabTitle(title, style);
    }

    public void setTabTextsRes(int leftres, int rightres, int style) {
        setStyle(style);
        leftTab.setText(leftres);
        rightTab.setText(rightres);
    }

    @Override
    public void onClick(View v) {
        // The tab colours change before the listener is told, and tapping the tab that is already
        // selected reports it again.
        if (v.getId() == R.id.tv_left) {
            selectTab(true);
            if (listener != null) {
                listener.onTabSelected(true);
            }
        } else if (v.getId() == R.id.tv_right) {
            selectTab(false);
            if (listener != null) {
                listener.onTabSelected(false);
            }
        }
    }

    /**
     * The selected side is filled with the theme colour and drawn in normalColor text. The other
     * side is filled with the same white resource and drawn in theme-colour text. Calling this
     * directly does not notify the listener.
     */
    public void selectTab(boolean lefttab) {
        if (lefttab) {
            leftTab.setTextColor(normalColor);
            rightTab.setTextColor(themeColor);
            DrawableUtils.setSolidColor((GradientDrawable) leftTab.getBackground(), ActivityUtils.getThemeColor(getContext()));
            DrawableUtils.setSolidColor((GradientDrawable) rightTab.getBackground(), getResources().getColor(R.color.color_ffffff));
        } else {
            leftTab.setTextColor(themeColor);
            rightTab.setTextColor(normalColor);
            DrawableUtils.setSolidColor((GradientDrawable) leftTab.getBackground(), getResources().getColor(R.color.color_ffffff));
            DrawableUtils.setSolidColor((GradientDrawable) rightTab.getBackground(), ActivityUtils.getThemeColor(getContext()));
        }
    }

    public void setOnChangeTabListener(OnChangeTabListener listener) {
        this.listener = listener;
    }

    public interface OnChangeTabListener {
        /**
         * 左右切换
         *
         * @param islefttab 是否是左边的tab被选中
         */
        void onTabSelected(boolean islefttab);
    }
}
