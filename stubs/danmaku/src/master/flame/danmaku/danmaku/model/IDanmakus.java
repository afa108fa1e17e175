/*
 * Stand-in for DanmakuFlameMaster's IDanmakus (see model.BaseDanmaku): a collection of danmakus in
 * time order.
 */
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {
    /** The danmakus in order of their time. */
    List<BaseDanmaku> items();
}
