package com.cmstopcloud.librarys.views.refresh.events;

import android.view.View;

/**
 * A tap on an item of a list adapter, with the item's position in the adapter's own data.
 */
public interface OnItemClickListener {
    void onItemClick(int position, View view);
}
