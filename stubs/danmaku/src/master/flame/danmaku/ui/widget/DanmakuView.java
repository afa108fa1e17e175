/*
 * Stand-in for DanmakuFlameMaster's DanmakuView, which no registry serves. The view keeps its own
 * clock (milliseconds of playing, pauses not counted) and, each frame while playing, draws every
 * danmaku whose time has come, crossing from right to left on its own line, within the context's
 * line limit, margin, text scale, speed and stroke style. With overlapping prevented a danmaku
 * waits until a line has room; with duplicate merging a text already on screen is not shown again.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DanmakuView extends View {
    /** Time a danmaku takes to cross the view at speed factor 1. */
    private static final long BASE_DURATION_MILLIS = 3800;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private final List<BaseDanmaku> mPending = new ArrayList<>();
    private final List<Shown> mShown = new ArrayList<>();
    private final Map<BaseDanmaku, Bitmap> mCache = new HashMap<>();
    private DrawHandler.Callback mCallback;
    private DanmakuContext mContext;
    private boolean mDrawingCache;
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mPaused;
    private long mStartUptime;
    private long mPausedTime;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            if (mStarted && !mPaused) {
                if (mCallback != null) {
                    mCallback.updateTimer(mTimer);
                }
                invalidate();
                postOnAnimation(this);
            }
        }
    };

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2);
    }

    /** With true each danmaku is drawn to a bitmap once and reused. */
    public void enableDanmakuDrawingCache(boolean enabled) {
        mDrawingCache = enabled;
        if (!enabled) {
            mCache.clear();
        }
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    /**
     * Takes the parser's danmakus and the context; the callback then hears prepared.
     */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        mContext = context;
        IDanmakus danmakus = parser.getDanmakus();
        if (danmakus != null) {
            mPending.addAll(danmakus.items());
        }
        mPrepared = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null && mPrepared) {
                    mCallback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    /** The clock starts at 0 and danmakus begin to show. */
    public void start() {
        if (!mPrepared) {
            return;
        }
        mStarted = true;
        mPaused = false;
        mStartUptime = SystemClock.uptimeMillis();
        removeCallbacks(mFrame);
        postOnAnimation(mFrame);
    }

    /** The clock and the danmakus stop where they are. */
    public void pause() {
        if (!mPaused) {
            mPausedTime = getCurrentTime();
            mPaused = true;
            removeCallbacks(mFrame);
        }
    }

    public boolean isPaused() {
        return mPaused;
    }

    /** The clock goes on from where it stopped. */
    public void resume() {
        if (mPaused && mStarted) {
            mPaused = false;
            mStartUptime = SystemClock.uptimeMillis() - mPausedTime;
            postOnAnimation(mFrame);
        }
    }

    /** Stops and forgets every danmaku; the view must be prepared again. */
    public void release() {
        removeCallbacks(mFrame);
        mPrepared = false;
        mStarted = false;
        mPaused = false;
        mPending.clear();
        mShown.clear();
        mCache.clear();
        invalidate();
    }

    /** Shows the danmaku once the clock reaches its time. */
    public void addDanmaku(BaseDanmaku danmaku) {
        int index = mPending.size();
        while (index > 0 && mPending.get(index - 1).getTime() > danmaku.getTime()) {
            index--;
        }
        mPending.add(index, danmaku);
    }

    /** The view's clock: milliseconds of playing since start, pauses not counted. */
    public long getCurrentTime() {
        if (!mStarted) {
            return 0;
        }
        return mPaused ? mPausedTime : SystemClock.uptimeMillis() - mStartUptime;
    }

    private long duration() {
        return (long) (BASE_DURATION_MILLIS * mContext.getScrollSpeedFactor());
    }

    private float textWidth(BaseDanmaku danmaku) {
        applyStyle(danmaku);
        return mTextPaint.measureText(danmaku.text.toString()) + danmaku.padding * 2;
    }

    private float lineHeight(BaseDanmaku danmaku) {
        applyStyle(danmaku);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        return metrics.descent - metrics.ascent + danmaku.padding * 2;
    }

    private void applyStyle(BaseDanmaku danmaku) {
        mTextPaint.setTextSize(danmaku.textSize * mContext.getTextScale());
    }

    /** The x of a shown danmaku's left edge at time now. */
    private float xAt(Shown shown, long now) {
        float progress = (now - shown.start) / (float) duration();
        return getWidth() - progress * (getWidth() + shown.width);
    }

    /** Moves due danmakus onto free lines, telling the callback about each that entered. */
    private void admit(long now) {
        Iterator<BaseDanmaku> it = mPending.iterator();
        while (it.hasNext()) {
            BaseDanmaku danmaku = it.next();
            if (danmaku.getTime() > now) {
                break;
            }
            if (danmaku.text == null || danmaku.text.length() == 0 || (mContext.isDuplicateMerging() && isOnScreen(danmaku))) {
                it.remove();
                continue;
            }
            int line = findLine(danmaku, now);
            if (line < 0) {
                // No room: it waits for the next frame.
                continue;
            }
            it.remove();
            mShown.add(new Shown(danmaku, line, now, textWidth(danmaku), lineHeight(danmaku)));
            if (mCallback != null) {
                mCallback.danmakuShown(danmaku);
            }
        }
    }

    private boolean isOnScreen(BaseDanmaku danmaku) {
        String text = danmaku.text.toString();
        for (Shown shown : mShown) {
            if (shown.danmaku.text.toString().equals(text)) {
                return true;
            }
        }
        return false;
    }

    /** The first line whose last danmaku has fully entered, or -1 when none has room. */
    private int findLine(BaseDanmaku danmaku, long now) {
        float height = lineHeight(danmaku) + mContext.getMargin();
        int lines = (int) (getHeight() / height);
        int maxLines = mContext.getMaxLines(danmaku.getType());
        if (maxLines > 0) {
            lines = Math.min(lines, maxLines);
        }
        lines = Math.max(lines, 1);
        int fallback = 0;
        float fallbackRight = Float.MAX_VALUE;
        for (int line = 0; line < lines; line++) {
            float right = 0;
            for (Shown shown : mShown) {
                if (shown.line == line) {
                    right = Math.max(right, xAt(shown, now) + shown.width);
                }
            }
            if (right <= getWidth()) {
                return line;
            }
            if (right < fallbackRight) {
                fallbackRight = right;
                fallback = line;
            }
        }
        return mContext.isOverlappingPrevented(danmaku.getType()) ? -1 : fallback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mStarted || mContext == null || getWidth() == 0) {
            return;
        }
        long now = getCurrentTime();
        admit(now);
        boolean hadShown = !mShown.isEmpty();
        Iterator<Shown> it = mShown.iterator();
        while (it.hasNext()) {
            Shown shown = it.next();
            float x = xAt(shown, now);
            if (x + shown.width < 0) {
                mCache.remove(shown.danmaku);
                it.remove();
                continue;
            }
            float y = shown.line * (shown.height + mContext.getMargin());
            if (mDrawingCache) {
                Bitmap bitmap = mCache.get(shown.danmaku);
                if (bitmap == null) {
                    bitmap = render(shown);
                    mCache.put(shown.danmaku, bitmap);
                }
                canvas.drawBitmap(bitmap, x, y, null);
            } else {
                int save = canvas.save();
                canvas.translate(x, y);
                drawDanmaku(canvas, shown);
                canvas.restoreToCount(save);
            }
        }
        if (hadShown && mShown.isEmpty() && mPending.isEmpty() && mCallback != null) {
            mCallback.drawingFinished();
        }
    }

    private Bitmap render(Shown shown) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) Math.ceil(shown.width)),
                Math.max(1, (int) Math.ceil(shown.height)), Bitmap.Config.ARGB_8888);
        drawDanmaku(new Canvas(bitmap), shown);
        return bitmap;
    }

    /** Draws the shown danmaku with its top-left corner at 0,0. */
    private void drawDanmaku(Canvas canvas, Shown shown) {
        BaseDanmaku danmaku = shown.danmaku;
        applyStyle(danmaku);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        float baseline = danmaku.padding - metrics.ascent;
        String text = danmaku.text.toString();
        if (mContext.isStroked()) {
            mTextPaint.setStyle(Paint.Style.STROKE);
            mTextPaint.setStrokeWidth(mContext.getStrokeWidth());
            mTextPaint.setColor(Color.BLACK);
            canvas.drawText(text, danmaku.padding, baseline, mTextPaint);
            mTextPaint.setStyle(Paint.Style.FILL);
        }
        mTextPaint.setColor(danmaku.textColor);
        canvas.drawText(text, danmaku.padding, baseline, mTextPaint);
        if (danmaku.borderColor != 0) {
            mBorderPaint.setColor(danmaku.borderColor);
            canvas.drawRect(1, 1, shown.width - 1, shown.height - 1, mBorderPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFrame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStarted && !mPaused) {
            postOnAnimation(mFrame);
        }
    }

    /** A danmaku on screen: its line, when it entered, and its width and height. */
    private static final class Shown {
        final BaseDanmaku danmaku;
        final int line;
        final long start;
        final float width;
        final float height;

        Shown(BaseDanmaku danmaku, int line, long start, float width, float height) {
            this.danmaku = danmaku;
            this.line = line;
            this.start = start;
            this.width = width;
            this.height = height;
        }
    }
}
