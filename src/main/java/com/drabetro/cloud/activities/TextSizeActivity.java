/*
 * Shows four text-size choices, each with a tick image, and stores the chosen index under
 * "FIVE_TEXT_SIZE" through the XmlUtils instance. On start, afterViewInit reads the stored index
 * and passes it to selectTextSize. Each row click calls that same method with 0 to 3, so the tick
 * and the stored value are always set together.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.jnxw.R;
import com.drabetro.ctmediacloud.util.XmlUtils;

public class TextSizeActivity extends BaseActivity {

    // 字体设置
    private LinearLayout textSizeLayout;
    private ImageView biggerImage, bigImage, middleImage, smallImage;
    /**
     * Assigned in initData and used by afterViewInit and selectTextSize, so initData must have run
     * before either of them.
     */
    private XmlUtils settings;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_textsize;
    }

    @Override
    public void onClick(View v) {
        // Row ids map to indexes 0 small, 1 middle, 2 big and 3 bigger, and these must match the
        // cases in selectTextSize.
        switch (v.getId()) {
            case R.id.textsize_small_layout:
                selectTextSize(0);
                break;
            case R.id.textsize_middle_layout:
                selectTextSize(1);
                break;
            case R.id.textsize_big_layout:
                selectTextSize(2);
                break;
            case R.id.textsize_biger_layout:
                selectTextSize(3);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        settings = XmlUtils.getInstance(this);
    }

    @Override
    protected void initView() {

        textSizeLayout = (LinearLayout) findView(R.id.ll_testsize);
        textSizeLayout.setOnTouchListener(this);
        TitleView mTitleView = (TitleView) findView(R.id.title_view);
        mTitleView.setTitle(R.string.article_textsize);
        biggerImage = (ImageView) findView(R.id.textsize_biger);
        findView(R.id.textsize_biger_layout).setOnClickListener(this);

        bigImage = (ImageView) findView(R.id.textsize_big);
        findView(R.id.textsize_big_layout).setOnClickListener(this);

        middleImage = (ImageView) findView(R.id.textsize_middle);
        findView(R.id.textsize_middle_layout).setOnClickListener(this);

        smallImage = (ImageView) findView(R.id.textsize_small);
        findView(R.id.textsize_small_layout).setOnClickListener(this);

    }

    @Override
    protected void afterViewInit() {
        // A missing key yields 1, so a first visit ticks the middle size and then stores 1.
        int textSize = settings.getKeyIntValue("FIVE_TEXT_SIZE", 1);
        selectTextSize(textSize);
    }

    private void selectTextSize(int textSize) {
        // Hiding all four first leaves at most one tick visible; an index outside 0 to 3 leaves
        // none visible.
        biggerImage.setVisibility(View.GONE);
        bigImage.setVisibility(View.GONE);
        middleImage.setVisibility(View.GONE);
        smallImage.setVisibility(View.GONE);

        switch (textSize) {
            case 0:
                smallImage.setVisibility(View.VISIBLE);
                break;
            case 1:
                middleImage.setVisibility(View.VISIBLE);
                break;
            case 2:
                bigImage.setVisibility(View.VISIBLE);
                break;
            case 3:
                biggerImage.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Saved even when unchanged or out of range, so opening the screen writes back the value
        // it just read.
        settings.saveKey("FIVE_TEXT_SIZE", textSize);
    }
}
