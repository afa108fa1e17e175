/*
 * Stand-in for the Baidu map SDK's BaiduMap, which no registry serves. The map belongs to one
 * MapView and holds its overlays and camera; it tells its status listener about every camera
 * change. There are no tiles, no location layer data and no map services behind it.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    /** Reason passed with a change the app asked for. */
    private static final int REASON_DEVELOPER = 3;

    private final MapView mView;
    /** In drawing order: by zIndex, then in the order they were added. */
    private final List<Overlay> mOverlays = new ArrayList<>();
    private OnMapStatusChangeListener mListener;
    private MapStatus mStatus = new MapStatus(12f, new LatLng(0, 0));
    private MapStatusUpdate mPendingUpdate;
    private boolean mCompassEnabled = true;
    private boolean mMyLocationEnabled;

    BaiduMap(MapView view) {
        mView = view;
    }

    /** Shows or hides the compass in the top-left corner. */
    public void setCompassEnable(boolean enabled) {
        mCompassEnabled = enabled;
        redraw();
    }

    /**
     * Turns the own-position layer on or off. No position is ever given to the map here, so the
     * layer has nothing to draw.
     */
    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mListener = listener;
    }

    /** Removes every overlay. */
    public void clear() {
        mOverlays.clear();
        redraw();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = insert(options);
        redraw();
        return overlay;
    }

    /** Adds the overlays in list order and returns them in the same order. */
    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions option : options) {
            added.add(insert(option));
        }
        redraw();
        return added;
    }

    /** Makes the overlay and puts it after every overlay with the same or a lower zIndex. */
    private Overlay insert(OverlayOptions options) {
        Overlay overlay = options.createOverlay(this);
        int index = mOverlays.size();
        while (index > 0 && mOverlays.get(index - 1).mZIndex > overlay.mZIndex) {
            index--;
        }
        mOverlays.add(index, overlay);
        return overlay;
    }

    /**
     * Moves the camera. Before the view has a size the move waits for its first layout.
     */
    public void setMapStatus(MapStatusUpdate update) {
        if (mView.getWidth() == 0 || mView.getHeight() == 0) {
            mPendingUpdate = update;
            return;
        }
        mPendingUpdate = null;
        if (update.bounds == null) {
            return;
        }
        LatLng ne = update.bounds.northeast;
        LatLng sw = update.bounds.southwest;
        double dx = MapView.mercatorX(ne.longitude) - MapView.mercatorX(sw.longitude);
        double dy = MapView.mercatorY(sw.latitude) - MapView.mercatorY(ne.latitude);
        double fitX = dx <= 0 ? Double.MAX_VALUE : mView.getWidth() / (dx * MapView.TILE_SIZE);
        double fitY = dy <= 0 ? Double.MAX_VALUE : mView.getHeight() / (dy * MapView.TILE_SIZE);
        float zoom = (float) (Math.log(Math.min(fitX, fitY)) / Math.log(2));
        LatLng center = new LatLng(MapView.latitudeOf((MapView.mercatorY(ne.latitude) + MapView.mercatorY(sw.latitude)) / 2),
                (ne.longitude + sw.longitude) / 2);
        changeStatus(new MapStatus(MapView.clampZoom(zoom), center), REASON_DEVELOPER);
    }

    MapStatus getStatus() {
        return mStatus;
    }

    boolean isCompassEnabled() {
        return mCompassEnabled;
    }

    /** Applies a move that waited for the view's size. */
    void onViewSized() {
        if (mPendingUpdate != null) {
            setMapStatus(mPendingUpdate);
        }
    }

    void changeStatus(MapStatus status, int reason) {
        mStatus = status;
        if (mListener != null) {
            mListener.onMapStatusChangeStart(status);
            mListener.onMapStatusChangeStart(status, reason);
            mListener.onMapStatusChange(status);
            mListener.onMapStatusChangeFinish(status);
        }
        redraw();
    }

    /** Overlays in drawing order: by zIndex, then in the order they were added. */
    List<Overlay> overlaysInOrder() {
        return mOverlays;
    }

    void redraw() {
        mView.invalidate();
    }

    /** Camera changes. */
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
