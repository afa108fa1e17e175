/*
 * Row adapter that hands its context, items and status flag straight to BrokeItemAdapter, adding
 * no behaviour of its own.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;

import com.drabetro.cloud.broken.entities.NewBrokeItem;

import java.util.List;

/**
 * Rows of the questions a user follows.
 */
public class NewBrokeItemAdapter extends BrokeItemAdapter {

    public NewBrokeItemAdapter(Context context, List<NewBrokeItem> items, boolean showStatus) {
        super(context, items, showStatus);
    }
}
