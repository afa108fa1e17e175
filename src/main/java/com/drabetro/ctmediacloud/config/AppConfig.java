/*
 * Saves and reads cache times through XmlUtils, one entry per URL, with separate keys for the
 * start page and for sharing. Each getter and setter pair builds its key with the matching
 * get...Key method.
 */
package com.drabetro.ctmediacloud.config;

import android.content.Context;

import com.drabetro.ctmediacloud.util.XmlUtils;

/**
 * 功能：配置启动页，分享链接缓存对应缓存时间调用Key
 */

public class AppConfig {
    public final static String START_CACHETIME = "start_cachetime";
    public final static String SHARE_CACHETIME = "app_cachetime";

    /**
     * 获取启动页缓存时间，未保存时为"0"
     */
    public static String getStartCachetime(Context context, String url) {
        return XmlUtils.getInstance(context).getKeyStringValue(getStartCacheTimeKey(url), "0");
    }

    public static void saveStartCacheTime(Context context, String url, String cachetime) {
        XmlUtils.getInstance(context).saveKey(getStartCacheTimeKey(url), cachetime);
    }

    /**
     * 获取分享缓存时间，未保存时为"0"
     */
    public static String getShareCachetime(Context context, String url) {
        return XmlUtils.getInstance(context).getKeyStringValue(getShareCacheTimeKey(url), "0");
    }

    public static void saveShareCacheTime(Context context, String url, String cachetime) {
        XmlUtils.getInstance(context).saveKey(getShareCacheTimeKey(url), cachetime);
    }

    public static String getStartCacheTimeKey(String url) {
        // Example: url "abc" gives "start_cachetime_abc". A null url gives "start_cachetime_null"
        // by Java string concatenation, so every null url shares one entry.
        return START_CACHETIME + "_" + url;
    }

    public static String getShareCacheTimeKey(String url) {
        // Share keys begin with "app_cachetime", the value of SHARE_CACHETIME, so url "abc" gives
        // "app_cachetime_abc".
        return SHARE_CACHETIME + "_" + url;
    }
}
