/*
 * Shows a titled list of questions with a "more" link. setData hides the whole view for a null or
 * empty list; otherwise it rebuilds one inflated row per question. Tapping a row opens the ask-bar
 * screen for that question's faq id. The "more" link opens the same screen with no id.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.politicalofficialaccount.activity.POAAskBarActivity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAItemEntity;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;

import java.util.List;

public class POAAskBarView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private LinearLayout listLayout;
    private TextView titleText;

    public POAAskBarView(Context context) {
        super(context);
        initView(context);
    }

    public POAAskBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public POAAskBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        this.context = context;
        inflate(this.context, R.layout.view_public_platform_ask_bar, this);
        listLayout = (LinearLayout) findViewById(R.id.qa_list_ll);
        titleText = (TextView) findViewById(R.id.title_name);
        // Only the "more" link is wired to this view's onClick; the rows get their own listeners
        // in fillQuestions.
        findViewById(R.id.more_qa).setOnClickListener(this);
    }

    public void setData(final List<POAItemEntity> questions) {
        if (questions != null && questions.size() > 0) {
            setVisibility(VISIBLE);
            fillQuestions(questions);
        } else {
            setVisibility(GONE);
        }
    }

    protected void fillQuestions(final List<POAItemEntity> questions) {
        // Clears the rows from a previous call, so the list always matches the latest data.
        listLayout.removeAllViews();
        for (int i = 0; i < questions.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.platform_top_qa_item, null);
            TextView questionText = (TextView) view.findViewById(R.id.platform_qa_item);
            View line = view.findViewById(R.id.line);
            questionText.setTextColor(ContextCompat.getColor(context, R.color.color_6c6c6c));
            questionText.setText(questions.get(i).getQuestion());
            questionText.setBackgroundResource(R.drawable.platform_selector);
            // The captured index lets each row's listener look up its own question when tapped.
            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, POAAskBarActivity.class);
                    intent.putExtra("faqid", questions.get(index).getFaqid());
                    context.startActivity(intent);
                    AnimationUtil.setActivityAnimation(context, 0);
                }
            });

            // The separator line is hidden under the last row only. With three questions, for
            // example, rows 0 and 1 show a line and row 2 does not.
            line.setVisibility(i == questions.size() - 1 ? GONE : VISIBLE);
            line.setLayerType(LAYER_TYPE_SOFTWARE, null);
            listLayout.addView(view);
        }
    }

    /**
     * Takes a string resource id, not text.
     */
    public void setTitleName(int resId) {
        titleText.setText(resId);
    }

    @Override
    public void onClick(View v) {
        // Opens the ask-bar screen without a faq id, unlike the row listeners.
        if (v.getId() == R.id.more_qa) {
            Intent intent = new Intent(context, POAAskBarActivity.class);
            context.startActivity(intent);
            AnimationUtil.setActivityAnimation(context, 0);
        }
    }



}
