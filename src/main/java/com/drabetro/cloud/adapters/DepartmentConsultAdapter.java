package com.drabetro.cloud.adapters;

import android.content.Context;

import com.drabetro.cloud.broken.entities.NewBrokeItem;

import java.util.ArrayList;

/**
 * Rows of the questions asked to one department, with their reply-status tags.
 */
public class DepartmentConsultAdapter extends BrokeItemAdapter {

    public DepartmentConsultAdapter(Context context) {
        super(context, new ArrayList<NewBrokeItem>(), true);
    }
}
