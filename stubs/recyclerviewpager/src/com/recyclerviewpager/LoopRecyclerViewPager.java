/*
 * Stand-in for the RecyclerViewPager module's LoopRecyclerViewPager (com.recyclerviewpager), which
 * no registry serves. A horizontal support RecyclerView that pages one item at a time
 * (PagerSnapHelper, items centred). From getMinLoopStartCount() items on it loops: the adapter is
 * shown with a copy of the last item before the first and of the first after the last, and resting
 * on a copy jumps to the item it copies, so pager positions are one more than item indices. It
 * reports page changes by item index and can advance by itself at a set delay while not touched.
 * The module is not published, so the auto-play methods are named after what the callers use them
 * for (CardSlideNewsView.setAutoPlayDelay / startSlide / stopSlide).
 */
package com.recyclerviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class LoopRecyclerViewPager extends RecyclerView {
    /** Fewer items than this are shown as they are, without looping. */
    private static final int MIN_LOOP_START_COUNT = 3;

    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LoopAdapter mLoopAdapter;
    private OnPageChangedListener mPageChangedListener;
    private int mCurrentPosition = -1;
    private long mAutoPlayDelay;
    private boolean mAutoPlaying;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (!mAutoPlaying || getActualItemCount() < 2) {
                return;
            }
            showNext();
            mHandler.postDelayed(this, mAutoPlayDelay);
        }
    };

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mSnapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    onSettled();
                }
            }
        });
    }

    /**
     * Shows the adapter's items, wrapped so that it loops when there are enough of them.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        mLoopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        mCurrentPosition = -1;
        super.setAdapter(mLoopAdapter);
        jumpToFirst();
    }

    /** The number of items of the app's adapter, without the loop's copies. */
    public int getActualItemCount() {
        return mLoopAdapter == null ? 0 : mLoopAdapter.inner.getItemCount();
    }

    /** The item count from which the pager loops. */
    public int getMinLoopStartCount() {
        return MIN_LOOP_START_COUNT;
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        mPageChangedListener = listener;
    }

    /** Sets the auto-play delay in milliseconds and starts auto-play; 0 or less stops it. */
    public void setAutoPlayDelay(long delay) {
        mAutoPlayDelay = delay;
        if (delay > 0) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    /** Stops auto-play. */
    public void stopAutoPlay() {
        mAutoPlaying = false;
        mHandler.removeCallbacks(mAutoPlayTask);
    }

    /** Starts auto-play with the delay last set; without a delay nothing happens. */
    public void startAutoPlay() {
        mHandler.removeCallbacks(mAutoPlayTask);
        mAutoPlaying = mAutoPlayDelay > 0;
        if (mAutoPlaying) {
            mHandler.postDelayed(mAutoPlayTask, mAutoPlayDelay);
        }
    }

    private boolean isLooping() {
        return getActualItemCount() >= MIN_LOOP_START_COUNT;
    }

    private void jumpToFirst() {
        if (getLayoutManager() instanceof LinearLayoutManager && getActualItemCount() > 0) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(isLooping() ? 1 : 0, getPaddingLeft());
        }
    }

    /** Moves to the next item, or back to the first one when not looping and at the end. */
    private void showNext() {
        View current = mSnapHelper.findSnapView(getLayoutManager());
        if (current == null) {
            return;
        }
        int position = getChildAdapterPosition(current);
        if (!isLooping() && position >= getActualItemCount() - 1) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(0, getPaddingLeft());
            post(new Runnable() {
                @Override
                public void run() {
                    onSettled();
                }
            });
            return;
        }
        View next = getLayoutManager().findViewByPosition(position + 1);
        if (next != null) {
            int center = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2;
            smoothScrollBy((next.getLeft() + next.getRight()) / 2 - center, 0);
        } else {
            smoothScrollToPosition(position + 1);
        }
    }

    /** After a scroll comes to rest: leaves a loop copy and reports a changed page. */
    private void onSettled() {
        View snap = mSnapHelper.findSnapView(getLayoutManager());
        if (snap == null) {
            return;
        }
        int position = getChildAdapterPosition(snap);
        int count = getActualItemCount();
        if (isLooping() && (position == 0 || position == count + 1)) {
            int target = position == 0 ? count : 1;
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(target, snap.getLeft());
            position = target;
        }
        int item = isLooping() ? position - 1 : position;
        if (item != mCurrentPosition && item >= 0) {
            int old = mCurrentPosition;
            mCurrentPosition = item;
            if (mPageChangedListener != null) {
                mPageChangedListener.OnPageChanged(old, item);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (mAutoPlaying) {
            if (action == MotionEvent.ACTION_DOWN) {
                mHandler.removeCallbacks(mAutoPlayTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mHandler.removeCallbacks(mAutoPlayTask);
                mHandler.postDelayed(mAutoPlayTask, mAutoPlayDelay);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoPlaying) {
            mHandler.removeCallbacks(mAutoPlayTask);
            mHandler.postDelayed(mAutoPlayTask, mAutoPlayDelay);
        }
    }

    /** Told when another item comes to rest in the middle, by item index (old is -1 at first). */
    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }

    /** Shows the app's adapter with a loop copy at each end when there are enough items. */
    private class LoopAdapter extends Adapter<ViewHolder> {
        final Adapter inner;

        LoopAdapter(Adapter adapter) {
            inner = adapter;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                    mCurrentPosition = -1;
                    jumpToFirst();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    onChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    onChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    onChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    onChanged();
                }
            });
        }

        int toInner(int position) {
            int count = inner.getItemCount();
            if (count < MIN_LOOP_START_COUNT) {
                return position;
            }
            return (position - 1 + count) % count;
        }

        @Override
        public int getItemCount() {
            int count = inner.getItemCount();
            return count < MIN_LOOP_START_COUNT ? count : count + 2;
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(toInner(position));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            inner.onBindViewHolder(holder, toInner(position));
        }
    }
}
