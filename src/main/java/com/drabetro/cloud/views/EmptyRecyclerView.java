/*
 * Shows a separate empty view in place of the list whenever the adapter reports zero items. An
 * adapter observer calls updateEmptyState on full changes, insertions and removals, and setAdapter
 * moves that observer from the old adapter to the new one. setEmptyView and setAdapter may be
 * called in either order, since each recomputes the state.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class EmptyRecyclerView extends RecyclerView {

    private View emptyView;

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    /**
     * Does nothing until both an empty view and an adapter are set. With a count of 0 the empty
     * view becomes VISIBLE and this list GONE; any other count reverses that.
     */
    void updateEmptyState() {
        if (emptyView == null || getAdapter() == null) {
            return;
        }

        final boolean emptyViewVisible =
                getAdapter().getItemCount() == 0;
        emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
        setVisibility(emptyViewVisible ? GONE : VISIBLE);
    }

    @Override
    public void setAdapter(Adapter newAdapter) {
        final Adapter oldAdapter = getAdapter();
        // Unregistering first keeps a replaced adapter from toggling visibility later.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }

        super.setAdapter(newAdapter);

        if (newAdapter != null) {
            newAdapter.registerAdapterDataObserver(dataObserver);
        }

        updateEmptyState();
    }

    public void setEmptyView(View view) {
        emptyView = view;
        updateEmptyState();
    }
}
