/*
 * Starts in the drawing state, built in code with a spinner, a message and a hidden close button.
 * setDrawPrizeResult switches to the result by hiding the spinner, changing the message and
 * showing the button. Until it is called, nothing in the dialog can close it.
 */
package com.drabetro.cloud.redenvelopes.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.cloud.redenvelopes.bean.DrawPrizeResultBean;
import com.drabetro.cloud.redenvelopes.utils.AmountFormatter;
import com.drabetro.cloud.widget.BaseRoundDialog;
import com.drabetro.jnxw.R;

/**
 * The draw in progress, then its result: while the draw runs a spinner turns; the result says
 * what was won (or that nothing was), and its button closes the dialog by cancelling it, so the
 * screen's cancel listener takes the new counters over.
 */
public class LotteryDrawDialog extends BaseRoundDialog {
    private final ProgressBar progressBar;
    private final TextView messageView;
    private final TextView closeButton;

    public LotteryDrawDialog(Context context) {
        super(context);
        // The back key and taps outside do nothing, so the draw cannot be left half way; the close
        // button still works because cancel() ignores this flag.
        setCancelable(false);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 10));
        root.setBackground(background);
        int padding = dp(context, 24);
        root.setPadding(padding, padding, padding, dp(context, 16));

        progressBar = new ProgressBar(context);
        // The spinner is 40 by 40 dp.
        root.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

        messageView = new TextView(context);
        messageView.setText(R.string.lottery_drawing);
        messageView.setTextColor(0xFF333333);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        messageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = dp(context, 16);
        root.addView(messageView, messageParams);

        closeButton = new TextView(context);
        closeButton.setText(R.string.lottery_close);
        closeButton.setTextColor(Color.WHITE);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        closeButton.setGravity(Gravity.CENTER);
        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setColor(0xFFF55D40);
        buttonBackground.setCornerRadius(dp(context, 20));
        closeButton.setBackground(buttonBackground);
        // Hidden while the draw runs; setDrawPrizeResult shows it.
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() is used rather than dismiss() so that the dialog's cancel listener runs
                // as well.
                cancel();
            }
        });
        // The button is 160 dp wide and 40 dp high, and its 20 dp corner radius makes the ends
        // fully round.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(dp(context, 160), dp(context, 40));
        buttonParams.topMargin = dp(context, 20);
        root.addView(closeButton, buttonParams);

        setPanel(root, 0.75f);
    }

    /**
     * Shows the result of the draw in place of the spinner.
     */
    public void setDrawPrizeResult(DrawPrizeResultBean result) {
        progressBar.setVisibility(View.GONE);
        // A null result counts as a loss.
        if (result != null && result.getWin()) {
            // The amount is shown without trailing zeros: a win of 1.50 reads as 1.5, and 2 as 2.
            messageView.setText(getContext().getString(R.string.lottery_win, AmountFormatter.formatAmount(result.getAmount())));
        } else {
            messageView.setText(R.string.lottery_lose);
        }
        closeButton.setVisibility(View.VISIBLE);
    }
}
