package com.drabetro.cloud.views;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.entities.ConsultDetailEntity;

/**
 * One department's answer under a question in "my questions": the department, the time and the
 * answer's text, and, when the answers can be folded, a "fold" link that reports
 * {@link #ACTION_COLLAPSE} to the listener.
 */
public class MyQuestionAnswerView extends LinearLayout {

    /**
     * Action reported by the fold link; the list adapter folds the answers on it.
     */
    public static final String ACTION_COLLAPSE = "2131296862";

    private final TextView departmentView;
    private final TextView timeView;
    private final TextView contentView;
    private final TextView collapseView;
    private OnAssessmentClickListener listener;

    public MyQuestionAnswerView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(0xFFF7F9FB);

        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(HORIZONTAL);
        departmentView = text(activity, 14, 0xFF2589FF);
        header.addView(departmentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        timeView = text(activity, 12, 0xFF999999);
        header.addView(timeView);
        addView(header);

        contentView = text(activity, 15, 0xFF333333);
        contentView.setLineSpacing(dp(3), 1f);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = dp(8);
        addView(contentView, contentParams);

        collapseView = text(activity, 13, 0xFF2589FF);
        collapseView.setText("收起");
        collapseView.setGravity(Gravity.END);
        collapseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAssessmentClick(ACTION_COLLAPSE);
                }
            }
        });
        LayoutParams collapseParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        collapseParams.topMargin = dp(8);
        addView(collapseView, collapseParams);
    }

    /**
     * @param isOpen      1 when the answers can be folded again, which shows the fold link
     * @param commentTime the site's rating period; this view offers no rating, so it is not shown
     */
    public void setData(ConsultDetailEntity.ConsultReply reply, int isOpen, int commentTime) {
        if (reply == null) {
            return;
        }
        departmentView.setText(reply.getGroupname());
        timeView.setText(reply.getCreated());
        contentView.setText(reply.getContent());
        collapseView.setVisibility(isOpen == 1 ? VISIBLE : GONE);
    }

    public void setOnAssetmentViewClickListener(OnAssessmentClickListener listener) {
        this.listener = listener;
    }

    private static TextView text(Activity activity, int sp, int color) {
        TextView view = new TextView(activity);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnAssessmentClickListener {
        void onAssessmentClick(String action);
    }
}
