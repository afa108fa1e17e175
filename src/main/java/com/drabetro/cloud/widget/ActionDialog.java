/*
 * Builds the agreement reminder dialog in code on the BaseRoundDialog panel. From top to bottom it
 * holds a header with a centred title and a close mark at its end, the message, a divider and a
 * row of two equal buttons. The dialog attaches no click handlers itself, so the close mark and
 * both buttons do nothing until the caller sets them through the getters.
 */
package com.drabetro.cloud.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Reminder shown when the user tries to sign in or register without ticking the agreement box:
 * a close mark, the reminder text, and cancel and confirm buttons. The caller wires the buttons.
 */
public class ActionDialog extends BaseRoundDialog {

    private final TextView closeView;
    private final TextView cancelButton;
    private final TextView confirmButton;

    public ActionDialog(Context context) {
        super(context);

        // Views go into this vertical panel in order, from top to bottom.
        LinearLayout root = createPanel(context);

        // A FrameLayout keeps the title centred across the full width while the close mark sits at
        // the end over it.
        FrameLayout header = new FrameLayout(context);
        TextView title = new TextView(context);
        title.setText("温馨提示");
        title.setTextColor(0xFF333333);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        header.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        closeView = new TextView(context);
        closeView.setText("×");
        closeView.setTextColor(0xFF999999);
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        closeView.setGravity(Gravity.CENTER);
        // The close mark has a 40dp square touch area, centred vertically in the 48dp header.
        header.addView(closeView, new FrameLayout.LayoutParams(dp(context, 40), dp(context, 40), Gravity.END | Gravity.CENTER_VERTICAL));
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48)));

        TextView message = new TextView(context);
        message.setText("请先阅读并同意《用户协议》和《隐私政策》");
        message.setTextColor(0xFF666666);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setGravity(Gravity.CENTER);
        int padding = dp(context, 20);
        // 20dp of padding on the sides and bottom, and 8dp on top under the header.
        message.setPadding(padding, dp(context, 8), padding, padding);
        root.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addDivider(root);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = button(context, "取消", 0xFF999999);
        confirmButton = button(context, "确定", 0xFF0A78CD);
        // Zero width with weight 1 on each button splits the row in half.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, dp(context, 46), 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, dp(context, 46), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The panel takes 80% of the screen width, for example 864px on a 1080px-wide screen.
        setPanel(root, 0.8f);
    }

    public TextView getCloseView() {
        return closeView;
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    public TextView getConfirmButton() {
        return confirmButton;
    }
}
