package com.drabetro.cloud.broken;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.jnxw.R;

/**
 * Shows where a news tip (broke) stands: 1 waiting for review, 2 accepted, 3 being handled,
 * 4 handled. Accepted, handled-in-progress and handled tips are public and show their state in the
 * theme colour; a tip waiting for review is seen only by its author, in grey.
 */
public class BrokeStatusUtils {
    private static final int STATUS_PENDING = 1;
    private static final int STATUS_ACCEPTED = 2;
    private static final int STATUS_HANDLING = 3;
    private static final int STATUS_HANDLED = 4;

    /**
     * The state tag of a tip in a list; the grid style shows the word only, the list style a
     * framed tag.
     */
    public static void setStatusTag(Context context, int status, TextView tagView, boolean isGridStyle) {
        int text = statusText(status);
        if (text == 0) {
            tagView.setVisibility(View.GONE);
            return;
        }
        int color = colorOf(context, status);
        tagView.setVisibility(View.VISIBLE);
        tagView.setText(text);
        tagView.setTextColor(color);
        if (isGridStyle) {
            tagView.setBackground(null);
        } else {
            GradientDrawable frame = new GradientDrawable();
            frame.setCornerRadius(dp(context, 2));
            frame.setColor(Color.TRANSPARENT);
            frame.setStroke(Math.max(1, (int) dp(context, 0.5f)), color);
            tagView.setBackground(frame);
            int padding = (int) dp(context, 3);
            tagView.setPadding(padding, 0, padding, 0);
        }
    }

    /**
     * The state line of a tip's detail page; a tip waiting for review shows its state only on its
     * author's page ("my tips").
     */
    public static void setStatus(Context context, int status, TextView statusView, boolean isMyBroke) {
        int text = statusText(status);
        if (text == 0 || (status == STATUS_PENDING && !isMyBroke)) {
            statusView.setVisibility(View.GONE);
            return;
        }
        statusView.setVisibility(View.VISIBLE);
        statusView.setText(text);
        statusView.setTextColor(colorOf(context, status));
    }

    private static int statusText(int status) {
        switch (status) {
            case STATUS_PENDING:
                return R.string.have_audit;
            case STATUS_ACCEPTED:
                return R.string.accpect_to;
            case STATUS_HANDLING:
                return R.string.broke_status_handling;
            case STATUS_HANDLED:
                return R.string.broke_status_handled;
            default:
                return 0;
        }
    }

    private static int colorOf(Context context, int status) {
        return status == STATUS_PENDING ? ContextCompat.getColor(context, R.color.color_999999)
                : ActivityUtils.getThemeColor(context);
    }

    private static float dp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
