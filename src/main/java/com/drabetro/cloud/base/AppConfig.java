/*
 * Holds the app-wide constants: keys for locally stored data, numeric app ids, local file names
 * and folder paths. AccountUtils uses ACCOUNT_INFO as its storage key. AppData uses
 * START_ENTITY_DATA, Update_Sub, Update_menuMap, Update_SubHash and BROKE_MENU as the names its
 * objects are saved under. These values act as on-device identifiers. Changing one makes data
 * saved under the old value unreachable, even though that data is still on the device. Most
 * members are final and read directly, so the class is never instantiated by the shown code.
 */
package com.drabetro.cloud.base;

import com.cmstopcloud.librarys.utils.FileUtlis;

public class AppConfig
{
    /**
     * Key names for stored flags. Their string values, not the field names, are what end up in
     * storage.
     */
    public final static String USER_AGREEMENT_PRIVACY_READ = "USER_AGREEMENT_PRIVACY_READ";
    public final static int APPID_CONTRIBUTE = 1010;//投稿
    public final static int APPID_PRICE_DRAW = 10004;//抽奖
    public final static int APPID_INTEGARLMALL = 10010;// 积分商城
    public final static int APPID_INVITED = 10016;// 邀新
    /**
     * AccountUtils reads, writes and removes the JSON account record under this key. Changing its
     * value makes existing users appear logged out.
     */
    public final static String ACCOUNT_INFO = "account_info";
    public final static String FIRST_INSTALL_TJ = "first_install_tj";
    public final static String FirstInApp = "first_in_app";
    public final static String FirstRequestPerm = "first_request_perm";
    /**
     * When used as a FileProvider authority, this must equal the authority declared for the
     * provider in the manifest, or URI creation for shared files fails.
     */
    public final static String FILE_PROVIDER = "com.drabetro.jnxw.fileprovider";
    public static String TJ_FIRST = "tj_first";
    public static String[] TJs = {"like", "share", "comment", "pv"};

    /**
     * Action names whose string value equals the field name, so they read the same in storage or
     * requests as in code.
     */
    public static final String SYS_LOGIN = "SYS_LOGIN";
    public static final String SYS_REGISTER = "SYS_REGISTER";
    public static final String SYS_COMMENT = "SYS_COMMENT";
    public static final String SYS_READ = "SYS_READ";
    public static final String SYS_SHARE = "SYS_SHARE";
    public static final String SYS_COLLECT = "SYS_COLLECT";
    public static final String SYS_LIKE = "SYS_LIKE";

    /**
     * Names of files kept locally for downloaded artwork, not full paths.
     */
    public final static String LOGO_NAME = "logo";// 存在本地的logo文件名称
    public final static String THEME_BG_NAME = "theme_bg";// 存在本地的主题背景文件名称
    public final static String COLORFULL_LOGO_NAME = "color_full_logo";// 存在本地的新版colorfulllogo文件名称
    public final static String Update_SubHash = "subHash";
    public final static String Update_Sub = "appsub";
    public final static String Update_menuMap = "menuMap";
    /**
     * Both folder paths are computed once, when AppConfig is first initialized, from
     * FileUtlis.sd_card plus a fixed app folder and a FileUtlis subfolder name.
     */
    public final static String AUDIO_FLODER_PATH = FileUtlis.sd_card + "/comcmstopjnxw/" + FileUtlis.localFildPathAudio;
    public final static String IMAGE_FLODER_PATH = FileUtlis.sd_card + "/comcmstopjnxw/" + FileUtlis.localFildPathImage;
    public final static String Audio_Data = "audiodata";// 音频文件存储数据
    public final static String BROKE_MENU = "brokeMenu";
    public final static String ISLOADIMAGE = "isloadimage";
    public final static String PUSHNOTIFICATION = "pushnotification";
    public final static String CACHETIME = "cachetime";
    public final static String TEXTSIZE = "FIVE_TEXT_SIZE";
    public final static String CITYCODE = "citycode";
    public final static String DEFAULT_CITY_CODE = "CHBJ000000";// 默认的城市code
    public final static int WEATHER_MENUID = -100;
    public final static String USER_AGREEMENT_PRIVACY = "USER_AGREEMENT_PRIVACY";//用户隐私政策

    public static final String AD_HTTP_PATH = "ad_http_path";
    public static final String THEME_HTTP_PATH = "theme_http_path";
    public static final String APPICON_HTTP_PATH = "appicon_http_path";

    // 忽略更新的版本号
    public static final String LAST_IGNORE_UPDATE_VERSION_CODE = "LAST_IGNORE_UPDATE_VERSION_CODE";


    // rate
    public static final String LAST_RATE_TIME_AND_VERSION_CODE = "LAST_RATE_TIME_AND_VERSION_CODE";


    // 咨询
    public final static String FIRST_CONSULT = "isfirstconsult";

    public final static String GROUP_TYPE = "group_type";

    //咨询搜索历史
    public static final String CONSULT_SEARCH_HISTORY = "CONSULT_SEARCH_HISTORY";

    /**
     * AppData saves and loads the whole StartEntity under this key. Several getters there depend
     * on it, including the splash settings that AccountStringUtils reads.
     */
    public static final String START_ENTITY_DATA = "start_entity_data";

    public static final String INDIVIDUATION_ENTITY = "individuation_entity";

    public static final String README_ENTITY = "readme_entity";

    public static final String README_READID_LIST = "readme_readid_list";

    public static final String DETAIL_NEWS_AUDIO_VOICE_EXPAND = "DETAIL_NEWS_AUDIO_VOICE_EXPAND";
    public final static String DETAIL_NEWS__GUIDE_SHOW = "DETAIL_NEWS__GUIDE_SHOW";
    public final static String PUSH_LIST_READED = "PUSH_LIST_READED";
    public final static String PUSH_LIST_START_TIME = "PUSH_LIST_START_TIME";

    public static final String isUsingX5WebView = "isUsingX5WebView";

    // 地图模块url
    public static final String WEBMAPURL = "http://api.newscloud.example/map/index/index";// 地图url
    public static final String CONTENT_PREFIX = "#";
}
