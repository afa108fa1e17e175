/*
 * Stand-in for BlurView 2.0's BlurViewFacade (see BlurView): the settings of a set-up BlurView,
 * each returning the facade for chaining.
 */
package eightbitlab.com.blurview;

public interface BlurViewFacade {
    /** Blur radius in pixels of the view. */
    BlurViewFacade setBlurRadius(float radius);

    /** ARGB colour drawn over the blurred picture. */
    BlurViewFacade setOverlayColor(int color);
}
