/*
 * Adapter over the inherited dataList of InviteCodeEntity.Record. Each row inflates
 * adapter_invite_record_item and fills its two text views, and addRecords grows the list page by
 * page.
 */
package com.drabetro.cloud.invite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.entities.InviteCodeEntity;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerEvents;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.util.List;

/**
 * Rows of the invite record table: each invited member's name and when the code was entered.
 */
public class InviteRecordAdapter extends RecyclerEvents<InviteCodeEntity.Record> {

    public InviteRecordAdapter(Context context) {
        super(context);
    }

    /**
     * Appends a further page of records.
     */
    public void addRecords(List<InviteCodeEntity.Record> records) {
        // A null page adds nothing, but the refresh below still runs.
        if (records != null) {
            dataList.addAll(records);
        }
        // Redraws every row, because the added range is not reported separately.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that the RecyclerView attaches the row itself.
        return new RecyclerViewWithHeaderFooter.BaseViewHolder(
                LayoutInflater.from(context).inflate(R.layout.adapter_invite_record_item, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        // position indexes dataList directly, and each bind looks the text views up again with
        // findViewById.
        InviteCodeEntity.Record record = dataList.get(position);
        View itemView = holder.itemView;
        ((TextView) itemView.findViewById(R.id.adapter_invite_member)).setText(record.getMembername());
        ((TextView) itemView.findViewById(R.id.adapter_invite_created)).setText(record.getCreated());
    }
}
