package com.drabetro.cloud.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the dialogs built in code as a white panel with rounded corners on a transparent
 * window, without a title.
 */
public abstract class BaseRoundDialog extends Dialog {

    protected BaseRoundDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected BaseRoundDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * A vertical white panel with rounded corners, for the dialog's views.
     */
    protected static LinearLayout createPanel(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 8));
        root.setBackground(background);
        return root;
    }

    /**
     * Adds a grey line across the panel.
     */
    protected static void addDivider(LinearLayout root) {
        View divider = new View(root.getContext());
        divider.setBackgroundColor(0xFFE5E5E5);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Shows the panel, widthFraction of the screen wide.
     */
    protected void setPanel(View root, float widthFraction) {
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * widthFraction),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * A centred text button.
     */
    protected static TextView button(Context context, String label, int color) {
        TextView button = new TextView(context);
        button.setText(label);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    protected static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
