package com.drabetro.swipelistview.swipemenu.interfaces;

import com.drabetro.swipelistview.swipemenu.bean.SwipeMenu;

/**
 * Hears a tap on a swipe-menu button.
 */
public interface OnMenuItemClickListener {

    /**
     * @param position the row's position in the list's adapter (headers not counted)
     * @param menu     the menu of that row
     * @param index    the button's index in the menu
     */
    void onMenuItemClick(int position, SwipeMenu menu, int index);
}
