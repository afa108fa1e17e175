package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with header views above and footer views below the adapter's items. The
 * adapter given to setAdapter is wrapped; it binds its own items by its own positions, and its
 * change notifications reach the list shifted by the header count. Headers and footers take the
 * full width in grid layouts. Without a layout manager from the layout file it lays items out
 * as a vertical list.
 */
public class RecyclerViewWithHeaderFooter extends RecyclerView {

    /** View types of headers start here, footers at FOOTER_TYPE; adapter types stay below. */
    private static final int HEADER_TYPE = Integer.MAX_VALUE - 200000;
    private static final int FOOTER_TYPE = Integer.MAX_VALUE - 100000;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    /**
     * Every header and footer shown so far: a view's index here is its view type, so a view that
     * is taken away and added again keeps its holder.
     */
    private final List<View> mFixedViews = new ArrayList<>();
    private HeaderFooterAdapter mWrapper;

    /**
     * Base holder of the adapters shown in this list (RecyclerEvents).
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public RecyclerViewWithHeaderFooter(Context context) {
        this(context, null);
    }

    public RecyclerViewWithHeaderFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewWithHeaderFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    /**
     * Adds a header under the headers added before it. A header without layout params spans the
     * list's width.
     */
    public void addHeaderView(View view) {
        fitWidth(view);
        mHeaderViews.add(view);
        if (mWrapper != null) {
            mWrapper.notifyDataSetChanged();
        }
    }

    /**
     * Takes a header away; a view that is not a header is left alone.
     */
    public void removeHeaderView(View view) {
        int index = mHeaderViews.indexOf(view);
        if (index < 0) {
            return;
        }
        mHeaderViews.remove(index);
        if (mWrapper != null) {
            mWrapper.notifyDataSetChanged();
        }
    }

    /**
     * Adds a footer under the footers added before it (after the adapter's items).
     */
    public void addFooterView(View view) {
        fitWidth(view);
        mFooterViews.add(view);
        if (mWrapper != null) {
            mWrapper.notifyDataSetChanged();
        }
    }

    /**
     * Number of header views, which come before the adapter's first item.
     */
    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapper != null) {
            mWrapper.release();
        }
        mWrapper = adapter == null ? null : new HeaderFooterAdapter(adapter);
        super.setAdapter(mWrapper);
    }

    /** The adapter given to setAdapter, without the header and footer views. */
    public Adapter getInnerAdapter() {
        return mWrapper == null ? null : mWrapper.mInner;
    }

    private static void fitWidth(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Holds a header or footer view. */
    private static final class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** The caller's adapter between the header and footer views. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private final class HeaderFooterAdapter extends Adapter<ViewHolder> {
        private final Adapter mInner;
        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + mHeaderViews.size() + i, toPosition + mHeaderViews.size() + i);
                }
            }
        };

        HeaderFooterAdapter(Adapter inner) {
            mInner = inner;
            setHasStableIds(inner.hasStableIds());
            inner.registerAdapterDataObserver(mObserver);
        }

        void release() {
            mInner.unregisterAdapterDataObserver(mObserver);
        }

        private boolean isInner(int position) {
            return position >= mHeaderViews.size() && position < mHeaderViews.size() + mInner.getItemCount();
        }

        private boolean isFixedType(int viewType) {
            return viewType >= HEADER_TYPE;
        }

        @Override
        public int getItemCount() {
            return mHeaderViews.size() + mInner.getItemCount() + mFooterViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int headers = mHeaderViews.size();
            if (position < headers) {
                return HEADER_TYPE + fixedType(mHeaderViews.get(position));
            }
            int items = mInner.getItemCount();
            if (position < headers + items) {
                return mInner.getItemViewType(position - headers);
            }
            return FOOTER_TYPE + fixedType(mFooterViews.get(position - headers - items));
        }

        private int fixedType(View view) {
            if (!mFixedViews.contains(view)) {
                mFixedViews.add(view);
            }
            return mFixedViews.indexOf(view);
        }

        @Override
        public long getItemId(int position) {
            if (isInner(position)) {
                return mInner.getItemId(position - mHeaderViews.size());
            }
            // Fixed views get ids no adapter item is likely to use.
            return Long.MIN_VALUE + getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= FOOTER_TYPE) {
                return new FixedViewHolder(detached(mFixedViews.get(viewType - FOOTER_TYPE)));
            }
            if (viewType >= HEADER_TYPE) {
                return new FixedViewHolder(detached(mFixedViews.get(viewType - HEADER_TYPE)));
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        private View detached(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isInner(position)) {
                mInner.onBindViewHolder(holder, position - mHeaderViews.size());
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (isInner(position)) {
                mInner.onBindViewHolder(holder, position - mHeaderViews.size(), payloads);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                mInner.onViewRecycled(holder);
            }
        }

        @Override
        public boolean onFailedToRecycleView(ViewHolder holder) {
            return !(holder instanceof FixedViewHolder) && mInner.onFailedToRecycleView(holder);
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (holder instanceof FixedViewHolder) {
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
                }
            } else {
                mInner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                mInner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                GridLayoutManager grid = (GridLayoutManager) manager;
                GridLayoutManager.SpanSizeLookup current = grid.getSpanSizeLookup();
                // A lookup from an earlier wrapper is replaced, not wrapped again.
                GridLayoutManager.SpanSizeLookup inner = current instanceof FixedSpanLookup
                        ? ((FixedSpanLookup) current).mInnerLookup : current;
                grid.setSpanSizeLookup(new FixedSpanLookup(grid, inner));
            }
            mInner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            mInner.onDetachedFromRecyclerView(recyclerView);
        }

        /** Full rows for headers and footers; the adapter's own spans for its items. */
        private final class FixedSpanLookup extends GridLayoutManager.SpanSizeLookup {
            private final GridLayoutManager mGrid;
            final GridLayoutManager.SpanSizeLookup mInnerLookup;

            FixedSpanLookup(GridLayoutManager grid, GridLayoutManager.SpanSizeLookup innerLookup) {
                mGrid = grid;
                mInnerLookup = innerLookup;
            }

            @Override
            public int getSpanSize(int position) {
                if (isFixedType(getItemViewType(position))) {
                    return mGrid.getSpanCount();
                }
                return mInnerLookup.getSpanSize(position - mHeaderViews.size());
            }
        }
    }
}
