/*
 * Shows question rows from the list given at construction, and refills or extends that same list
 * in place. On each bind it caps the text widths when a screen width was given, and it shows the
 * answer view only for entries that have a non-empty answer.
 */
package com.drabetro.cloud.officialaccount.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.officialaccount.entity.PlatformQAEntity;
import com.drabetro.jnxw.R;

import java.util.List;

/**
 * Questions to an official account: asker and time, the question and, when it has an answer, the
 * answer. With a screen width, question and answer are kept within three quarters of it.
 */
public class PlatformQaAdapter extends BaseListAdapter<PlatformQAEntity> {

    /**
     * Zero when no screen width was given, and then no cap is set. A width of 1080 gives 1080 * 3
     * / 4 = 810.
     */
    private final int maxTextWidth;

    public PlatformQaAdapter(Context context, List<PlatformQAEntity> items) {
        this(context, items, 0);
    }

    public PlatformQaAdapter(Context context, List<PlatformQAEntity> items, int screenWidth) {
        init(context, items);
        this.maxTextWidth = screenWidth * 3 / 4;
    }

    /**
     * Refills the list given at construction with entries, so the screen's list stays the rows'.
     */
    @Override
    public void setData(List<PlatformQAEntity> entries) {
        // If the adapter's own list is passed, the clear is skipped, because it would empty the
        // list before the copy. A null argument just empties the rows.
        if (entries != list) {
            list.clear();
            if (entries != null) {
                list.addAll(entries);
            }
        }
        notifyDataSetChanged();
    }

    public void appendData(List<PlatformQAEntity> entries) {
        if (entries != null) {
            list.addAll(entries);
        }
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_platform_qa_item, parent, false);
        }
        PlatformQAEntity entry = list.get(position);
        ((TextView) convertView.findViewById(R.id.adapter_qa_member)).setText(entry.getNickname());
        ((TextView) convertView.findViewById(R.id.adapter_qa_time)).setText(entry.getCreatedStr());
        TextView questionView = (TextView) convertView.findViewById(R.id.adapter_qa_question);
        TextView answerView = (TextView) convertView.findViewById(R.id.adapter_qa_answer);
        // With no screen width nothing is set, so the row keeps the width from its layout.
        if (maxTextWidth > 0) {
            questionView.setMaxWidth(maxTextWidth);
            answerView.setMaxWidth(maxTextWidth);
        }
        questionView.setText(entry.getQuestion());
        // Both the flag and a non-empty text are needed. A row marked as answered but with an
        // empty answer hides the answer view, and the else branch also hides the view on a
        // recycled row.
        if (entry.isHasAnswer() && !TextUtils.isEmpty(entry.getAnswer())) {
            answerView.setVisibility(View.VISIBLE);
            answerView.setText(entry.getAnswer());
        } else {
            answerView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
