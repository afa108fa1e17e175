package com.drabetro.cloud.officialaccount.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;

/**
 * Title bar of the account list screens: a back button that closes the screen, the title and an
 * optional text button on the right (id tv_right).
 */
public class OfficialAccountTitleView extends RelativeLayout {
    private TextView backView;
    private TextView titleView;
    private TextView rightView;

    public OfficialAccountTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OfficialAccountTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_official_account_title, this);
        backView = (TextView) findViewById(R.id.tv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        rightView = (TextView) findViewById(R.id.tv_right);
        BgTool.setTextColorAndIcon(context, backView, R.string.text_icon_back, R.color.color_333333, true);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    activity.finish();
                    AnimationUtil.setActivityAnimation(activity, 1);
                }
            }
        });
    }

    public void setHeadTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Shows the right button with text; a tap goes to listener with the button (id tv_right).
     */
    public void setRightButton(String text, OnClickListener listener) {
        rightView.setText(text);
        rightView.setVisibility(VISIBLE);
        rightView.setOnClickListener(listener);
    }
}
