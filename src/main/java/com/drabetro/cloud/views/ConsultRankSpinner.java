/*
 * Spinner that uses its own layout, a 2589ff blue for both text and icon, and a RankPopWindow for
 * its dropdown, while all other behaviour comes from CmsSpinner.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;

import com.drabetro.jnxw.R;

public class ConsultRankSpinner extends CmsSpinner {
    public ConsultRankSpinner(Context context) {
        super(context);
    }

    public ConsultRankSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConsultRankSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.consult_rank_spinner;
    }

    @Override
    protected int getTextColor() {
        return R.color.color_2589ff;
    }

    @Override
    protected int getTextIconColor() {
        return R.color.color_2589ff;
    }

    /**
     * A new pop window is built on each call from the context and items held by CmsSpinner, so it
     * reflects the items present at that moment.
     */
    @Override
    protected CmsSpinnerPopWindow getCmsSpinnerPopWindow() {
        return new RankPopWindow<>(context, items);
    }
}
