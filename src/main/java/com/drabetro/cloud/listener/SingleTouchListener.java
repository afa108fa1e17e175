package com.drabetro.cloud.listener;

/**
 * Told when a slide of a headline carousel is tapped, with the slide's position. The carousels
 * call onSingleTouch. ConsultListFragment still implements the handler as onSlideItemClick, so
 * onSingleTouch hands on to it by default.
 */
public interface SingleTouchListener {
    default void onSingleTouch(int position) {
        onSlideItemClick(position);
    }

    default void onSlideItemClick(int position) {
    }
}
