/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: one danmaku, a
 * line of text that crosses the view from right to left, starting at its time on the view's
 * clock.
 */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    /** Danmaku type: scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;

    /** The text. */
    public CharSequence text;
    /** Text colour (ARGB). */
    public int textColor;
    /** Text size in pixels. */
    public float textSize;
    /** Border colour (ARGB), 0 for no border. */
    public int borderColor;
    /** Padding around the text in pixels. */
    public int padding;

    private final int mType;
    private long mTime;

    public BaseDanmaku(int type) {
        mType = type;
    }

    /** When, on the view's clock in milliseconds, the danmaku enters. */
    public void setTime(long time) {
        mTime = time;
    }

    public int getType() {
        return mType;
    }

    public long getTime() {
        return mTime;
    }
}
