/*
 * Builds its whole panel in code with the BaseRoundDialog helpers: a centred message, a divider,
 * then a row holding the cancel and confirm buttons, handed to setPanel with 0.8f. The listener is
 * optional and may be set after construction, since it is read only when confirm is tapped.
 */
package com.drabetro.cloud.redenvelopes.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.widget.BaseRoundDialog;
import com.drabetro.jnxw.R;

/**
 * Asks before an account that is already bound for withdrawals is replaced: cancel closes the
 * dialog, confirm closes it and tells the listener.
 */
public class ConfirmDialog extends BaseRoundDialog {
    private ConfirmListener confirmListener;

    public ConfirmDialog(Context context) {
        super(context);

        LinearLayout root = createPanel(context);

        TextView message = new TextView(context);
        message.setText(R.string.rebind_account_confirm);
        message.setTextColor(0xFF333333);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        message.setGravity(Gravity.CENTER);
        // 24 dp of padding on all four sides of the message.
        int padding = dp(context, 24);
        message.setPadding(padding, padding, padding, padding);
        root.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        addDivider(root);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Cancel only dismisses; the listener is not told.
        TextView cancel = button(context, context.getString(R.string.cancel), 0xFF999999);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView confirm = button(context, context.getString(R.string.confirm), 0xFFF55D40);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so whatever onConfirm opens
                // appears with this dialog already closing. With no listener, confirm just closes
                // the dialog.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        // Width 0 with weight 1 each splits the row into two equal halves, each 46 dp high.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, dp(context, 46), 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, dp(context, 46), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setPanel(root, 0.8f);
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    /**
     * Hears the confirmation.
     */
    public interface ConfirmListener {
        void onConfirm();
    }
}
