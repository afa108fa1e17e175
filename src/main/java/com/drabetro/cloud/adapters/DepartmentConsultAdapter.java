package com.drabetro.cloud.adapters;

import android.content.Context;

import com.drabetro.cloud.broken.entities.NewBrokeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the questions asked to one department, with their reply-status tags.
 */
public class DepartmentConsultAdapter extends BrokeItemAdapter {

    public DepartmentConsultAdapter(Context context) {
        super(context, new ArrayList<NewBrokeItem>(), true);
    }

    public List<NewBrokeItem> getList() {
        return items;
    }
}
