/*
 * A grid of menu items whose cells can be long-pressed and dragged to reorder them. A touch-down
 * seen in onInterceptTouchEvent installs the long-click handler, which snapshots the pressed cell
 * into a floating image added through WindowManager and hides the cell. onTouchEvent then moves
 * that image and calls reorderItems, which slides the cells between the start and hover positions
 * with translate animations. When the hovered cell's animation ends, the adapter exchanges the two
 * positions. On up or cancel, the image is removed and the adapter is told the item was dropped.
 * The adapter is always cast to MenuGridAdapter2.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.MenuGridAdapter2;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.DataTools;

public class DragGridView extends GridView {
    /**
     * Floating image that follows the finger; set by createDragImage on long press and cleared by
     * removeDragImage, and onTouchEvent treats a non-null value as a drag in progress.
     */
    protected View dragView = null;
    protected ViewGroup dragItemView = null;
    protected WindowManager windowManager = null;
    protected WindowManager.LayoutParams windowParams = null;

    /**
     * 震动器
     */
    protected Vibrator vibrator;

    /**
     * Adapter position of the dragged item; reorderItems resets it to dragStartPosition before
     * computing a move, and both become targetPosition once the swap animation ends.
     */
    public int dragPosition;
    public int downX;
    public int downY;
    public int lastTouchX;
    public int lastTouchY;
    /**
     * Grab point inside the pressed cell, subtracted from raw screen coordinates so the floating
     * image keeps the same point of the cell under the finger.
     */
    protected int offsetX;
    protected int offsetY;
    protected int rawOffsetX;
    protected int rawOffsetY;

    /**
     * 一些控制变量
     */
    protected int dragStartPosition;
    protected boolean longPressed;

    /**
     * 这是你拖动的posiotion
     */
    protected int targetPosition;

    /**
     * Cell being animated in the current step of the reorderItems loop.
     */
    protected int tempPosition;
    protected int lastRowCount;
    protected int itemHeight;
    protected int itemWidth;
    protected int itemCount;
    protected int rowCount;
    /**
     * Used for row arithmetic in the long-press handler and reorderItems; the column-wrap cases in
     * reorderItems use the literal values 4 and 3 instead of this field.
     */
    protected int numColumns=4;

    /**
     * Extra gap in dp, converted to pixels in init, added to a cell's width or height when
     * computing how far neighbouring cells slide.
     */
    protected int animOffsetX = 15;
    protected int animOffsetY = 15;

    /**
     * Floating image size relative to the cell: a 200 by 100 pixel snapshot is shown at 240 by
     * 120.
     */
    protected double scaleFactor = 1.2;
    /**
     * True from the start of any reorder animation until the target cell's animation ends; while
     * true, move events only reposition the floating image.
     */
    protected boolean isAnimating = false;

    /**
     * String form of the animation started on the target cell, matched in onAnimationEnd to pick
     * out that one animation among all those started in a step.
     */
    protected String animationTag;

    /**
     * Lets the long-press handler switch the adapter into dragging mode once per drag; prepareDrag
     * sets it back to true.
     */
    protected boolean firstDrag = true;

    public DragGridView(Context context) {
        super(context);
        init(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        animOffsetX = DataTools.dip2px(context, animOffsetX);
        animOffsetY = DataTools.dip2px(context, animOffsetY);
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = (int) ev.getX();
            lastTouchY = (int) ev.getY();
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            // Each touch-down re-registers the long-click listener with this event, so the handler
            // can read where the press started in both view and screen coordinates.
            setOnItemClickListener(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a floating image or a valid dragged position, the grid behaves as a normal
        // GridView.
        if (dragView == null || dragPosition == AdapterView.INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removes the floating image first, then records the drop cell and refreshes the
                // adapter; passing false hands interception back to parents, undoing the request
                // made when the drag began.
                removeDragImage();
                prepareDrag(x, y);
                requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_DOWN:
                lastTouchX = (int) ev.getX();
                downX = (int) ev.getX();
                lastTouchY = (int) ev.getY();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                updateDragPosition(x, y, (int) ev.getRawX(), (int) ev.getRawY());
                // check for reorder...
                if (!isAnimating) {
                    // Skipped while cells are still sliding, so a new reorder never starts before
                    // the adapter has exchanged the previous pair.
                    reorderItems(x, y);
                }
                int action = pointToPosition(x, y);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }


    /**
     * Keeps the grab offset in the cell; for example, raw (500, 900) with offset (40, 30) puts the
     * window's top-left at (460, 870).
     */
    protected void updateDragPosition(int x, int y, int rawX, int rawY) {
        if (dragView != null) {
            WindowManager.LayoutParams lp = windowParams;
            lp.alpha = 0.6f;
            lp.x = rawX - offsetX;
            lp.y = rawY - offsetY;
            windowManager.updateViewLayout(dragView, lp);
        }
    }

    /**
     * Ends a drag at the drop point: the adapter is marked dropped and redrawn with delete
     * indicators, dragging mode is cleared, and firstDrag is reset so the next long press enters
     * dragging mode again.
     */
    protected void prepareDrag(int x, int y) {
        targetPosition = pointToPosition(x, y);
        MenuGridAdapter2 menuGridAdapter = (MenuGridAdapter2) getAdapter();
        menuGridAdapter.setDropped(true);
        menuGridAdapter.setShowDelete(true);
        menuGridAdapter.notifyDataSetChanged();
        menuGridAdapter = (MenuGridAdapter2) getAdapter();
        menuGridAdapter.setDragging(false);
        firstDrag = true;
    }

    public void setOnItemClickListener(final MotionEvent ev) {
        /**
         * 当你长按item时会触发此事件
         */
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // The last adapter item never starts a drag, and the press is not consumed.
                if (adapterView.getAdapter().getCount() - 1 != pos) {
                    if (firstDrag) {
                        ((MenuGridAdapter2) getAdapter()).setDragging(true);
                        firstDrag = false;
                    }
                    ((MenuGridAdapter2) getAdapter()).setShowDelete(true);
                    int downX = (int) ev.getX();
                    int downY = (int) ev.getY();
                    /**
                     * 第一项不可拖动
                     */
                    dragStartPosition = pos;
                    dragPosition = pos;
                    if (dragStartPosition <= 0) return false;
                    // Adapter position turned into a child index by subtracting the first visible
                    // position.
                    ViewGroup itemView = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
                    TextView textView = (TextView) itemView.findViewById(R.id.text_item);
                    ImageView deleteindicator = (ImageView) itemView.findViewById(R.id.deleteindicator);
                    deleteindicator.setVisibility(View.INVISIBLE);
                    textView.setSelected(true);
                    textView.setEnabled(false);
                    textView.setBackgroundDrawable(ActivityUtils.createDragShape2(getContext()));
                    itemHeight = itemView.getHeight();
                    itemWidth = itemView.getWidth();
                    itemCount = getCount();
                    // Rows are rounded up: 10 items in 4 columns gives 2 full rows plus 2
                    // leftovers, so rowCount becomes 3 and lastRowCount 2.
                    rowCount = itemCount / numColumns;
                    lastRowCount = itemCount % numColumns;
                    if (lastRowCount != 0) {
                        rowCount++;
                    }
                    if (dragPosition != AdapterView.INVALID_POSITION) {
                        // The downX/downY fields from the intercepted touch-down, minus the cell's
                        // left and top, give the grab point inside the cell; the local downX/downY
                        // above shadow these fields.
                        offsetX = DragGridView.this.downX - itemView.getLeft();
                        offsetY = DragGridView.this.downY - itemView.getTop();
                        rawOffsetX = (int) (ev.getRawX() - downX);
                        rawOffsetY = (int) (ev.getRawY() - downY);
                        dragItemView = itemView;
                        // The cache is destroyed first so the snapshot shows the selected,
                        // disabled styling just applied to the text.
                        itemView.destroyDrawingCache();
                        itemView.setDrawingCacheEnabled(true);
                        Bitmap cache = Bitmap.createBitmap(itemView.getDrawingCache());
                        // start dragging the item
                        vibrator.vibrate(50);
                        createDragImage(cache, (int) ev.getRawX(), (int) ev.getRawY());
                        // Marks the adapter as not dropped while the drag runs; prepareDrag sets
                        // it back on release.
                        endDrag();
                        itemView.setVisibility(View.INVISIBLE);
                        isAnimating = false;
                        // Keeps parents such as a scrolling container from intercepting the
                        // following moves; released in onTouchEvent on up or cancel.
                        requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });

    }

    public void createDragImage(Bitmap bitmapCache, int x, int y) {
        removeDragImage();
        windowParams = new WindowManager.LayoutParams();
        // TOP|LEFT gravity makes x and y offsets from the screen's top-left, matching the raw
        // coordinates passed in.
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowParams.x = x - offsetX;
        windowParams.y = y - offsetY;
        windowParams.width = (int) (scaleFactor * bitmapCache.getWidth());
        windowParams.height = (int) (scaleFactor * bitmapCache.getHeight());
        // Not touchable, so touches pass through the floating image to the grid underneath; not
        // focusable, so it takes no key focus.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.windowAnimations = 0;
        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmapCache);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(imageView, windowParams);//添加一个View到屏幕
        dragView = imageView;
    }

    protected void removeDragImage() {
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST height this large lets the grid measure as tall as all its rows, so it can
        // sit inside a scrolling parent; the value is shifted right by 2 because MeasureSpec keeps
        // the mode in the top two bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    protected void endDrag() {
        MenuGridAdapter2 menuGridAdapter = (MenuGridAdapter2) getAdapter();
        menuGridAdapter.setDropped(false);
    }


    /**
     * Deltas are in multiples of the view's own size; (-1.1, 0) moves a cell left by 1.1 of its
     * width.
     */
    public Animation createMoveAnimation(float toXDelta, float toYDelta) {
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, toXDelta, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, toYDelta);
        // Keeps each cell at its slid position until the adapter exchange redraws the grid.
        translate.setFillAfter(true);
        translate.setDuration(300);
        return translate;
    }

    public void reorderItems(int x, int y) {
        int position = pointToPosition(x, y);
        // pointToPosition returns INVALID_POSITION (-1) over empty space, so this test also stops
        // there, not only on cell 0.
        if (position <= 0) return;
        if (position != AdapterView.INVALID_POSITION
                && position != dragPosition) {
            targetPosition = position;
            if (dragPosition != dragStartPosition) {
                dragPosition = dragStartPosition;
            }
            int offset = 0;
            if (dragPosition != dragStartPosition
                    && dragPosition == targetPosition) {
                offset = 0;
            } else {
                // Signed count of cells to shift; positive means hovering after the start cell.
                offset = targetPosition - dragPosition;
            }
            if (offset != 0) {
                int itemDist = Math.abs(offset);
                if (position != dragPosition) {
                    // Children are indexed by adapter position here, which matches only while the
                    // first visible position is 0.
                    ViewGroup dragItemView = (ViewGroup) getChildAt(dragPosition);
                    dragItemView.setVisibility(View.INVISIBLE);
                    // Slide distance in cell units: with itemWidth 200 and animOffsetX 30 pixels,
                    // offsetXs is 1.15.
                    float offsetXs = 1f + (float) (animOffsetX) / itemWidth;
                    float offsetYs = 1f + (float) (animOffsetY) / itemHeight;
                    // Forward example with 4 columns, dragging 5 to 7: cells 6 and 7 share row 1
                    // with cell 5, so each slides left by one cell.
                    for (int i = 0; i < itemDist; i++) {
                        float xOffset = 0;
                        float yOffset = 0;
                        // 向后移
                        if (offset > 0) {
                            // 向下一行第一个移动
                            tempPosition = dragPosition + i + 1;
                            if (dragPosition / numColumns == tempPosition / numColumns) {
                                xOffset = -offsetXs;
                            } else if (tempPosition % 4 == 0) {
                                xOffset = 3f * offsetXs;
                                yOffset = -offsetYs;
                            } else {
                                xOffset = -offsetXs;
                            }
                            // 向前移
                        } else {
                            // Backward example, dragging 5 to 2: cell 4 shares row 1 and slides
                            // right, cell 3 wraps down, and cell 2 slides right.
                            tempPosition = dragPosition - i - 1;
                            // 向上一行最后一个移动
                            if (dragPosition / numColumns != tempPosition / numColumns) {
                                // A last-column cell moves to the first column of the next row:
                                // left three cells and down one.
                                if ((tempPosition + 1) % 4 == 0) {
                                    xOffset = -3f * offsetXs;
                                    yOffset = offsetYs;
                                } else {
                                    xOffset = offsetXs;
                                }
                            } else {
                                xOffset = offsetXs;
                            }

                        }
                        ViewGroup itemView = (ViewGroup) getChildAt(tempPosition);
                        Animation animation = createMoveAnimation(xOffset, yOffset);
                        itemView.startAnimation(animation);
                        // The loop reaches tempPosition == targetPosition on its final step, so
                        // the stored tag belongs to the target cell's animation.
                        if (tempPosition == targetPosition) {
                            animationTag = animation.toString();
                        }
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                isAnimating = true;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                String animTag = animation.toString();
                                // Only the target cell's animation commits the move: the adapter
                                // swaps start and target, and both positions become the target so
                                // later moves are measured from there.
                                if (animTag.equalsIgnoreCase(animationTag)) {
                                    MenuGridAdapter2 menuGridAdapter = (MenuGridAdapter2) getAdapter();
                                    menuGridAdapter.exchange(dragStartPosition, targetPosition);
                                    dragStartPosition = targetPosition;
                                    dragPosition = targetPosition;
                                    isAnimating = false;
                                }
                            }
                        });
                    }
                }
            }
        }
    }
}
