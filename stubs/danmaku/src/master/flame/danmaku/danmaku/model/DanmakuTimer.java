/*
 * Stand-in for DanmakuFlameMaster's DanmakuTimer (see model.BaseDanmaku): the view's clock, in
 * milliseconds since playing started, not counting pauses.
 */
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    private long mCurrentMillis;

    public long getCurrentMillis() {
        return mCurrentMillis;
    }

    public void update(long millis) {
        mCurrentMillis = millis;
    }
}
