/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout) in the form that takes a support ViewPager;
 * the served re-release only takes the androidx one. Told when the user taps a tab.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** A tab other than the current one was tapped. */
    void onTabSelect(int position);

    /** The current tab was tapped again. */
    void onTabReselect(int position);
}
