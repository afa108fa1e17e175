/*
 * Stand-in for DanmakuFlameMaster's DrawHandler, under its obfuscated name (see model.d): here it
 * only holds the callback interface of a DanmakuView.
 */
package master.flame.danmaku.a;

import master.flame.danmaku.danmaku.model.d;
import master.flame.danmaku.danmaku.model.f;

public class c {
    private c() {
    }

    /** Callback of a DanmakuView, on the main thread. */
    public interface a {
        /** prepared: the view can start. */
        void a();

        /** danmakuShown: the danmaku has just entered the view. */
        void a(d danmaku);

        /** updateTimer: the view's clock moved on. */
        void a(f timer);

        /** drawingFinished: no danmaku is left to show. */
        void b();
    }
}
