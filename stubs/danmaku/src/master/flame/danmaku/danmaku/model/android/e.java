/*
 * Stand-in for DanmakuFlameMaster's Danmakus, under its obfuscated name (see model.d): a list of
 * danmakus kept in time order.
 */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.d;
import master.flame.danmaku.danmaku.model.l;

import java.util.ArrayList;
import java.util.List;

public class e implements l {
    private final List<d> mItems = new ArrayList<>();

    @Override
    public void add(d danmaku) {
        int index = mItems.size();
        while (index > 0 && mItems.get(index - 1).getTime() > danmaku.getTime()) {
            index--;
        }
        mItems.add(index, danmaku);
    }

    @Override
    public List<d> items() {
        return mItems;
    }
}
