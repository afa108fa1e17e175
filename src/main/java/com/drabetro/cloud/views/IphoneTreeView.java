package com.drabetro.cloud.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose current group's header stays pinned at the top while its children
 * scroll under it, and is pushed up by the next group's row, as in the phone's contact list. The
 * adapter says how the pinned header looks through {@link IphoneTreeHeaderAdapter}. A tap on the
 * pinned header acts like a tap on its group row.
 */
public class IphoneTreeView extends ExpandableListView implements AbsListView.OnScrollListener {

    private View headerView;
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;
    private OnScrollListener outerScrollListener;
    private boolean headerTouched;

    public IphoneTreeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.expandableListViewStyle);
    }

    public IphoneTreeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    /**
     * The view pinned over the list; null removes it.
     */
    public void setPinnedHeaderView(View view, ViewGroup.LayoutParams params) {
        headerView = view;
        if (headerView != null) {
            headerView.setLayoutParams(params);
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    /**
     * Scroll events also go to this listener; the pinned header keeps its own.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.outerScrollListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            updateHeader();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible && headerView != null) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headerVisible && headerView != null) {
            boolean inHeader = ev.getY() <= headerView.getBottom() && ev.getY() >= headerView.getTop();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    headerTouched = inHeader;
                    if (inHeader) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (headerTouched && inHeader) {
                        headerTouched = false;
                        clickHeader();
                        return true;
                    }
                    headerTouched = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (headerTouched) {
                        return true;
                    }
                    break;
                default:
                    headerTouched = false;
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void clickHeader() {
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int group = getPackedPositionGroup(packed);
        if (group < 0) {
            return;
        }
        int flat = getFlatListPosition(getPackedPositionForGroup(group));
        // Goes through the group-click path, so an OnGroupClickListener can still refuse it.
        performItemClick(headerView, flat, getExpandableListAdapter().getGroupId(group));
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (adapter instanceof IphoneTreeHeaderAdapter) {
            ((IphoneTreeHeaderAdapter) adapter).onHeadViewClick(group, isGroupExpanded(group) ? 1 : 0);
        }
        setSelectedGroup(group);
    }

    /**
     * Puts the pinned header in the state the adapter gives for the first visible row.
     */
    private void updateHeader() {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (headerView == null || !(adapter instanceof IphoneTreeHeaderAdapter) || getChildCount() == 0) {
            headerVisible = false;
            return;
        }
        IphoneTreeHeaderAdapter headerAdapter = (IphoneTreeHeaderAdapter) adapter;
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int group = getPackedPositionGroup(packed);
        int child = getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD ? getPackedPositionChild(packed) : -1;
        int state = headerAdapter.getTreeHeaderState(group, child);
        switch (state) {
            case IphoneTreeHeaderAdapter.PINNED_HEADER_VISIBLE:
                headerAdapter.configureTreeHeader(headerView, group, child, 255);
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case IphoneTreeHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                // The last child of the group is on top: the next group's row pushes the header up.
                View firstView = getChildAt(0);
                int bottom = firstView.getBottom();
                int y = bottom < headerHeight ? bottom - headerHeight : 0;
                int alpha = bottom < headerHeight ? 255 * (headerHeight + y) / headerHeight : 255;
                headerAdapter.configureTreeHeader(headerView, group, child, alpha);
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerWidth, headerHeight + y);
                }
                headerVisible = true;
                break;
            default:
                headerVisible = false;
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateHeader();
        invalidate();
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * What an adapter of an IphoneTreeView tells about the pinned header.
     */
    public interface IphoneTreeHeaderAdapter {

        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        /**
         * State of the header for the first visible row (childPosition -1 for a group row).
         */
        int getTreeHeaderState(int groupPosition, int childPosition);

        /**
         * Fills the header for the group; alpha runs from 255 down while it is pushed up.
         */
        void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha);

        /**
         * The pinned header of the group was tapped; status 1 if the group is expanded after it.
         */
        void onHeadViewClick(int groupPosition, int status);
    }
}
