package com.drabetro.cloud.listener;

/**
 * Actions of a picture detail screen's toolbars.
 */
public interface OnDetailOperationListener {
    void onCollect();

    void onCopyLink();

    void onExtraAction();

    void onRefresh();

    void onBrightness();

    void onLike();

    void onComment();

    void onSaveImage();
}
