/*
 * Stand-in for the Baidu location SDK's listener (see LocationClient): receives fixes on the main
 * thread.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
