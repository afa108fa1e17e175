/*
 * Holds the request names for the app's server API as public string constants, one per feature
 * such as start-up, news lists, the detail types, comments, members, weather and sharing. The
 * class has no methods or state, and callers read the fields directly. Each field is a
 * compile-time constant, which Java copies into the classes that read it, so a changed value only
 * takes effect there after those classes are recompiled.
 */
package com.drabetro.ctmediacloud.config;

public class APIConfig {
    public final static String API_BASE_URL = "";

    /**
     * 请求API
     */
    public final static String API_START = "start";
    public final static String API_STREAM = "stream";
    /**
     * Eleven values here are the same text as fields in ModuleConfig ("start", "cache", "stat",
     * "member", "share", "report", "service", "search", "digg", "related", "comment"). The fields
     * are still separate, so editing one class leaves the other unchanged.
     */
    public final static String API_START_CACHE = "cache";
    public final static String API_NEWS_LIST = "menudata";
    public final static String API_ARTICLE_DETAIL = "article";
    public final static String API_LINK_DETAIL = "link";
    public final static String API_LIVE_DETAIL = "live";
    public final static String API_GALLERY_DETAIL = "gallery";
    public final static String API_AUDIO_DETAIL = "audio";
    public final static String API_SPECIAL_DETAIL = "special";

    public final static String API_VIDEO_DETAIL = "video";

    public final static String API_WEATHER = "weather";
    public final static String API_CITY = "weathercity";
    public final static String API_NEWS_DIGG = "digg";
    public final static String API_COMMENT = "comment";
    public final static String API_STAT = "stat";
    public final static String API_PLAYER = "player";
    public final static String API_FEEDBACK = "feedback";
    public final static String API_CONTRIBUTE = "contribute";
    public final static String API_CREDIT = "credit";
    public final static String API_SLIDE_NEWS = "contentslide";
    public final static String API_MEMBER = "member";
    public final static String API_POSTER = "poster";
    public final static String API_SERVICE = "service";
    public final static String API_SHARE = "share";                  //分享
    public final static String API_REPORT = "report";                  //举报
    public final static String API_SEARCHA = "search";

    public final static String API_IMPORTANT_NEWS_PUSH = "pushlog";  //重大新闻推送
    /**
     * Six values in this class (API_INTEFARLMALL, API_SUBSCRIBE, API_POLITICS, API_INVITE,
     * API_TWOWEI and API_GOVERMENT_GETMENU) carry an "app/" prefix and so contain a slash, unlike
     * the single words around them.
     */
    public final static String API_INTEFARLMALL = "app/mall";        //积分商城;

    /**
     * This is "app/subscribe", while ModuleConfig.MODULE_SUBSCRIBE is the bare "subscribe", so the
     * two are not interchangeable.
     */
    public final static String API_SUBSCRIBE = "app/subscribe";//获取订阅列表
    public final static String API_POLITICS = "app/politics";//获取领导人的信息；
    public final static String API_INVITE = "app/invited";//获取我的邀请信息；
    public final static String API_JSSDK_UPLOAD = "upload";

    public final static String API_RED_ENVELOPES = "redenvelopes";//获取红包详情；
    public final static String API_TWOWEI = "app/twowei";
    public final static String API_UPLOADQUERY = "uploadquery";
    public final static String API_CTMEDIA = "ctmedia";
    public final static String API_GOVMEDIA = "govmedia";
    public final static String API_CITYBUS = "citybus";
    public final static String API_GOVERMENT_GETMENU="app/govaffairs";//获取政务的列表。
    public final static String API_TV_BROADCAST = "streamradio";  //电视广播
    public final static String API_POLITICAL = "political";   //政民互动模块
    public final static String API_YOULIAO = "youliao"; //友聊模块
    public final static String API_RELATED = "related";  //相关信息，原文推荐
}
