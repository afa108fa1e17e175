/*
 * Builds a dark rounded panel in code and fills it with one or two centred white lines from the
 * CreditBean given to the constructor, which is read without a null check. The window is made
 * transparent and sized to wrap the panel. A tap on the panel or outside it cancels the dialog.
 */
package com.drabetro.cloud.redenvelopes.view;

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

import com.drabetro.cloud.redenvelopes.bean.CreditBean;
import com.drabetro.jnxw.R;

/**
 * Tells what a task just earned: the credits, and the draw chances when the task was just
 * finished; or that today's task was already done. A tap anywhere closes it.
 */
public class CreditDialog extends Dialog {

    public CreditDialog(Context context, CreditBean creditBean) {
        super(context);
        // Must come before setContentView, since a window feature cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        // An ARGB value whose top byte is the alpha, so the black is not fully opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(context, 10));
        root.setBackground(background);
        int padding = dp(context, 20);
        root.setPadding(padding, padding, padding, padding);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        // Already completed takes precedence: then only the completed text shows, whatever credit
        // or chances the bean carries.
        if (creditBean.getAlready_completed()) {
            root.addView(line(context, context.getString(R.string.credit_completed), 16));
        } else {
            root.addView(line(context, context.getString(R.string.credit_get, creditBean.getCredit()), 20));
            // The chances line needs both a task that was just finished and a positive count; a
            // count of 0 leaves the line out.
            if (creditBean.getJust_finished() && creditBean.getOpportunity() > 0) {
                root.addView(line(context, context.getString(R.string.credit_opportunity, creditBean.getOpportunity()), 14));
            }
        }

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the rounded panel visible, with no
            // default dialog frame behind it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView line(Context context, String text, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER);
        // 4 dp above each line spaces the lines apart.
        view.setPadding(0, dp(context, 4), 0, 0);
        return view;
    }

    /**
     * Converts density-independent pixels to pixels and cuts toward zero: 10 dp is 15 px at
     * density 1.5, and 3 dp is 4.5, which becomes 4.
     */
    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
