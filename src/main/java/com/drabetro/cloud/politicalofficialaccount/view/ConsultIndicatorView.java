/*
 * Shows a three-tab header (left, center, right), where each tab is a clickable layout holding a
 * title and an underline. Construction inflates the layout, colors the left title with the theme
 * color and shows its underline, so the left tab starts highlighted. A tab click calls selectTab
 * to recolor the titles and move the underline, then reports index 0, 1 or 2 to the registered
 * listener. Calling selectTab directly updates the visuals without notifying anyone. The titles
 * decide which tabs appear, because an empty title hides that tab's layout.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.jnxw.R;

public class ConsultIndicatorView extends LinearLayout implements View.OnClickListener {
    protected RelativeLayout leftLayout;
    protected RelativeLayout centerLayout;
    protected RelativeLayout rightLayout;
    protected TextView leftText;
    protected TextView centerText;
    protected TextView rightText;
    protected OnChangeTabListener changeTabListener;
    /**
     * Highlight color for the chosen tab's title and for the underline drawables; it starts as the
     * app theme color.
     */
    protected int selectColor;
    /**
     * Color for the titles of the two tabs not chosen; it starts from the color_333333 resource.
     */
    protected int unSelectColor;
    protected View leftLine;
    protected View centerLine;
    protected View rightLine;

    public ConsultIndicatorView(Context context) {
        this(context, null);
    }

    public ConsultIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConsultIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        inflate(context, R.layout.five_consult_indicator_view, this);
        // Both colors are read before the view lookups below, because setTextColor and
        // getLineDrawable use them right away.
        selectColor = ActivityUtils.getThemeColor(context);
        unSelectColor = context.getResources().getColor(R.color.color_333333);
        leftLayout = (RelativeLayout) findViewById(R.id.rl_left);
        rightLayout = (RelativeLayout) findViewById(R.id.rl_right);
        centerLayout = (RelativeLayout) findViewById(R.id.rl_center);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightText = (TextView) findViewById(R.id.tv_right);
        centerText = (TextView) findViewById(R.id.tv_center);
        leftText.setTextColor(selectColor);
        leftLine = findViewById(R.id.line_left);
        rightLine = findViewById(R.id.line_right);
        centerLine = findViewById(R.id.line_center);
        // Each underline gets its own drawable from a separate getLineDrawable call, tinted with
        // selectColor as it stands at this moment; changing selectColor later does not repaint
        // these drawables.
        leftLine.setBackground(getLineDrawable());
        rightLine.setBackground(getLineDrawable());
        centerLine.setBackground(getLineDrawable());
        // Only the left underline is forced visible here; the other two keep whatever visibility
        // the layout file gives them until selectTab runs.
        leftLine.setVisibility(VISIBLE);

        leftLayout.setOnClickListener(this);
        centerLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    /**
     * Builds a new drawable by passing the DIMEN_100DP pixel size and the current selectColor to
     * ShapeUtils. Each call returns a fresh instance, so the three underlines never share one
     * drawable.
     */
    protected Drawable getLineDrawable(){
        return ShapeUtils.createRectangleGradientDrawable(getResources().getDimensionPixelSize(R.dimen.DIMEN_100DP),selectColor);
    }

    /**
     * A resource id of 0 means no title for that slot: it becomes null, which setTabTitles treats
     * as empty and uses to hide the tab. For example, setTabTitlesRes(a, 0, b) shows only the left
     * and right tabs.
     */
    public void setTabTitlesRes(int leftResId, int centerResId, int rightResId){
        setTabTitles(leftResId == 0 ? null : getContext().getResources().getString(leftResId), centerResId == 0 ? null : getContext().getResources().getString(centerResId), rightResId == 0 ? null : getContext().getResources().getString(rightResId));
    }

    /**
     * Hides the layout of every tab whose title is null or empty. This method never sets a layout
     * back to VISIBLE, so a tab hidden by an earlier call stays hidden. Text is still set on
     * hidden tabs.
     */
    public void setTabTitles(String leftTitle, String centerTitle, String rightTitle) {
        if (TextUtils.isEmpty(leftTitle)) {
            leftLayout.setVisibility(GONE);
        }

        if (TextUtils.isEmpty(centerTitle)) {
            centerLayout.setVisibility(GONE);
        }

        if (TextUtils.isEmpty(rightTitle)) {
            rightLayout.setVisibility(GONE);
        }
        this.leftText.setText(leftTitle);
        this.centerText.setText(centerTitle);
        this.rightText.setText(rightTitle);
    }

    /**
     * Takes effect only on later selectTab calls; titles and underlines that are already painted
     * keep the old color.
     */
    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    public void setUnSelectColor(int unSelectColor) {
        this.unSelectColor = unSelectColor;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id picks the tab index. The visuals are updated before the listener
        // is called, so the listener sees the new selection already drawn.
        if (v.getId() == R.id.rl_left) {
            selectTab(0);
            if (changeTabListener != null) {
                changeTabListener.onTabChange(0);
            }
        } else if (v.getId() == R.id.rl_center) {
            selectTab(1);
            if (changeTabListener != null) {
                changeTabListener.onTabChange(1);
            }
        } else if (v.getId() == R.id.rl_right) {
            selectTab(2);
            if (changeTabListener != null) {
                changeTabListener.onTabChange(2);
            }
        }
    }

    /**
     * Recolors all three titles and shows exactly one underline. The other two are hidden with
     * INVISIBLE, so they keep their layout space. Any value other than 0, 1 or 2 changes nothing.
     */
    public void selectTab(int type) {
        if (type == 0) {
            leftText.setTextColor(selectColor);
            centerText.setTextColor(unSelectColor);
            rightText.setTextColor(unSelectColor);
            leftLine.setVisibility(VISIBLE);
            centerLine.setVisibility(INVISIBLE);
            rightLine.setVisibility(INVISIBLE);
        } else if (type == 1) {
            centerText.setTextColor(selectColor);
            leftText.setTextColor(unSelectColor);
            rightText.setTextColor(unSelectColor);
            centerLine.setVisibility(VISIBLE);
            leftLine.setVisibility(INVISIBLE);
            rightLine.setVisibility(INVISIBLE);
        } else if (type == 2) {
            rightText.setTextColor(selectColor);
            centerText.setTextColor(unSelectColor);
            leftText.setTextColor(unSelectColor);
            leftLine.setVisibility(INVISIBLE);
            centerLine.setVisibility(INVISIBLE);
            rightLine.setVisibility(VISIBLE);
        }

    }

    public void setOnChangeTabListener(OnChangeTabListener changeTabListener) {
        this.changeTabListener = changeTabListener;
    }

    public interface OnChangeTabListener {
        /**
         * 切换tab
         *
         * @param type tab索引 0,1,2
         */
        void onTabChange(int type);
    }
}
