package com.drabetro.cloud.listener;

/**
 * Told when a slide of a headline carousel is tapped, with the slide's position.
 */
public interface SingleTouchListener {
    void onSingleTouch(int position);
}
