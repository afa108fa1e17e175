package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.drabetro.jnxw.R;

/**
 * Icons drawn as text: a TextView shows an icon string in the app's icon font, in a colour.
 * <p>
 * setTextColorAndIcon takes the colour as a colour resource, setTextBgIcon as a colour value.
 */
public class BgTool {

    /** The icon font in the app's assets. */
    private static final String ICON_FONT = "fonts/iconfont.ttf";

    private static Typeface sIconFont;

    /**
     * The icon font when iconFont is set, otherwise the default typeface. Without the font asset
     * the default typeface is used, so the icon strings show as plain text.
     */
    public static synchronized Typeface getTypeFace(Context context, boolean iconFont) {
        if (!iconFont) {
            return Typeface.DEFAULT;
        }
        if (sIconFont == null) {
            try {
                sIconFont = Typeface.createFromAsset(context.getApplicationContext().getAssets(), ICON_FONT);
            } catch (RuntimeException e) {
                sIconFont = Typeface.DEFAULT;
            }
        }
        return sIconFont;
    }

    /**
     * Shows the icon string in the icon font, keeping the view's colour.
     */
    public static void setTextColorAndIcon(Context context, TextView view, int iconRes) {
        setIcon(context, view, context.getString(iconRes), true);
    }

    /**
     * Shows the icon string in the colour resource, in the icon font when iconFont is set.
     */
    public static void setTextColorAndIcon(Context context, TextView view, int iconRes, int colorRes, boolean iconFont) {
        setIcon(context, view, context.getString(iconRes), iconFont);
        view.setTextColor(context.getResources().getColor(colorRes));
    }

    /**
     * Shows the text (icon characters, possibly followed by words) in the colour resource, in the
     * icon font when iconFont is set.
     */
    public static void setTextColorAndIcon(Context context, TextView view, int colorRes, String text, boolean iconFont) {
        setIcon(context, view, text, iconFont);
        view.setTextColor(context.getResources().getColor(colorRes));
    }

    /**
     * Shows the icon string in the colour value (a theme colour), in the icon font when iconFont
     * is set.
     */
    public static void setTextBgIcon(Context context, TextView view, int iconRes, int color, boolean iconFont) {
        setIcon(context, view, context.getString(iconRes), iconFont);
        view.setTextColor(color);
    }

    /**
     * Shows the weather icon of a weather code (China Weather codes: 0 sunny, 1 cloudy,
     * 2 overcast, 3 to 12 and 19 to 25 rain, 6 sleet, 13 to 17 and 26 to 28 snow, 18 fog, 20 and
     * 29 to 31 dust or sand, 53 haze) in the colour resource.
     */
    public static void setWeatherIcon(Context context, TextView view, int colorRes, int code) {
        int iconRes = weatherIcon(code);
        // An unknown code shows no icon.
        setIcon(context, view, iconRes == 0 ? "" : context.getString(iconRes), true);
        view.setTextColor(context.getResources().getColor(colorRes));
    }

    private static int weatherIcon(int code) {
        switch (code) {
            case 0:
                return R.string.txicon_weather_sunny;
            case 1:
                return R.string.txicon_weather_cloudy;
            case 2:
                return R.string.txicon_weather_overcast;
            case 4:
            case 5:
                return R.string.txicon_weather_thunder_shower;
            case 6:
                return R.string.txicon_weather_sleet;
            case 13:
            case 14:
            case 15:
            case 26:
            case 27:
                return R.string.txicon_weather_snow;
            case 16:
            case 17:
            case 28:
                return R.string.txicon_heavy_snow;
            case 18:
                return R.string.txicon_weather_fog;
            case 20:
            case 29:
            case 30:
            case 31:
                return R.string.txicon_weather_sand;
            case 53:
                return R.string.txicon_weather_haze;
            case 3:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 19:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                return R.string.txicon_weather_rain;
            default:
                return 0;
        }
    }

    private static void setIcon(Context context, TextView view, String text, boolean iconFont) {
        view.setTypeface(getTypeFace(context, iconFont));
        view.setText(text);
    }
}
