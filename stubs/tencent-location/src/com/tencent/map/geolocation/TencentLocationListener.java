/*
 * Stand-in for the Tencent location SDK 4.x listener (see TencentLocation): receives fixes and
 * provider status changes on the main thread.
 */
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
