/*
 * Stand-in for DanmakuFlameMaster's BaseDanmakuParser (see model.BaseDanmaku): supplies the
 * danmakus a view starts with.
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {
    /** The danmakus to start with. */
    protected abstract IDanmakus parse();

    /** Called by the view when it is prepared. */
    public IDanmakus getDanmakus() {
        return parse();
    }
}
