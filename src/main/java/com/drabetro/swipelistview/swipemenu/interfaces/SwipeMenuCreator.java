package com.drabetro.swipelistview.swipemenu.interfaces;

import com.drabetro.swipelistview.swipemenu.bean.SwipeMenu;

/**
 * Fills the menu that a row shows when it is swiped to the left.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
