package com.drabetro.cloud.adapters;

import android.content.Context;

import com.drabetro.cloud.broken.entities.NewBrokeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of asked questions for the consult list, search and department screens.
 */
public class ConsultListAdapter extends BrokeItemAdapter {

    public ConsultListAdapter(Context context) {
        super(context, new ArrayList<NewBrokeItem>(), false);
    }

    public ConsultListAdapter(Context context, List<NewBrokeItem> items, boolean showStatus) {
        super(context, items, showStatus);
    }

    /**
     * Replaces the rows with list, kept as given.
     */
    public void setData(Context context, List<NewBrokeItem> list) {
        this.context = context;
        this.items = list == null ? new ArrayList<NewBrokeItem>() : list;
        notifyDataSetChanged();
    }
}
