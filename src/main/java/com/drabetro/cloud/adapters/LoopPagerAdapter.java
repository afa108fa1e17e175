package com.drabetro.cloud.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the looping pagers of the points mall. With more than one item the pages are the items
 * plus one copy at each end (page 0 shows the last, the last page the first); subclasses build a
 * page for the item at {@link #getIndex(int)}.
 */
public abstract class LoopPagerAdapter<T> extends PagerAdapter {

    protected final Context context;
    protected final List<T> items = new ArrayList<T>();

    protected LoopPagerAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * The index of the item the page shows.
     */
    protected int getIndex(int page) {
        int count = items.size();
        return count <= 1 ? 0 : (page - 1 + count) % count;
    }

    @Override
    public int getCount() {
        return items.size() <= 1 ? items.size() : items.size() + 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
