/*
 * Part of the DanmakuFlameMaster stand-in (see model.BaseDanmaku): makes danmakus of a type.
 */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    /** A new danmaku of the type, or null for a type this view cannot show. */
    public BaseDanmaku createDanmaku(int type) {
        if (type != BaseDanmaku.TYPE_SCROLL_RL) {
            return null;
        }
        return new BaseDanmaku(type);
    }
}
