/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves, under the
 * obfuscated names the code uses: one danmaku (BaseDanmaku), a line of text that crosses the view
 * from right to left, starting at its time on the view's clock.
 */
package master.flame.danmaku.danmaku.model;

public class d {
    /** Danmaku type: scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;

    /** The text. */
    public CharSequence b;
    /** Text colour (ARGB). */
    public int e;
    /** Text size in pixels. */
    public float j;
    /** Border colour (ARGB), 0 for no border. */
    public int k;
    /** Padding around the text in pixels. */
    public int l;

    private final int mType;
    private long mTime;

    public d(int type) {
        mType = type;
    }

    /** setTime: when, on the view's clock in milliseconds, the danmaku enters. */
    public void d(long time) {
        mTime = time;
    }

    public int getType() {
        return mType;
    }

    public long getTime() {
        return mTime;
    }
}
