/*
 * Adapts the inherited drag-to-reorder grid to a BrokeDragAdapter. A long press snapshots the
 * pressed cell into a floating drag image and hides the cell. As the drag crosses cells,
 * reorderItems slides each cell between the start and the target one slot, and when the target
 * cell's animation ends it swaps the two items in the adapter. Position 0 can neither be picked up
 * nor dropped on. Drag state lives in inherited fields such as dragStartPosition, dragPosition,
 * targetPosition and isAnimating, which the long press sets and the animations update.
 */
package com.drabetro.cloud.broken.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.broken.adapters.BrokeDragAdapter;
import com.drabetro.cloud.views.DragGridView;
import com.drabetro.jnxw.R;

public class BrokeDragGridView extends DragGridView {

    public BrokeDragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public BrokeDragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BrokeDragGridView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Only clears the adapter's dragging flag, without calling notifyDataSetChanged.
     */
    @Override
    protected void endDrag() {
        BrokeDragAdapter dragAdapter = (BrokeDragAdapter) getAdapter();
        dragAdapter.setDragging(false);
    }

    @Override
    protected void prepareDrag(int x, int y) {
        // Records the cell under the touch as the current target; the refresh lets the adapter
        // redraw with dragging set.
        targetPosition = pointToPosition(x, y);
        BrokeDragAdapter dragAdapter = (BrokeDragAdapter) getAdapter();
        dragAdapter.setDragging(true);
        dragAdapter.notifyDataSetChanged();
        firstDrag = true;
    }

    @Override
    public void reorderItems(int downx, int downy) {
        int endPosition = pointToPosition(downx, downy);
        // Accepts positive positions only, which keeps position 0 fixed and also rejects
        // INVALID_POSITION (-1).
        if (endPosition > 0) {
            if (endPosition == AdapterView.INVALID_POSITION || endPosition == dragPosition) {
                return;
            }
            final int moveCount;
            targetPosition = endPosition;
            if (dragPosition != dragStartPosition) {
                // Every move is measured from the slot where the dragged item currently sits.
                dragPosition = dragStartPosition;
            }
            if (dragPosition == dragStartPosition || dragPosition != targetPosition) {
                // Signed cell count: dragging from 2 to 6 gives 4, and from 5 to 3 gives -2.
                moveCount = targetPosition - dragPosition;
            } else {
                moveCount = 0;
            }
            if (moveCount == 0) {
                return;
            }
            final int moveCountAbs = Math.abs(moveCount);
            if (endPosition != dragPosition) {
                ((ViewGroup) getChildAt(dragPosition)).setVisibility(View.INVISIBLE);
                // One cell step in the units passed to createMoveAnimation: 1 plus animOffsetX
                // divided by itemWidth.
                float lastX = (float) animOffsetX / itemWidth + 1;
                float lastY = (float) animOffsetY / itemHeight + 1;
                float xOffset;
                float yOffset;
                Animation animation;

                ViewGroup moveView;
                for (int i = 0; i < moveCountAbs; i++) {
                    if (moveCount > 0) {
                        tempPosition = dragPosition + i + 1;
                        // Moving forward, each cell after the dragged one shifts back one slot.
                        // With 4 columns and a drag from 2 to 6, cell 3 shares row 0 with cell 2
                        // and moves left. Cell 4 sits in column 0 of row 1 and jumps 3 cells right
                        // and one row up. Cells 5 and 6 move left.
                        if (dragPosition / numColumns == tempPosition / numColumns) {
                            xOffset = -lastX;
                            yOffset = 0;
                        } else {
                            // The wrap test uses 4 and the jump spans 3 cells, so these offsets
                            // fit a four-column grid.
                            if (tempPosition % 4 == 0) {
                                xOffset = 3 * lastX;
                                yOffset = -lastY;
                            } else {
                                xOffset = -lastX;
                                yOffset = 0;
                            }
                        }
                    } else {
                        tempPosition = dragPosition - i - 1;
                        // Moving backward, a cell in the last column of an earlier row wraps 3
                        // cells left and one row down. With 4 columns and a drag from 5 to 3, cell
                        // 4 moves right and cell 3 wraps to column 0 of row 1.
                        if (dragPosition / numColumns != tempPosition / numColumns && (tempPosition + 1) % 4 == 0) {
                            xOffset = -3 * lastX;
                            yOffset = +lastY;
                        } else {
                            xOffset = lastX;
                            yOffset = 0;
                        }
                    }
                    moveView = (ViewGroup) getChildAt(tempPosition);
                    animation = createMoveAnimation(xOffset, yOffset);
                    moveView.startAnimation(animation);
                    if (tempPosition == targetPosition) {
                        // Tags the target cell's animation by its toString so the end listener
                        // below can tell it apart from the others.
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

                            // Only the target's animation commits the move: the adapter swaps
                            // start and target, and both positions advance so the next reorder
                            // counts from the new slot.
                            if (animation.toString().equalsIgnoreCase(animationTag)) {
                                BrokeDragAdapter adapter = (BrokeDragAdapter) getAdapter();
                                adapter.exchange(dragStartPosition, targetPosition);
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

    @Override
    public void setOnItemClickListener(final MotionEvent ev) {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // While long clicks are disabled, the press is consumed without starting a drag.
                if (!longPressed) {
                    return true;
                }
                if (parent.getAdapter().getCount() == position) {
                    return false;
                }
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                dragStartPosition = position;
                dragPosition = dragStartPosition;
                // Position 0 cannot be dragged.
                if (dragStartPosition <= 0) {
                    return false;
                }
                // Unlike reorderItems, this subtracts the first visible position to reach the
                // on-screen child.
                ViewGroup dragger = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());

                TextView itemView = (TextView) dragger.findViewById(R.id.text_item);
                ImageView deleteSign = (ImageView) dragger.findViewById(R.id.deleteindicator);
                deleteSign.setVisibility(View.INVISIBLE);
                itemView.setSelected(true);
                itemView.setEnabled(false);
                itemView.setBackgroundDrawable(ActivityUtils.createDragShape2(getContext()));
                itemHeight = dragger.getHeight();
                itemWidth = dragger.getWidth();
                itemCount = getCount();
                // Ceiling division for rows: 10 items in 4 columns give 2 full rows with 2 left
                // over, so rowCount is 3.
                int divide = itemCount / numColumns;
                lastRowCount = itemCount % numColumns;
                if (lastRowCount != 0) {
                    rowCount = divide + 1;
                } else {
                    rowCount = divide;
                }
                if (dragPosition == AdapterView.INVALID_POSITION) {
                    return false;
                }
                offsetX = downX - (dragger.getLeft());
                offsetY = downY - (dragger.getTop());
                // Raw minus local coordinates gives the grid's own offset on screen, used to place
                // the drag image.
                rawOffsetX = (int) (ev.getRawX() - x);
                rawOffsetY = (int) (ev.getRawY() - y);
                dragItemView = dragger;
                // Rebuilds the drawing cache and copies it, so the bitmap holds the cell's image
                // even after the cell is hidden below.
                dragItemView.destroyDrawingCache();
                dragItemView.setDrawingCacheEnabled(true);
                Bitmap bm = Bitmap.createBitmap(dragItemView.getDrawingCache());
                vibrator.vibrate(50);
                createDragImage(bm, (int) ev.getRawX(), (int) ev.getRawY());
                // Clears the adapter's dragging flag right after the floating image is created.
                endDrag();
                dragger.setVisibility(View.INVISIBLE);
                isAnimating = false;
                // Keeps parent views from taking the rest of the gesture while the item is
                // dragged.
                requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });
    }

    /**
     * Sets the flag the long-click listener checks before it starts a drag.
     */
    public void setLongClickEnable(boolean longClickEnable){
        longPressed = longClickEnable;
    }

}
