package com.drabetro.cloud.officialaccount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.officialaccount.entity.PlatformQAEntity;
import com.drabetro.jnxw.R;

import java.util.List;

/**
 * The user's questions to official accounts that have no answer yet: asker, time and question.
 * The list given at construction is kept, so the screen may remove rows from it directly.
 */
public class PlatformNoAnswerAdapter extends BaseListAdapter<PlatformQAEntity> {

    public PlatformNoAnswerAdapter(Context context, List<PlatformQAEntity> items) {
        init(context, items);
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
        ((TextView) convertView.findViewById(R.id.adapter_qa_question)).setText(entry.getQuestion());
        convertView.findViewById(R.id.adapter_qa_answer).setVisibility(View.GONE);
        return convertView;
    }
}
