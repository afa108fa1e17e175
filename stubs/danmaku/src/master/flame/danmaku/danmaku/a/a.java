/*
 * Stand-in for DanmakuFlameMaster's BaseDanmakuParser, under its obfuscated name (see model.d):
 * supplies the danmakus a view starts with.
 */
package master.flame.danmaku.danmaku.a;

import master.flame.danmaku.danmaku.model.l;

public abstract class a {
    /** parse: the danmakus to start with. */
    protected abstract l a();

    /** Called by the view when it is prepared. */
    public l parse() {
        return a();
    }
}
