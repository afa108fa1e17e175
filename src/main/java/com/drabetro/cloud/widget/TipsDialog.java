/*
 * Builds the dialog's view tree in code, top to bottom: the message, a divider, a full-width
 * single button, and then a row that holds cancel, a thin separator and confirm. The constructor
 * adds every view up front and hands the finished root to setPanel. After that the dialog never
 * changes them itself. The getters expose each view, so the caller fills in the text, chooses
 * which button area is visible and attaches the click listeners.
 */
package com.drabetro.cloud.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Message dialog with either one button (acknowledge) or two (cancel and confirm). Both button
 * rows exist; the caller shows the one it needs and sets the message and the listeners. At first
 * the two-button row shows.
 */
public class TipsDialog extends BaseRoundDialog {

    /**
     * Centred 16 sp text with equal padding on all four sides; the dialog never sets its text, so
     * that is left to the caller through getMessageView.
     */
    private final TextView messageView;
    private final TextView singleButton;
    private final LinearLayout doubleButtonLayout;
    private final TextView cancelButton;
    private final TextView confirmButton;

    public TipsDialog(Context context) {
        super(context);

        LinearLayout root = createPanel(context);

        messageView = new TextView(context);
        messageView.setTextColor(0xFF333333);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setGravity(Gravity.CENTER);
        int padding = dp(context, 24);
        messageView.setPadding(padding, padding, padding, padding);
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addDivider(root);

        singleButton = button(context, "确定", 0xFF0A78CD);
        // Hidden at first so only the two-button row shows. Nothing in this class switches between
        // the two areas, so a caller who wants one button must hide doubleButtonLayout and show
        // this view.
        singleButton.setVisibility(View.GONE);
        root.addView(singleButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 46)));

        doubleButtonLayout = new LinearLayout(context);
        doubleButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = button(context, "取消", 0xFF999999);
        confirmButton = button(context, "确定", 0xFF0A78CD);
        // Width 0 with weight 1 on both buttons splits the row evenly, however long their labels
        // are.
        doubleButtonLayout.addView(cancelButton, new LinearLayout.LayoutParams(0, dp(context, 46), 1));
        View middle = new View(context);
        middle.setBackgroundColor(0xFFE5E5E5);
        // One pixel wide and MATCH_PARENT tall, so the separator stretches to the height of the
        // buttons beside it.
        doubleButtonLayout.addView(middle, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        doubleButtonLayout.addView(confirmButton, new LinearLayout.LayoutParams(0, dp(context, 46), 1));
        root.addView(doubleButtonLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setPanel(root, 0.8f);
    }

    public TextView getMessageView() {
        return messageView;
    }

    public TextView getSingleButton() {
        return singleButton;
    }

    public LinearLayout getDoubleButtonLayout() {
        return doubleButtonLayout;
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    public TextView getConfirmButton() {
        return confirmButton;
    }
}
