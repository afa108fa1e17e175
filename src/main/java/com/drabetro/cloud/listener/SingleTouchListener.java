package com.drabetro.cloud.listener;

/**
 * Told when a slide of a headline carousel is tapped, with the slide's position. The carousels
 * call onSingleTouch; the screens name their handler in three ways, so each name hands on to the
 * next by default and a listener implements the one it uses: onSingleTouch, onSlideItemClick or
 * onItemClick2.
 */
public interface SingleTouchListener {
    default void onSingleTouch(int position) {
        onSlideItemClick(position);
    }

    default void onSlideItemClick(int position) {
        onItemClick2(position);
    }

    default void onItemClick2(int position) {
    }
}
