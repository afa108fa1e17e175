package com.cmstopcloud.librarys.utils;

import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

/**
 * A rotation that can be paused on its current angle and resumed from there.
 */
public class PausableRotateAnimation extends RotateAnimation {

    private boolean mPaused;
    /** Time the animation had run when it was paused, or -1 before the first paused frame. */
    private long mElapsedAtPause = -1;

    public PausableRotateAnimation(float fromDegrees, float toDegrees, int pivotXType, float pivotXValue,
                                   int pivotYType, float pivotYValue) {
        super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        if (mPaused && getStartTime() >= 0) {
            if (mElapsedAtPause < 0) {
                mElapsedAtPause = currentTime - getStartTime();
            }
            // Moving the start along with the clock keeps the angle where it was paused.
            setStartTime(currentTime - mElapsedAtPause);
        }
        return super.getTransformation(currentTime, outTransformation);
    }

    /**
     * Holds the rotation on its current angle.
     */
    public void pause() {
        if (!mPaused) {
            mElapsedAtPause = -1;
            mPaused = true;
        }
    }

    /**
     * Lets a paused rotation go on from its angle.
     */
    public void resume() {
        mPaused = false;
    }

    public boolean isPause() {
        return mPaused;
    }
}
