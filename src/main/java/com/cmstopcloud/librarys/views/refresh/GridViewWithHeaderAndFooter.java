package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that can end with full-width footer rows (the load-more row of
 * PullToRefreshGridView). The grid's adapter is wrapped: the last data row is filled up with
 * empty cells, then each footer takes a row of its own. Positions below the data count are the
 * caller's own positions.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final List<View> mFooterViews = new ArrayList<>();
    private FooterAdapter mAdapter;
    private int mColumns = AUTO_FIT;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds a footer row under the data, as wide as the grid.
     */
    public void addFooterView(View view) {
        FullWidthLayout row = new FullWidthLayout(getContext());
        row.addView(view);
        mFooterViews.add(row);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.release();
        }
        mAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(mAdapter);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        mColumns = numColumns;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private int columns() {
        int columns = getNumColumns();
        if (columns > 0) {
            return columns;
        }
        return mColumns > 0 ? mColumns : 1;
    }

    /** Measures its child as wide as the grid's content, whatever its cell's width. */
    private final class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** The caller's adapter, the empty cells ending its last row, and the footer rows. */
    private final class FooterAdapter extends BaseAdapter {
        private final ListAdapter mInner;
        private final DataSetObserver mObserver;

        FooterAdapter(ListAdapter inner) {
            mInner = inner;
            mObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            };
            inner.registerDataSetObserver(mObserver);
        }

        private void release() {
            mInner.unregisterDataSetObserver(mObserver);
        }

        /** Data cells plus the empty cells up to the end of the last data row. */
        private int paddedDataCount() {
            int columns = columns();
            int count = mInner.getCount();
            return (count + columns - 1) / columns * columns;
        }

        @Override
        public int getCount() {
            return paddedDataCount() + mFooterViews.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            return position < mInner.getCount() ? mInner.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < mInner.getCount() ? mInner.getItemId(position) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return mInner.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < mInner.getCount() && mInner.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            return mInner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < mInner.getCount()) {
                return mInner.getItemViewType(position);
            }
            // Fillers and footer rows are never recycled into data cells.
            return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < mInner.getCount()) {
                return mInner.getView(position, convertView, parent);
            }
            int footerPosition = position - paddedDataCount();
            if (footerPosition >= 0 && footerPosition % columns() == 0) {
                View row = mFooterViews.get(footerPosition / columns());
                if (row.getParent() instanceof ViewGroup && row.getParent() != parent) {
                    ((ViewGroup) row.getParent()).removeView(row);
                }
                return row;
            }
            // An empty cell: after the last data cell, or beside a footer row's first cell.
            return new View(parent.getContext());
        }
    }
}
