/*
 * Lets the user choose between two languages. Tapping a row stores 0 or 1 under the "language" key
 * right away and moves the check mark to that row. The save button then relaunches the app from
 * its launch intent and closes every open screen.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.helper.AppState;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.drabetro.ctmediacloud.util.XmlUtils;

/**
 * 多语言切换
 */
public class LanguageActivity extends BaseActivity {
    private RelativeLayout titleLayout;
    private TextView backButton;
    private TextView titleText;
    private RelativeLayout chineseLayout;
    private RelativeLayout koreanLayout;
    private TextView chineseChecked;
    private TextView koreanChecked;
    private TextView saveButton;

    @Override
    protected void initView() {
        titleLayout = (RelativeLayout) findView(R.id.title_layout);
        titleLayout.setBackgroundColor(ActivityUtils.getThemeColor(this));
        backButton = (TextView) findView(R.id.tx_indicatorright);
        backButton.setOnClickListener(this);
        BgTool.setTextColorAndIcon(this, backButton, R.string.txicon_top_back_48);
        titleText = (TextView) findView(R.id.tx_indicatorcentra);
        titleText.setText(R.string.language_select);

        chineseLayout = (RelativeLayout) findView(R.id.chinese_layout);
        koreanLayout = (RelativeLayout) findView(R.id.korean_layout);
        chineseLayout.setOnClickListener(this);
        koreanLayout.setOnClickListener(this);

        chineseChecked = (TextView) findView(R.id.chinese_checked);
        koreanChecked = (TextView) findView(R.id.korean_checked);
        saveButton = (TextView) findView(R.id.tv_language_save);
        saveButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void afterViewInit() {
        // Defaults to -1 when nothing is stored. Any value other than 0, including -1, shows the
        // second row as checked.
        int lang = XmlUtils.getInstance(this).getKeyIntValue("language", -1);
        if (lang == 0) {
            chineseChecked.setVisibility(View.VISIBLE);
            koreanChecked.setVisibility(View.GONE);
        } else {
            chineseChecked.setVisibility(View.GONE);
            koreanChecked.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tx_indicatorright:
                finishActi(this, 1);
                break;
            case R.id.chinese_layout:
                // Tapping the row that is already checked saves nothing.
                if (chineseChecked.getVisibility() == View.VISIBLE) {
                    return;
                }
                chineseChecked.setVisibility(View.VISIBLE);
                koreanChecked.setVisibility(View.GONE);
                XmlUtils.getInstance(this).saveKey("language", 0);
                break;
            case R.id.korean_layout:
                if (koreanChecked.getVisibility() == View.VISIBLE) {
                    return;
                }
                chineseChecked.setVisibility(View.GONE);
                koreanChecked.setVisibility(View.VISIBLE);
                XmlUtils.getInstance(this).saveKey("language", 1);
                break;
            case R.id.tv_language_save:
                // Saving only restarts the app, because the chosen value was already stored by the
                // row tap.
                restartApp();
                break;
        }
    }


    private void restartApp() {
        // The app's own launch intent with CLEAR_TOP and NEW_TASK starts the launch screen in a
        // new task.
        Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(getPackageName());

        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |

                Intent.FLAG_ACTIVITY_NEW_TASK);
        // The home closes with every other screen, so the launch starts the app anew.
        AppState.isAppRunning = false;
        startActivity(mStartActivity);
        // Closes the remaining screens after the launch has been started.
        finishAllActi();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_language_switch;
    }
}
