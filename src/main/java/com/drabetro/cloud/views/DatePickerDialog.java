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
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom sheet with a date wheel and cancel/confirm, for picking a birthday. Confirm hands the
 * picker to the listener, which checks the date and closes the sheet with dismissDialog.
 */
public class DatePickerDialog {

    private final Dialog dialog;
    private final DatePicker datePicker;
    private OnDateSelectedListener listener;

    public DatePickerDialog(Activity activity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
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
                if (listener != null) {
                    listener.onDateSelected(dialog, datePicker);
                }
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, dp(activity, 46), 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, dp(activity, 46), 1));
        root.addView(bar);

        datePicker = new DatePicker(activity);
        root.addView(datePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the sheet on the date; month runs from 1 to 12.
     */
    public void showDate(int year, int month, int day) {
        datePicker.updateDate(year, month - 1, day);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissDialog() {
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
        int padding = dp(activity, 16);
        button.setPadding(padding, 0, padding, 0);
        return button;
    }

    private static int dp(Activity activity, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Dialog dialog, DatePicker datePicker);
    }
}
