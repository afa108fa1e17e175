/*
 * Builds a vertical title bar from the tab_title_view layout and, once attached, colours the
 * status bar area to match. The colour is chosen in init: white when the template number is 5 or
 * more, otherwise the theme colour, and either is overridden by the fillingTitleColor attribute
 * when it is present. On attach, updateStatusBar applies that colour either to the bar's own
 * status_bar_view or to the system status bar.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.helper.StatusBarHelper;
import com.wondertek.cj_yun.R;

public class FillingTitleView extends LinearLayout {

    private int titleColor;

    public FillingTitleView(Context context) {
        this(context, null);
    }

    public FillingTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FillingTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        int templates = TemplateManager.getTemplates(context);
        titleColor = templates >= 5 ? Color.WHITE : ActivityUtils.getThemeColor(getContext());
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.FillingTitleView);
        // titleColor is the fallback when the attribute is absent.
        titleColor = a.getColor(R.styleable.FillingTitleView_fillingTitleColor, titleColor);
        // The TypedArray is recycled right after its single read so the framework can reuse it.
        a.recycle();
        inflate(context, com.drabetro.jnxw.R.layout.tab_title_view, this);
        setOrientation(VERTICAL);
    }

    protected void updateStatusBar() {
        int templates = TemplateManager.getTemplates(getContext());
        // Templates 2 and 4 paint the inline status bar view only on the home activity; below
        // template 5 every other case leaves the status bar untouched.
        if ((templates == 4 || templates == 2) && ActivityUtils.isHomeActivity(getContext())) {
            View statusBarView = findViewById(com.drabetro.jnxw.R.id.status_bar_view);
            statusBarView.setVisibility(View.VISIBLE);
            statusBarView.setBackgroundColor(titleColor);
        } else if (templates >= 5) {
            StatusBarHelper.setStatusBarColor(getContext(), titleColor, true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateStatusBar();
    }
}
