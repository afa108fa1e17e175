/*
 * Stand-in for DanmakuFlameMaster's IDanmakus, under its obfuscated name (see model.d): a
 * collection of danmakus in time order.
 */
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface l {
    void add(d danmaku);

    /** The danmakus in order of their time. */
    List<d> items();
}
