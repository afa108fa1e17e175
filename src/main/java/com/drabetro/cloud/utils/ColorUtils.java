package com.drabetro.cloud.utils;

/**
 * Colour arithmetic on ARGB ints.
 */
public class ColorUtils {

    /**
     * The colour with its alpha replaced (0 transparent to 255 opaque).
     */
    public static int getColorWithAlpha(int alpha, int color) {
        return ((alpha & 0xFF) << 24) | (color & 0x00FFFFFF);
    }
}
