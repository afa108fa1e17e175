package com.drabetro.cloud.base;

import android.content.Context;

import com.drabetro.ctmediacloud.util.XmlUtils;

/**
 * Named settings kept in the app's preferences, under the keys of AppConfig.
 */
public class SharePreferenceHelper {

    /**
     * Whether the user agreement and privacy policy were read and agreed to.
     */
    public static boolean getRead(Context context) {
        return XmlUtils.getInstance(context).getKeyBooleanValue(AppConfig.USER_AGREEMENT_PRIVACY_READ, false);
    }

    public static void setRead(Context context, boolean read) {
        XmlUtils.getInstance(context).saveKey(AppConfig.USER_AGREEMENT_PRIVACY_READ, read);
    }

    /**
     * When the rate dialog was last answered (ms) and the version code it was answered for,
     * stored together as "time,versionCode"; {0, 0} before the first answer.
     */
    public static long[] getLastRateTimeAndVersionCode(Context context) {
        String value = XmlUtils.getInstance(context).getKeyStringValue(AppConfig.LAST_RATE_TIME_AND_VERSION_CODE, "0,0");
        String[] parts = value.split(",");
        try {
            return new long[]{Long.parseLong(parts[0]), Long.parseLong(parts[1])};
        } catch (RuntimeException e) {
            return new long[]{0, 0};
        }
    }

    public static void setLastRateTimeAndVersionCode(Context context, long time, long versionCode) {
        XmlUtils.getInstance(context).saveKey(AppConfig.LAST_RATE_TIME_AND_VERSION_CODE, time + "," + versionCode);
    }

    /**
     * The time (seconds) from which important-news pushes count as new.
     */
    public static long getPushListStartDate(Context context) {
        return XmlUtils.getInstance(context).getKeyLongValue(AppConfig.PUSH_LIST_START_TIME, 0);
    }

    public static void setPushListStartDate(Context context, long date) {
        XmlUtils.getInstance(context).saveKey(AppConfig.PUSH_LIST_START_TIME, date);
    }

    public static boolean getPushListReaded(Context context) {
        return XmlUtils.getInstance(context).getKeyBooleanValue(AppConfig.PUSH_LIST_READED, true);
    }

    public static void setPushListReaded(Context context, boolean readed) {
        XmlUtils.getInstance(context).saveKey(AppConfig.PUSH_LIST_READED, readed);
    }

    /**
     * The article text size chosen in TextSizeActivity: 0 small, 1 middle (default), 2 big,
     * 3 bigger.
     */
    public static int getNewsDetailFontSize(Context context) {
        return XmlUtils.getInstance(context).getKeyIntValue(AppConfig.TEXTSIZE, 1);
    }

    public static boolean hasDetailNewsVoiceExpanded(Context context) {
        return XmlUtils.getInstance(context).getKeyBooleanValue(AppConfig.DETAIL_NEWS_AUDIO_VOICE_EXPAND, false);
    }

    public static void setDetailNewsVoiceExpanded(Context context, boolean expanded) {
        XmlUtils.getInstance(context).saveKey(AppConfig.DETAIL_NEWS_AUDIO_VOICE_EXPAND, expanded);
    }
}
