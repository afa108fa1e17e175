/*
 * Stand-in for DanmakuFlameMaster's DanmakuContext (see model.BaseDanmaku): how a DanmakuView
 * draws and lays out its danmakus. Every setter returns the context for
 * chaining.
 */
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {
    /** Style: text outlined with a stroke of the given width. */
    public static final int STYLE_STROKEN = 2;

    /** The factory for new danmakus. */
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    private int mStyle;
    private float mStyleValue;
    private boolean mDuplicateMerging;
    private float mScrollSpeedFactor = 1f;
    private float mTextScale = 1f;
    private final Map<Integer, Integer> mMaxLines = new HashMap<>();
    private final Map<Integer, Boolean> mPreventOverlapping = new HashMap<>();
    private int mMargin;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /** The drawing style, e.g. STYLE_STROKEN with the stroke width in pixels. */
    public DanmakuContext setDanmakuStyle(int style, float value) {
        mStyle = style;
        mStyleValue = value;
        return this;
    }

    /** Equal texts on screen at once are shown only once. */
    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        mDuplicateMerging = enabled;
        return this;
    }

    /** How long a danmaku takes to cross, times the normal 3.8 s. */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        mScrollSpeedFactor = factor;
        return this;
    }

    /** Factor applied to every danmaku's text size. */
    public DanmakuContext setScaleTextSize(float scale) {
        mTextScale = scale;
        return this;
    }

    /** For each danmaku type, how many lines it may use. */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLines) {
        mMaxLines.clear();
        if (maxLines != null) {
            mMaxLines.putAll(maxLines);
        }
        return this;
    }

    /**
     * For each danmaku type, whether a danmaku waits for room in a line instead of being drawn
     * over another.
     */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> preventOverlapping) {
        mPreventOverlapping.clear();
        if (preventOverlapping != null) {
            mPreventOverlapping.putAll(preventOverlapping);
        }
        return this;
    }

    /** Space between lines in pixels. */
    public DanmakuContext setDanmakuMargin(int margin) {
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
