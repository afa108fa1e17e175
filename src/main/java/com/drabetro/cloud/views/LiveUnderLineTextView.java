/*
 * Inflates a title with a vertical line and a horizontal line and styles all three from XML
 * attributes. Every setting is applied once in initAttributes during construction. Afterwards only
 * the title text and the vertical line's visibility can change, through setText and
 * setVerticalLineVisiable.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.jnxw.R;

public class LiveUnderLineTextView extends RelativeLayout {
    private TextView titleView;
    private View verticalLine,horizontalLine;

    private int titleColor, lineColor, titleTextSize;

    public LiveUnderLineTextView(Context context) {
        this(context, null);
    }

    public LiveUnderLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The layout must be inflated first, since every later step looks up its child views.
        inflate(context, R.layout.live_underline_textview_layout, this);
        // The title id comes from the player library's resources; the inflated layout must contain
        // that id or titleView is null and the following setText fails.
        titleView = (TextView) findViewById(com.zt.player.R.id.text);
        verticalLine = findViewById(R.id.vertical_line);
        horizontalLine = findViewById(R.id.horiziontal_line);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, com.wondertek.cj_yun.R.styleable.LiveUnderLineTextView);

        //设置title内容
        String text = obtainStyledAttributes.getString(com.wondertek.cj_yun.R.styleable.LiveUnderLineTextView_underLineTitle);
        // getString yields null when the attribute is absent, which leaves the title empty.
        titleView.setText(text);

        //设置title颜色
        titleColor = obtainStyledAttributes.getColor(com.wondertek.cj_yun.R.styleable.LiveUnderLineTextView_underLineTitleColor,
                getContext().getResources().getColor(R.color.color_666666));
        titleView.setTextColor(titleColor);

        //设置title字体大小,默认15dp
        titleTextSize = obtainStyledAttributes.getDimensionPixelSize(com.wondertek.cj_yun.R.styleable.LiveUnderLineTextView_underLineTitleTextSize,
                getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP));
        // Pixel units are used because getDimensionPixelSize has already converted the dimension.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleTextSize);

        //设置竖线颜色
        int vertical_line_color = obtainStyledAttributes.getColor(com.wondertek.cj_yun.R.styleable.LiveUnderLineTextView_verticalLineColor,
                getContext().getResources().getColor(com.zt.player.R.color.color_999999));
        verticalLine.setBackgroundColor(vertical_line_color);

        //设置横线颜色
        int color = obtainStyledAttributes.getColor(com.wondertek.cj_yun.R.styleable.LiveUnderLineTextView_horizontalLineColor,
                ActivityUtils.getThemeColor(getContext()));
        horizontalLine.setBackgroundColor(color);
        //线条颜色
        lineColor = obtainStyledAttributes.getColor(com.wondertek.cj_yun.R.styleable.LiveUnderLineTextView_underLineColor,
                ActivityUtils.getThemeColor(getContext()));

        //设置横线的上margin，默认值是4dp
        int lineTopMargin = obtainStyledAttributes.getDimensionPixelSize(com.wondertek.cj_yun.R.styleable.LiveUnderLineTextView_underLineTopMargin,
                getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP));
        // The casts assume both lines sit directly in a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) horizontalLine.getLayoutParams();
        layoutParams.setMargins(0,lineTopMargin,0,0);
        horizontalLine.setLayoutParams(layoutParams);

        //设置竖线的左margin
        int margin = obtainStyledAttributes.getDimensionPixelSize(com.wondertek.cj_yun.R.styleable.LiveUnderLineTextView_verticalLineMarginLeft,
                getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP));
        // This step and the height step below edit the same LayoutParams object of the vertical
        // line, so both the left margin and the height apply.
        RelativeLayout.LayoutParams verticalLineMarginParams = (RelativeLayout.LayoutParams) verticalLine.getLayoutParams();
        verticalLineMarginParams.setMargins(margin,0,0,0);
        verticalLine.setLayoutParams(verticalLineMarginParams);

        // 竖线的高度，默认值为17dp
        int vertical_line_height = obtainStyledAttributes.getDimensionPixelSize(com.wondertek.cj_yun.R.styleable.LiveUnderLineTextView_verticalLineHeight,
                getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_17DP));
        RelativeLayout.LayoutParams LPlayoutParams = (RelativeLayout.LayoutParams) verticalLine.getLayoutParams();
        LPlayoutParams.height = vertical_line_height;
        verticalLine.setLayoutParams(LPlayoutParams);

        // Type 0, also the default, shows the vertical line; any other value removes it with GONE,
        // so it takes no space.
        int type = obtainStyledAttributes.getInt(com.wondertek.cj_yun.R.styleable.LiveUnderLineTextView_verticalLineType, 0);
        if (type == 0){
            verticalLine.setVisibility(VISIBLE);
        }else {
            verticalLine.setVisibility(GONE);
        }
        // Recycled only at the end because every step above reads from the same TypedArray.
        obtainStyledAttributes.recycle();
    }

    public void setText(String text){
        titleView.setText(text);
    }

    /**
     * @param visiable 竖线view的visiable类型
     */
    public void setVerticalLineVisiable(int visiable){
        // Expects View.VISIBLE, INVISIBLE or GONE, and overrides the visibility chosen from the
        // type attribute.
        verticalLine.setVisibility(visiable);
    }
}
