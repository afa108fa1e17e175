/*
 * Builds a title-less Dialog around a white vertical root whose first child is the cancel/confirm
 * bar, so any view a subclass adds later sits below the bar. The constructor only assembles views;
 * nothing reaches the window until attachRoot makes root the content and pins the window to the
 * bottom, full width.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;

/**
 * Base of the bottom sheets that hold a picker under a bar of cancel and confirm: cancel closes
 * the sheet, confirm calls {@link #confirm()}. Subclasses add their picker to root, then call
 * {@link #attachRoot()}.
 */
public abstract class BottomPickerDialog {

    protected final Dialog dialog;
    protected final LinearLayout root;

    protected BottomPickerDialog(Activity activity) {
        dialog = new Dialog(activity);
        // Android accepts window features only before content is set, and content is set later in
        // attachRoot, so this call belongs in the constructor.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = barButton(activity, "取消", 0xFF999999, Gravity.START | Gravity.CENTER_VERTICAL);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        TextView confirm = barButton(activity, "确定", 0xFF0A78CD, Gravity.END | Gravity.CENTER_VERTICAL);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        int barHeight = ActivityUtils.getDimensionPixelSize(activity, 46);
        // A width of 0 with weight 1 on both buttons splits the bar into two equal halves, and the
        // start/end gravity from barButton pushes the labels to opposite edges.
        bar.addView(cancel, new LinearLayout.LayoutParams(0, barHeight, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, barHeight, 1));
        // The bar is added first, which is what keeps it on top of the subclass's picker.
        root.addView(bar);
    }

    /**
     * The confirm button was tapped.
     */
    protected abstract void confirm();

    /**
     * Puts root in the sheet, as wide as the screen at its bottom.
     */
    protected void attachRoot() {
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Replacing the default window background leaves only root's white showing, so the
            // MATCH_PARENT width below can reach the screen edges.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void dismissDialog() {
        // The isShowing check means a second tap on cancel, or a call before the sheet is shown,
        // does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static TextView barButton(Activity activity, String label, int color, int gravity) {
        TextView button = new TextView(activity);
        button.setText(label);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(gravity);
        int padding = ActivityUtils.getDimensionPixelSize(activity, 16);
        button.setPadding(padding, 0, padding, 0);
        return button;
    }
}
