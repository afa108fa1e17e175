/*
 * Row adapter that hands its context, items and status flag straight to BrokeItemAdapter, adding
 * no behaviour of its own.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;

import com.drabetro.cloud.broken.entities.NewBrokeItem;

import java.util.List;

/**
 * Rows of question search results.
 */
public class NewBrokeListAdapter extends BrokeItemAdapter {

    public NewBrokeListAdapter(Context context, List<NewBrokeItem> items, boolean showStatus) {
        super(context, items, showStatus);
    }
}
