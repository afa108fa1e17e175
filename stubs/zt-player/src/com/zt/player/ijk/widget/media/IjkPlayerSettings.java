/*
 * Stand-in for the settings of the app's player module (com.zt.player, see BaseIjkVideoView),
 * which no registry serves: which kind of view the video is drawn on.
 */
package com.zt.player.ijk.widget.media;

public class IjkPlayerSettings {
    private boolean mEnableSurfaceView;
    private boolean mEnableTextureView = true;

    /** Draws the video on a SurfaceView; wins over the TextureView when both are on. */
    public void setEnableSurfaceView(boolean enable) {
        mEnableSurfaceView = enable;
    }

    /** Draws the video on a TextureView (the default). */
    public void setEnableTextureView(boolean enable) {
        mEnableTextureView = enable;
    }

    public boolean isEnableSurfaceView() {
        return mEnableSurfaceView;
    }

    public boolean isEnableTextureView() {
        return mEnableTextureView;
    }
}
