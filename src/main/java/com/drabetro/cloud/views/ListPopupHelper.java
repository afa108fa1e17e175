package com.drabetro.cloud.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drabetro.cloud.base.ActivityUtils;

/**
 * Drop-down menu of a picture story: the menu adapter's entries in a list; a tap goes to the
 * screen's item listener, which also closes the menu.
 */
public class ListPopupHelper {

    private final PopupWindow popup;

    public ListPopupHelper(Activity activity, AdapterView.OnItemClickListener itemClickListener, ListAdapter adapter) {
        ListView list = new ListView(activity);
        list.setBackgroundColor(0xF2333333);
        list.setAdapter(adapter);
        list.setOnItemClickListener(itemClickListener);
        int width = ActivityUtils.getDimensionPixelSize(activity, 160);
        popup = new PopupWindow(list, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
