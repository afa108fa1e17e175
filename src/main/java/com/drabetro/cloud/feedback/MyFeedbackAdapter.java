/*
 * Builds list rows for the member's feedback items from BaseListAdapter's list, reusing row views
 * through a tag holder. setList replaces the rows with a copy of the caller's list, and appendList
 * adds further pages, which getItemView then reads by position.
 */
package com.drabetro.cloud.feedback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.MyFeedbackItemEntity;
import com.drabetro.jnxw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the member's feedback: its type, text, date, and whether it has been answered.
 */
public class MyFeedbackAdapter extends BaseListAdapter<MyFeedbackItemEntity> {

    /**
     * Only stores the context; there are no rows until setList or appendList is called.
     */
    public MyFeedbackAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the rows with the first page.
     */
    public void setList(Context context, List<MyFeedbackItemEntity> items) {
        // Copies the list so that later changes to the caller's list don't change the rows shown;
        // null is passed through to setData as null.
        setData(context, items == null ? null : new ArrayList<>(items));
    }

    /**
     * Adds a further page after the rows shown.
     */
    public void appendList(List<MyFeedbackItemEntity> items) {
        // Unlike setList, the page is handed on without being copied.
        addData(items);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // The holder is made once, when a row view is inflated, and kept in the view's tag so a
        // recycled view skips the findViewById lookups.
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_my_feedback_item, null);
            holder = new ViewHolder();
            holder.type = (TextView) convertView.findViewById(R.id.adapter_my_feedback_type);
            holder.replyState = (TextView) convertView.findViewById(R.id.adapter_my_feedback_reply_state);
            holder.content = (TextView) convertView.findViewById(R.id.adapter_my_feedback_content);
            holder.date = (TextView) convertView.findViewById(R.id.adapter_my_feedback_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads the list held by BaseListAdapter, so position must be within the rows set by
        // setList and appendList.
        MyFeedbackItemEntity item = list.get(position);
        holder.type.setText(item.getType_name());
        holder.content.setText(item.getContent());
        holder.date.setText(item.getCreatedDate());
        // As on the detail page, a reply that is not null counts as an answer.
        if (item.getReply() != null) {
            holder.replyState.setText(R.string.have_reply);
            // Answered rows take the app's theme colour and unanswered ones take a fixed grey;
            // both branches set the colour because a recycled view keeps the last one set.
            holder.replyState.setTextColor(ActivityUtils.getThemeColor(context));
        } else {
            holder.replyState.setText(R.string.no_reply);
            holder.replyState.setTextColor(context.getResources().getColor(R.color.color_999999));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView type;
        TextView replyState;
        TextView content;
        TextView date;
    }
}
