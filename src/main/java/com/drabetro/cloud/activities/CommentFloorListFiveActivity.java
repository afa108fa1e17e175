/*
 * Restyles the comment list screen that it inherits from CommentFloorListFourActivity. After the
 * parent binds and wires the views, it swaps the back, voice and emoji icons, resizes the bottom
 * write bar and restyles its hint text. It also supplies its own empty-state image. Loading,
 * paging, drafts and click handling all stay in the parent.
 */
package com.drabetro.cloud.activities;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;

public class CommentFloorListFiveActivity extends CommentFloorListFourActivity {

    @Override
    protected void initView() {
        // Must run first: the parent binds leftView, writeView, emojiView and descView here, and
        // every call below would hit null fields without it.
        super.initView();
        StatusBarHelper.setStatusBarColor(this, Color.WHITE, true);
        // The back and emoji icons are font glyphs set as text, so this 20dp pixel size used as
        // text size is what sizes the icons.
        int textIconHWDimension20 = getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP);
        int px_15 = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        BgTool.setTextColorAndIcon(this, leftView, R.string.text_icon_back, R.color.color_222222, true);
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textIconHWDimension20);

        LinearLayout writeLayout = (LinearLayout) findView(R.id.comment_floor_inner_layout);
        // This cast holds only while the write bar's parent in the layout is a RelativeLayout; any
        // other parent throws ClassCastException here.
        RelativeLayout.LayoutParams writeLayoutParams = (RelativeLayout.LayoutParams) writeLayout.getLayoutParams();
        writeLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.DIMEN_50DP);
        writeLayoutParams.setMargins(0, 0, 0, 0);
        writeLayout.setLayoutParams(writeLayoutParams);
        writeLayout.setPadding(px_15, 0, px_15, 0);
        writeLayout.setBackgroundResource(R.drawable.shape_top_line_dedede);

        // writeView, descView and emojiView sit inside a LinearLayout, which is why their params
        // are cast to LinearLayout.LayoutParams.
        LinearLayout.LayoutParams writeParams = (android.widget.LinearLayout.LayoutParams) writeView.getLayoutParams();
        writeParams.setMargins(0, 0, 0, 0);
        writeView.setLayoutParams(writeParams);
        BgTool.setTextColorAndIcon(this, writeView, R.string.text_icon_five_voice, R.color.color_222222, true);

        LinearLayout.LayoutParams descParams = (android.widget.LinearLayout.LayoutParams) descView.getLayoutParams();
        descParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        descView.setLayoutParams(descParams);
        descView.setTextColor(getResources().getColor(R.color.color_aaaaaa));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.DIMEN_12DP));
        // This is only the initial hint; when the reply screen returns, the parent's handleDraft
        // overwrites it with either the write prompt or the saved draft.
        descView.setText(R.string.comment_write_desc);

        BgTool.setTextColorAndIcon(this, emojiView, R.string.text_icon_five_emoji, R.color.color_222222, true);
        emojiView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textIconHWDimension20);
        LinearLayout.LayoutParams emojiParams = (android.widget.LinearLayout.LayoutParams) emojiView.getLayoutParams();
        emojiParams.setMargins(0, 0, 0, 0);
        emojiView.setLayoutParams(emojiParams);
    }

    @Override
    protected int getLoadingDrawable() {
        // The parent shows this image, with the no-comments text, when a refresh returns no hot
        // and no new comments.
        return R.drawable.five_load_sofa;
    }

}
