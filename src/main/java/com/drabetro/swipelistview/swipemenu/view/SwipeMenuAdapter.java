package com.drabetro.swipelistview.swipemenu.view;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.drabetro.swipelistview.PullToRefreshSwipeMenuListView;
import com.drabetro.swipelistview.swipemenu.bean.SwipeMenu;
import com.drabetro.swipelistview.swipemenu.interfaces.SwipeMenuCreator;

/**
 * Wraps the screen's adapter so that each row comes inside a SwipeMenuLayout whose menu the
 * creator filled. Data changes of the wrapped adapter reach the list directly.
 */
public class SwipeMenuAdapter implements WrapperListAdapter {

    private final ListAdapter mAdapter;
    private final PullToRefreshSwipeMenuListView mListView;
    private final SwipeMenuLayout.OnMenuButtonClickListener mButtonClickListener;

    /**
     * The menus are made with the list's creator as it is when a row is made, so the creator may
     * be set after the adapter.
     */
    public SwipeMenuAdapter(ListAdapter adapter, PullToRefreshSwipeMenuListView listView,
                            SwipeMenuLayout.OnMenuButtonClickListener buttonClickListener) {
        mAdapter = adapter;
        mListView = listView;
        mButtonClickListener = buttonClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuLayout layout;
        if (convertView instanceof SwipeMenuLayout) {
            layout = (SwipeMenuLayout) convertView;
            View content = mAdapter.getView(position, layout.getContentView(), parent);
            if (content != layout.getContentView()) {
                layout = createLayout(content);
            } else {
                layout.closeNow();
            }
        } else {
            layout = createLayout(mAdapter.getView(position, null, parent));
        }
        layout.setPosition(position);
        return layout;
    }

    private SwipeMenuLayout createLayout(View content) {
        SwipeMenu menu = new SwipeMenu();
        SwipeMenuCreator creator = mListView.getMenuCreator();
        if (creator != null) {
            creator.create(menu);
        }
        SwipeMenuLayout layout = new SwipeMenuLayout(content, menu);
        layout.setOnMenuButtonClickListener(mButtonClickListener);
        return layout;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return mAdapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mAdapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return mAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    /**
     * The wrapped adapter's view types, so a recycled row always wraps a view of the same type.
     */
    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mAdapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return mAdapter.isEmpty();
    }
}
