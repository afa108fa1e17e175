/*
 * Wraps a white ListView in a focusable PopupWindow that a touch outside it closes. The subclass
 * supplies the adapter, and the owning spinner attaches the click listener and shows the window.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * Pop window of a {@link CmsSpinner}: a list of the entries; subclasses give the list's adapter.
 */
public abstract class CmsSpinnerPopWindow<T> extends PopupWindow {

    protected final Context context;
    protected final List<T> items;
    private final ListView listView;

    public CmsSpinnerPopWindow(Context context, List<T> items) {
        super(context);
        this.context = context;
        this.items = items;
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        // createAdapter runs inside this constructor, before the subclass's own fields are
        // assigned, so it can rely only on context and items.
        listView.setAdapter(createAdapter());
        setContentView(listView);
        // The spinner widens this afterwards: getWidth() here returns WRAP_CONTENT (-2), so
        // Math.max(spinnerWidth, -2) gives the spinner's own width.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // The background drawable, together with focusable and outside-touchable, is what makes a
        // touch outside, or back, close the window.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * The adapter that shows the items.
     */
    protected abstract ListAdapter createAdapter();
}
