package com.drabetro.cloud.base;

import android.graphics.drawable.GradientDrawable;

/**
 * Backgrounds drawn in code: rounded rectangles and circles, plain, gradient or bordered.
 */
public class ShapeUtils {

    public static GradientDrawable createRectangleGradientDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * A rectangle with its own radius at each corner: radii holds x and y radius pairs for the
     * top-left, top-right, bottom-right and bottom-left corners.
     */
    public static GradientDrawable createRectangleGradientDrawable(float[] radii, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(radii);
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable createRectangleGradientDrawable(float radius, int[] colors,
                                                                   GradientDrawable.Orientation orientation) {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * A rounded rectangle filled with fillColor inside a strokeWidth border of strokeColor.
     */
    public static GradientDrawable createRectangleGradientDrawableWithBorder(float radius, int strokeColor,
                                                                             int fillColor, int strokeWidth) {
        GradientDrawable drawable = createRectangleGradientDrawable(radius, fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    public static GradientDrawable createCircleGradientDrawable(int width, int height, int[] colors,
                                                                GradientDrawable.Orientation orientation) {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setSize(width, height);
        return drawable;
    }
}
