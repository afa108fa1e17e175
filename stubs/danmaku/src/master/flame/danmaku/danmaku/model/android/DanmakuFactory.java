/*
 * Part of the DanmakuFlameMaster stand-in (see model.d): makes danmakus of a type.
 */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.d;

public class DanmakuFactory {
    /** createDanmaku: a new danmaku of the type, or null for a type this view cannot show. */
    public d a(int type) {
        if (type != d.TYPE_SCROLL_RL) {
            return null;
        }
        return new d(type);
    }
}
