/*
 * Title bar whose look depends on whether five style is on. readAttributes reads the XML
 * attributes and the template number, inflates one of two layouts into this view, and colors the
 * back and close texts, the share text in five style, and the bar background. In five style,
 * attaching to a window either colors the status bar or stretches the bar under a transparent one.
 * The back button calls the custom listener when one is set and otherwise finishes the hosting
 * Activity.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;

/**
 * 标题栏控件
 * <p>
 * 说明：<br />
 * 1、显示背景色<br />
 * 2、根据当前模板正确显示icon
 */
public class TitleView extends RelativeLayout implements View.OnClickListener {

    private TextView backButton;
    private TextView titleText;
    private TextView rightText;
    private TextView closeText;
    private View titleLayout;
    private int backgroundColor;
    private int statusBarColor;
    private boolean fiveStyle;
    private boolean transparentStatusBar;
    private boolean useThemeStatusBar;
    /**
     * When set, this handles every click routed to onClick, and the default finish behavior is
     * skipped entirely.
     */
    private View.OnClickListener backClickListener;

    public void setOnBackClickListener(OnClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.wondertek.cj_yun.R.styleable.TitleView);
        // The titleFiveStyle attribute forces the five-style layout, and so does any template of 5
        // or above.
        fiveStyle = typedArray.getBoolean(com.wondertek.cj_yun.R.styleable.TitleView_titleFiveStyle, false)
                || TemplateManager.getTemplates(context) >= 5;
        // When titleBackgroundColor is unset, the default is white in five style and the theme
        // color otherwise.
        backgroundColor = typedArray.getColor(com.wondertek.cj_yun.R.styleable.TitleView_titleBackgroundColor,
                fiveStyle ? Color.WHITE : ActivityUtils.getThemeColor(context));
        // The status bar color defaults to white when titleStatusBarColor is unset.
        statusBarColor = typedArray.getColor(com.wondertek.cj_yun.R.styleable.TitleView_titleStatusBarColor, Color.WHITE);
        // The status bar is treated as transparent unless titleTransparentStatusBar says otherwise.
        transparentStatusBar = typedArray.getBoolean(com.wondertek.cj_yun.R.styleable.TitleView_titleTransparentStatusBar, true);
        // All attribute values are read before recycling, because the TypedArray must not be used
        // after recycle.
        typedArray.recycle();

        // Both layouts are attached to this view and must provide every id looked up below.
        inflate(context, fiveStyle ? R.layout.five_title_layout : R.layout.title_layout, this);
        titleLayout = findViewById(R.id.title_layout);
        backButton = (TextView) findViewById(R.id.title_left);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_middle);
        rightText = (TextView) findViewById(R.id.title_right);
        closeText = (TextView) findViewById(R.id.close_text);

        // Five style draws dark glyphs, and the default style draws a white back glyph and white
        // close text. In the default style the right text keeps its look from the layout.
        if (fiveStyle) {
            BgTool.setTextColorAndIcon(context, backButton, R.string.text_icon_back, R.color.color_333333, true);
            BgTool.setTextColorAndIcon(context, rightText, R.string.text_icon_five_share, R.color.color_333333, true);
            closeText.setTextColor(getResources().getColor(R.color.color_333333));
        } else {
            BgTool.setTextColorAndIcon(context, backButton, R.string.txicon_top_back_48, R.color.color_ffffff, true);
            closeText.setTextColor(Color.WHITE);
        }
        titleLayout.setBackgroundColor(backgroundColor);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (useThemeStatusBar) {
            StatusBarHelper.setStatusBarColor(getContext(), ActivityUtils.getThemeColor(getContext()), true);
            return;
        }
        // Outside five style nothing here changes the status bar. In five style, a transparent
        // status bar is painted statusBarColor; otherwise the bar is extended under it.
        if (fiveStyle) {
            if (transparentStatusBar) {
                StatusBarHelper.setStatusBarColor(getContext(), statusBarColor, true);
            } else {
                applyStatusBarPadding();
            }
        }
    }

    /**
     * Makes the status bar transparent, then grows the title layout by the status-bar height and
     * pads its top by the same amount so its content sits below the status bar. For example, a 144
     * px bar with a 72 px status bar becomes 216 px with 72 px of top padding.
     */
    public void applyStatusBarPadding() {
        ActivityUtils.setStatusBarTransparent(getContext());
        int statusBarHeight = StatusBarHelper.getStatusBarHeight(getContext());
        titleLayout.setPadding(0, statusBarHeight, 0, 0);
        // The cast needs title_layout's parent to be a RelativeLayout, because LayoutParams here
        // is RelativeLayout.LayoutParams.
        LayoutParams layoutParams = (LayoutParams) titleLayout.getLayoutParams();
        layoutParams.height += statusBarHeight;
        titleLayout.setLayoutParams(layoutParams);
    }

    public void setTitle(int strID) {
        setTitle(getResources().getString(strID));
    }

    public void setTitle(String text) {
        titleText.setText(text);
    }

    public void showShareIcon() {
        // Five style already shows the share glyph from readAttributes, so only the default style
        // switches to a 26dp square ic_share drawable.
        if (fiveStyle) {
            return;
        }
        TextView shareView = (TextView) findViewById(R.id.title_right);
        shareView.setBackgroundColor(Color.TRANSPARENT);
        ViewGroup.LayoutParams params = shareView.getLayoutParams();
        params.width = getResources().getDimensionPixelSize(R.dimen.DIMEN_26DP);
        params.height = getResources().getDimensionPixelSize(R.dimen.DIMEN_26DP);
        shareView.setLayoutParams(params);
        shareView.setBackgroundResource(R.drawable.ic_share);
    }

    public void setRightTextViewVisibility(int visibility) {
        View view = this.findViewById(R.id.title_right);
        view.setVisibility(visibility);
    }

    public void alignMiddleLayout() {
        View middleLayout = findViewById(R.id.title_middle_layout);
        LayoutParams params = (LayoutParams) middleLayout.getLayoutParams();
        // Keeps the middle block between the close text and the right text so a long title does
        // not run under either.
        params.addRule(RelativeLayout.RIGHT_OF, R.id.close_text);
        params.addRule(RelativeLayout.LEFT_OF, R.id.title_right);
        middleLayout.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        if (backClickListener != null) {
            backClickListener.onClick(v);
            return;
        }
        // Without a listener, only the back button does anything: it finishes the Activity and
        // applies AnimationUtil animation 1. The context must be an Activity, or the cast throws.
        switch (v.getId()) {
            case R.id.title_left:
                ((Activity) getContext()).finish();
                AnimationUtil.setActivityAnimation(getContext(), 1);
                break;
        }
    }
}
