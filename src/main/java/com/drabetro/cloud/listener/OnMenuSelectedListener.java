package com.drabetro.cloud.listener;

import com.drabetro.cloud.entities.MenuEntity;

/**
 * Told when a menu of the side menu is chosen.
 */
public interface OnMenuSelectedListener {
    void onMenuSelected(MenuEntity menu, int index);
}
