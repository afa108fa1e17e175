/*
 * Stand-in for DanmakuFlameMaster's DanmakuContext, under the obfuscated names the code uses (see
 * model.d): how a DanmakuView draws and lays out its danmakus. Every setter returns the context for
 * chaining.
 */
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {
    /** Style: text outlined with a stroke of the given width. */
    public static final int STYLE_STROKEN = 2;

    /** The factory for new danmakus. */
    public final DanmakuFactory v = new DanmakuFactory();

    private int mStyle;
    private float mStyleValue;
    private boolean mDuplicateMerging;
    private float mScrollSpeedFactor = 1f;
    private float mTextScale = 1f;
    private final Map<Integer, Integer> mMaxLines = new HashMap<>();
    private final Map<Integer, Boolean> mPreventOverlapping = new HashMap<>();
    private int mMargin;

    /** create. */
    public static DanmakuContext a() {
        return new DanmakuContext();
    }

    /** setDanmakuStyle: e.g. STYLE_STROKEN with the stroke width in pixels. */
    public DanmakuContext a(int style, float value) {
        mStyle = style;
        mStyleValue = value;
        return this;
    }

    /** setDuplicateMergingEnabled: equal texts on screen at once are shown only once. */
    public DanmakuContext a(boolean enabled) {
        mDuplicateMerging = enabled;
        return this;
    }

    /** setScrollSpeedFactor: how long a danmaku takes to cross, times the normal 3.8 s. */
    public DanmakuContext b(float factor) {
        mScrollSpeedFactor = factor;
        return this;
    }

    /** setScaleTextSize: factor applied to every danmaku's text size. */
    public DanmakuContext a(float scale) {
        mTextScale = scale;
        return this;
    }

    /** setMaximumLines: for each danmaku type, how many lines it may use. */
    public DanmakuContext a(Map<Integer, Integer> maxLines) {
        mMaxLines.clear();
        if (maxLines != null) {
            mMaxLines.putAll(maxLines);
        }
        return this;
    }

    /**
     * preventOverlapping: for each danmaku type, whether a danmaku waits for room in a line
     * instead of being drawn over another.
     */
    public DanmakuContext b(Map<Integer, Boolean> preventOverlapping) {
        mPreventOverlapping.clear();
        if (preventOverlapping != null) {
            mPreventOverlapping.putAll(preventOverlapping);
        }
        return this;
    }

    /** setDanmakuMargin: space between lines in pixels. */
    public DanmakuContext a(int margin) {
        mMargin = margin;
        return this;
    }

    public boolean isStroked() {
        return mStyle == STYLE_STROKEN;
    }

    public float getStrokeWidth() {
        return mStyleValue;
    }

    public boolean isDuplicateMerging() {
        return mDuplicateMerging;
    }

    public float getScrollSpeedFactor() {
        return mScrollSpeedFactor;
    }

    public float getTextScale() {
        return mTextScale;
    }

    /** Lines allowed for the type, or 0 for no limit. */
    public int getMaxLines(int type) {
        Integer lines = mMaxLines.get(type);
        return lines == null ? 0 : lines;
    }

    public boolean isOverlappingPrevented(int type) {
        Boolean prevented = mPreventOverlapping.get(type);
        return prevented != null && prevented;
    }

    public int getMargin() {
        return mMargin;
    }
}
