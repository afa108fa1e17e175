package com.drabetro.cloud.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.PrivacyActivity;
import com.drabetro.ctmediacloud.util.XmlUtils;

/**
 * The consent asked for at first start: the user agreement and the privacy policy, each readable
 * in {@link PrivacyActivity}, with agree and disagree. Agreeing is stored, so later starts go on at
 * once; disagreeing closes the activity.
 */
public final class PrivacyDialog {

    /**
     * XmlUtils key of the stored consent.
     */
    private static final String KEY_AGREED = "privacy_dialog_agreed";
    private static final int LINK_COLOR = 0xFF0A78CD;

    private PrivacyDialog() {
    }

    /**
     * Shows the consent on the activity, or calls onAgree at once (with a null view) when the user
     * agreed before.
     */
    public static void show(final Activity activity, final View.OnClickListener onAgree) {
        if (XmlUtils.getInstance(activity).getKeyBooleanValue(KEY_AGREED, false)) {
            onAgree.onClick(null);
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(activity, 8));
        root.setBackground(background);
        int padding = dp(activity, 20);
        root.setPadding(padding, padding, padding, dp(activity, 12));

        TextView title = new TextView(activity);
        title.setText("用户协议与隐私政策");
        title.setTextColor(0xFF333333);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView message = new TextView(activity);
        SpannableStringBuilder text = new SpannableStringBuilder("感谢您使用本应用！我们非常重视您的个人信息和隐私保护。使用前请您仔细阅读");
        appendLink(activity, text, "《用户协议》", true);
        text.append("和");
        appendLink(activity, text, "《隐私政策》", false);
        text.append("，了解我们如何收集、使用和保护您的个人信息。点击“同意”即表示您已阅读并同意上述协议。");
        message.setText(text);
        message.setMovementMethod(LinkMovementMethod.getInstance());
        message.setHighlightColor(Color.TRANSPARENT);
        message.setTextColor(0xFF666666);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setLineSpacing(dp(activity, 4), 1f);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = dp(activity, 14);
        root.addView(message, messageParams);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = dp(activity, 16);
        root.addView(buttons, buttonsParams);

        TextView disagree = button(activity, "不同意", 0xFF999999);
        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
            }
        });
        TextView agree = button(activity, "同意", LINK_COLOR);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XmlUtils.getInstance(activity).saveKey(KEY_AGREED, true);
                dialog.dismiss();
                onAgree.onClick(v);
            }
        });
        buttons.addView(disagree, new LinearLayout.LayoutParams(0, dp(activity, 44), 1));
        buttons.addView(agree, new LinearLayout.LayoutParams(0, dp(activity, 44), 1));

        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.82f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    private static void appendLink(final Activity activity, SpannableStringBuilder text, String label, final boolean userAgreement) {
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, PrivacyActivity.class);
                intent.putExtra("isUserAgreement", userAgreement);
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(LINK_COLOR);
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static TextView button(Activity activity, String label, int color) {
        TextView button = new TextView(activity);
        button.setText(label);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    private static int dp(Activity activity, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
