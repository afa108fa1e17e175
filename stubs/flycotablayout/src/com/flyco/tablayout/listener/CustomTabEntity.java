/*
 * Stand-in for FlycoTabLayout's CustomTabEntity (see OnTabSelectListener): the title and icons of
 * one tab of a CommonTabLayout.
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    /** Drawable resource shown above the title while selected, 0 for none. */
    int getTabSelectedIcon();

    /** Drawable resource shown above the title while not selected, 0 for none. */
    int getTabUnselectedIcon();
}
