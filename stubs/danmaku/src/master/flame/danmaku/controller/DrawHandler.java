/*
 * Stand-in for DanmakuFlameMaster's DrawHandler (see model.BaseDanmaku): here it only holds the
 * callback interface of a DanmakuView.
 */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {
    private DrawHandler() {
    }

    /** Callback of a DanmakuView, on the main thread. */
    public interface Callback {
        /** The view can start. */
        void prepared();

        /** The danmaku has just entered the view. */
        void danmakuShown(BaseDanmaku danmaku);

        /** The view's clock moved on. */
        void updateTimer(DanmakuTimer timer);

        /** No danmaku is left to show. */
        void drawingFinished();
    }
}
