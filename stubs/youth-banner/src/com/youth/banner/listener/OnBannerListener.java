/*
 * Stand-in for youth banner 1.4 (com.youth.banner), whose 1.4 API no registry serves (2.x changed
 * it): told which image of the banner was tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position is the index in the banner's image list. */
    void OnBannerClick(int position);
}
