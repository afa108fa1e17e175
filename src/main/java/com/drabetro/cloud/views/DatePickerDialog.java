package com.drabetro.cloud.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;

/**
 * Bottom sheet with a date wheel and cancel/confirm, for picking a birthday. Confirm hands the
 * picker to the listener, which checks the date and closes the sheet with dismissDialog.
 */
public class DatePickerDialog extends BottomPickerDialog {

    private final DatePicker datePicker;
    private OnDateSelectedListener listener;

    public DatePickerDialog(Activity activity) {
        super(activity);
        datePicker = new DatePicker(activity);
        root.addView(datePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        attachRoot();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void confirm() {
        if (listener != null) {
            listener.onDateSelected(dialog, datePicker);
        }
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

    public interface OnDateSelectedListener {
        void onDateSelected(Dialog dialog, DatePicker datePicker);
    }
}
