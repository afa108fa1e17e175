package com.cmstopcloud.librarys.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.common.R;

/**
 * The library's dialogs: confirmations with one or two buttons, a progress dialog, a sheet of
 * two options and the mobile-data warning. Their views are built in code.
 * <p>
 * The create methods return the dialog unshown; the show methods show it. createFilletAlertDialog
 * is a rounded confirmation, which closes itself when a button is tapped; the other
 * confirmations leave closing to the listener.
 */
public class DialogUtils {

    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_SUB_TEXT = Color.parseColor("#999999");
    private static final int COLOR_BUTTON = Color.parseColor("#0A78CD");
    private static final int COLOR_DIVIDER = Color.parseColor("#E5E5E5");

    private final Context mContext;

    /**
     * Clicks on the buttons of a confirmation dialog.
     */
    public interface OnAlertDialogListener {
        void onPositiveClick(Dialog dialog, View view);

        void onNegativeClick(Dialog dialog, View view);
    }

    /**
     * The option tapped in an option sheet, counted from 0 in the order given.
     */
    public interface OnAlertDialogOptionListener {
        void onClickOption(int position);
    }

    private DialogUtils(Context context) {
        mContext = context;
    }

    /**
     * Dialog helper for the activity that will show the dialogs.
     */
    public static DialogUtils getInstance(Context context) {
        return new DialogUtils(context);
    }

    /**
     * A confirmation with a positive and a negative button. A null title leaves the title out;
     * null button texts read OK and Cancel.
     */
    public Dialog createAlertDialog(String title, String message, String positive, String negative,
                                    OnAlertDialogListener listener) {
        return buildAlert(title, message, positive, negative, true, false, listener);
    }

    /**
     * A confirmation with one button; only onPositiveClick is called.
     */
    public Dialog createAlertDialogSingleButton(String title, String message, String positive,
                                                OnAlertDialogListener listener) {
        return buildAlert(title, message, positive, null, false, false, listener);
    }

    /**
     * A rounded confirmation without title that closes when either button is tapped.
     */
    public Dialog createFilletAlertDialog(String message, String positive, String negative,
                                          OnAlertDialogListener listener) {
        return buildAlert(null, message, positive, negative, true, true, listener);
    }

    /**
     * A spinner with the message under it (none for a null or empty message). Touching outside
     * does not close it.
     */
    public Dialog createProgressDialog(String message) {
        Dialog dialog = newDialog();
        LinearLayout panel = new LinearLayout(mContext);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        int padding = dp(20);
        panel.setPadding(padding, padding, padding, padding);
        panel.setBackground(rounded(Color.parseColor("#CC000000")));
        panel.addView(new ProgressBar(mContext));
        if (!TextUtils.isEmpty(message)) {
            TextView text = text(message, 14, Color.WHITE);
            text.setPadding(0, dp(10), 0, 0);
            panel.addView(text);
        }
        dialog.setContentView(panel);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Shows a sheet at the bottom with the two options, and a Cancel row when withCancel is set.
     * Tapping an option closes the sheet and reports its position.
     */
    public void showAlertDialogOption(String first, String second, boolean withCancel,
                                      final OnAlertDialogOptionListener listener) {
        final Dialog dialog = newDialog();
        View content = LayoutInflater.from(mContext).inflate(R.layout.popupwindow, null);
        LinearLayout options = content.findViewById(R.id.popuplayout);
        String[] texts = {first, second};
        for (int i = 0; i < texts.length; i++) {
            final int position = i;
            if (i > 0) {
                options.addView(divider(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            options.addView(optionRow(texts[i], COLOR_TEXT, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClickOption(position);
                    }
                }
            }));
        }
        if (withCancel) {
            LinearLayout.LayoutParams gap = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(8));
            options.addView(new View(mContext), gap);
            options.addView(optionRow(mContext.getString(android.R.string.cancel), COLOR_SUB_TEXT,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }));
        }
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /**
     * Shows a two-button confirmation from string resources.
     */
    public static void showFiveAlertDialog(Context context, int messageRes, int positiveRes, int negativeRes,
                                           OnAlertDialogListener listener) {
        getInstance(context).createAlertDialog(null, context.getString(messageRes), context.getString(positiveRes),
                context.getString(negativeRes), listener).show();
    }

    /**
     * Shows the warning that playback would use mobile data. It can only be left through one of
     * the two buttons (OK to go on, Cancel to stop).
     */
    public static void showIsWifi(Context context, String title, String message,
                                  DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, positive)
                .setNegativeButton(android.R.string.cancel, negative)
                .setCancelable(false)
                .show();
    }

    private Dialog buildAlert(String title, String message, String positive, String negative, boolean twoButtons,
                              final boolean closeOnClick, final OnAlertDialogListener listener) {
        final Dialog dialog = newDialog();
        LinearLayout panel = new LinearLayout(mContext);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackground(rounded(Color.WHITE));
        int padding = dp(20);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = text(title, 17, COLOR_TEXT);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setPadding(padding, padding, padding, 0);
            panel.addView(titleView);
        }
        TextView messageView = text(message, 15, COLOR_TEXT);
        messageView.setPadding(padding, padding, padding, padding);
        panel.addView(messageView);
        panel.addView(divider(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (twoButtons) {
            String negativeText = negative != null ? negative : mContext.getString(android.R.string.cancel);
            buttons.addView(button(negativeText, COLOR_SUB_TEXT, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeOnClick) {
                        dialog.dismiss();
                    }
                    if (listener != null) {
                        listener.onNegativeClick(dialog, v);
                    }
                }
            }));
            buttons.addView(divider(), new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        String positiveText = positive != null ? positive : mContext.getString(android.R.string.ok);
        buttons.addView(button(positiveText, COLOR_BUTTON, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeOnClick) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onPositiveClick(dialog, v);
                }
            }
        }));
        panel.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        dialog.setContentView(panel);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(dp(280), WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private Dialog newDialog() {
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    private TextView text(String value, int sizeSp, int color) {
        TextView view = new TextView(mContext);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private TextView button(String value, int color, View.OnClickListener listener) {
        TextView view = text(value, 16, color);
        view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        view.setOnClickListener(listener);
        return view;
    }

    private TextView optionRow(String value, int color, View.OnClickListener listener) {
        TextView view = text(value, 16, color);
        view.setBackgroundColor(Color.WHITE);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        view.setOnClickListener(listener);
        return view;
    }

    private View divider() {
        View view = new View(mContext);
        view.setBackgroundColor(COLOR_DIVIDER);
        return view;
    }

    private GradientDrawable rounded(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(8));
        return drawable;
    }

    private int dp(float value) {
        return DensityUtil.dip2px(mContext, value);
    }
}
