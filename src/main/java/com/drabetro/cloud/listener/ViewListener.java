package com.drabetro.cloud.listener;

/**
 * Told by a fragment when one of its tabs is selected.
 */
public interface ViewListener {
    void onTabSelected(int position, int count);
}
