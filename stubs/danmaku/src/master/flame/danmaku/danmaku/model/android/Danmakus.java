/*
 * Stand-in for DanmakuFlameMaster's Danmakus (see model.BaseDanmaku): a list of danmakus kept in
 * time order.
 */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

import java.util.ArrayList;
import java.util.List;

public class Danmakus implements IDanmakus {
    private final List<BaseDanmaku> mItems = new ArrayList<>();

    @Override
    public List<BaseDanmaku> items() {
        return mItems;
    }
}
