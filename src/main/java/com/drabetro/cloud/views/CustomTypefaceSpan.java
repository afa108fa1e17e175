/*
 * Swaps the paint's typeface for a given Typeface during both drawing and measuring, so measured
 * widths match drawn text. Any style the old typeface had but the new one lacks is imitated with
 * fake bold or a text skew.
 */
package com.drabetro.cloud.views;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan
{
    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface type)
    {
        super(family);
        typeface = type;
    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        applyTypefaceStyle(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint)
    {
        applyTypefaceStyle(paint, typeface);
    }

    private static void applyTypefaceStyle(Paint paint, Typeface newType)
    {
        final Typeface oldType = paint.getTypeface();
        final int oldStyle = oldType == null ? 0 : oldType.getStyle();
        // Style bits in the old typeface but not in the new one; for example, old BOLD|ITALIC with
        // new ITALIC leaves BOLD, which turns on fake bold.
        final int newStyle = oldStyle & ~newType.getStyle();

        if ((newStyle & Typeface.BOLD) != 0)
        {
            paint.setFakeBoldText(true);
        }
        if ((newStyle & Typeface.ITALIC) != 0)
        {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(newType);
    }
}
