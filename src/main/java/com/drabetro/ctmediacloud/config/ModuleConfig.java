/*
 * Lists module names as public string constants, grouped by comments into start-up, user account,
 * publishing, points, subscription, feedback, contribution, comment and follow sets. The class has
 * only these fields and no methods. Each field is a compile-time constant copied into the classes
 * that read it, so a changed value only takes effect there after they are recompiled. Checked
 * field by field, each value appears once in this class, so an exact comparison against a received
 * string can match at most one field.
 */
package com.drabetro.ctmediacloud.config;

/**
 * 功能：模块参数配置
 */
public class ModuleConfig {
    /**
     * MOUDLE_START keeps this spelling. It holds "start", the same text as APIConfig.API_START,
     * but it is a separate field.
     */
    public final static String MOUDLE_START = "start";//启动
    public final static String MODULE_PAGE = "page";
    public final static String MODULE_CACHE = "cache";
    public final static String MODULE_CONTENT = "content";
    public final static String MODULE_LINE = "line";
    /**
     * MODULE_TV_BROADCAST_CONTROL holds the generic word "control". Its comment links it to the TV
     * broadcast module, but nothing in the code ties it to APIConfig.API_TV_BROADCAST.
     */
    public final static String MODULE_TV_BROADCAST_CONTROL = "control";   //电视广播模块下的控制
    public final static String MODULE_FLASH = "flash";
    public final static String MODULE_STATION = "station";
    public final static String MODULE_DRAW = "draw";
    public final static String MODULE_MENU = "menu";
    public final static String MODULE_DETAIL = "detail";
    public final static String MODULE_STAT = "stat";
    public final static String MODULE_BRAND = "brand";
    public final static String MODULE_CREATE = "create";
    public final static String MODULE_MYLIST = "mylist";

    //用户控制模块
    public final static String MODULE_MY_COMMENT = "mycomment";//获得我的评论
    /**
     * "comment" is the same text as APIConfig.API_COMMENT. MODULE_MY_COMMENT ("mycomment") is a
     * different value.
     */
    public final static String MODULE_COMMENT = "comment";    //评论
    public final static String MODULE_AREA = "area";
    /**
     * POLITICIAN_HOME lacks the MODULE_ prefix but is a module value like the rest. Its text is
     * the plain word "home".
     */
    public final static String POLITICIAN_HOME = "home";      //政民互动模块
    public final static String MODULE_COMMON = "common";      //获取数据总列表
    public final static String MODULE_EDITBASIC = "editbasic";  //编辑名字
    public final static String MODULE_LBS = "lbs";              // 当前位置
    public final static String MODULE_AREALIST = "arealist";    //地区列表
    public final static String MODULE_VMS = "vms";
    public final static String MODULE_MEMBER = "member";
    public final static String MODULE_INSTALLATION = "installation";
    public final static String MODULE_SHOW = "show";
    public final static String MODULE_REGIST = "regist";         //注册账号
    public final static String MODULE_BINDREGIST = "bindregist";         //注册账号并绑定
    public final static String MODULE_BINDLOGIN = "bindlogin";
    public final static String MODULE_BINDEMAIL = "bindemail";
    public final static String MODULE_EDITPW = "editpw";         //修改密码
    public final static String MODULE_MOBILE_VERIFY_SMS = "mobileverifysms";         //绑定手机验证码
    public final static String MODULE_MOBILE_VERIFY = "mobileverify";         //绑定手机
    public final static String MODULE_RESENDSMS = "resendsms";         //重发验证码
    public final static String MODULE_VALIDSMS = "validsms";         //发验证码
    /**
     * Four collection values appear in this class: "cancelcollection", "mycollection", "collected"
     * and, further down, "collection". A substring test for "collection" would match three of
     * them.
     */
    public final static String MODULE_CANCEL_COLLECTION = "cancelcollection";
    public final static String MODULE_MYCOLLECTION = "mycollection";// 我的收藏
    public final static String MODULE_COLLECTED = "collected";
    public final static String MODULE_CLOUDLOGIN = "cloudlogin"; //提交登录信息
    public final static String MODULE_QUICKLOGIN = "quicklogin";//快速登录
    public final static String MODULE_LOGINOUT = "loginout"; //登出
    public final static String MODULE_LATESTLIST = "latestlist"; //最新列表
    public final static String MODULE_SOCIALLOGIN = "sociallogin";//第三方登录

    //publish模块；
    public final static String MODULE_PUBLISH = "publish";
    //积分模块；
    public final static String MODULE_INTEGARL_CHECKGOODS = "checkgoods";  //积分检查商品名称
    public final static String MODULE_INTEGARL_CERTAPPEND = "certappend";  //积分检查补填写姓名和身份证
    //订阅模块；
    public final static String MODULE_DATALIST = "datalist";
    /**
     * MODULE_COLLECTION sits in the subscription group with a comment about adding a subscription,
     * yet its value is "collection".
     */
    public final static String MODULE_COLLECTION = "collection";// 添加订阅
    public final static String MODULE_BIND_ACCOUNT = "bind";
    public final static String MODULE_CONFIG = "config";
    public final static String MODULE_FAQ = "faq";
    public final static String MODULE_FAQ_DETAIL = "faqdetail";
    public final static String MODULE_FAQDEL = "faqdel";
    public final static String MODULE_FQAPOST = "faqpost";
    //反馈管理模块；
    public final static String MODULE_MY_FEEDBACK = "get";
    public static final String MODULE_AGREEMENT = "agreement";
    public final static String MODULE_WX = "wx";
    public final static String MODULE_WB = "wb";
    public final static String MODULE_PRAISE = "praise";

    //积分中，
    public final static String MODULE_ADVDETAIL = "advdetail";
    public final static String MODULE_BALANCE_LIST = "balancelist";
    public final static String MODULE_WITHDRAW = "withdraw";
    public final static String MODULE_WITHDRAW_DETAIL = "withdrawdetail";
    public final static String MODULE_WITHDRAW_LIST = "withdrawlist";
    /**
     * "withdraw" is a prefix of "withdrawdetail", "withdrawlist" and "withdrawprev", so only an
     * exact comparison tells the four apart.
     */
    public final static String MODULE_WITHDRAWPREV = "withdrawprev";//获取提现金额的。

    //模块有新公共方法；
    public final static String MODULE_NEWCOM = "newcom";
    public final static String MODULE_SIGN = "sign";  //签到
    public final static String MODULE_CONTENT_LIST = "contentlist";
    public final static String MODULE_BINDSMS = "bindsms";
    public final static String MODULE_RESETPW = "resetpw";
    public final static String MODULE_NEWPW = "newpw";
    public final static String MODULE_BINDMOBILE = "bindmobile"; //绑定手机
    public final static String MODULE_BINDQUICK = "bindquick";
    public final static String MODULE_DESTROYNOTICE = "destroynotice";
    public final static String MODULE_CAPTCHA = "captcha";  //输入验证码模块

    public final static String MODULE_VERIFYMOBILE = "verifymobile"; //账户与安全里，手机验证；
    public final static String MODULE_ACCOUNT = "account";

    public final static String MODULE_GETMEMBER = "getmember";  //获取用户信息；

    public final static String MODULE_BLACKLIST = "blacklist";       // 黑名单
    public final static String MODULE_SENSITIVE = "sensitive";       // 敏感词

    //积分规则模块；
    public final static String MODULE_SCORE = "score";
    public final static String MODULE_PERFORM_TASK = "performtask";
    public final static String MODULE_RECORD = "record";
    public final static String MODULE_SETTING = "setting";  //特殊设置；
    public final static String MODULE_CHECKPHONE = "checkphone";
    public final static String MODULE_INCHECK = "incheck";  //邀请返回的邀请码
    public final static String MODULE_INCODE = "incode";  //填写邀请码
    public final static String MODULE_MYCODE = "mycode";  //填写我的邀请码

    //投稿的部分；
    public final static String MODULE_POST = "post";
    public final static String MODULE_SUBGROUP = "subgroup";
    public final static String MODULE_GROUP = "group";
    public final static String MODULE_GROUPLIST = "grouplist";
    public final static String MODULE_CHECK_CAPTCHA = "checkcaptcha"; //检测是否需要验证码
    /**
     * MODULE_CAPTCHA ("captcha"), MODULE_CHECK_CAPTCHA ("checkcaptcha") and MODULE_NEED_CAPTCHA
     * ("needcaptcha") are distinct strings, even though the last two carry the same comment.
     */
    public final static String MODULE_NEED_CAPTCHA = "needcaptcha";  //检测是否需要验证码
    //添加反馈意见TYPE；
    public final static String MODULE_FEEDBACK_TYPE = "type";

    /**
     * 将所有评论相关的 接口统一命名。
     */
    public final static String MODULE_COMMENT_SUPPORT = "support";//点赞
    /**
     * The comment set uses plain verbs ("support", "delete", "report", "reply"). "report" is also
     * the value of APIConfig.API_REPORT.
     */
    public final static String MODULE_COMMENT_DELETE = "delete";//删除
    public final static String MODULE_COMMENT_REPORT = "report";//举报
    public final static String MODULE_COMMENT_REPLY = "reply";//回复；

    //订阅
    public static final String MODULE_UNSUBSCRIBE = "unsubscribe";//取消订阅

    //我的订阅界面中；
    public static final String MODULE_SHARE = "share";
    public static final String MODULE_MYFOLLOW = "myfollow";
    public static final String MODULE_FOLLOW = "follow";
    public static final String MODULE_MYSUBSCRIBE = "mysubscribe";
    public final static String MODULE_ADDORDER = "addorder";
    /**
     * "subscribe" is also a substring of MODULE_UNSUBSCRIBE, MODULE_MYSUBSCRIBE and
     * MODULE_SUBSCRIBELIST. APIConfig.API_SUBSCRIBE is "app/subscribe".
     */
    public static final String MODULE_SUBSCRIBE = "subscribe";
    public final static String MODULE_INDEX = "index";  //首页模块
    /**
     * "related", "service", "search" and "digg" here equal the values of APIConfig.API_RELATED,
     * API_SERVICE, API_SEARCHA and API_NEWS_DIGG.
     */
    public final static String MODULE_RELATED  = "related";  //相关信息，推荐
    public final static String MODULE_SERVICE = "service";
    public final static String MODULE_SEARCH = "search";   //搜索模块
    public final static String MODULE_DIGG = "digg";       //点赞
    public final static String MODULE_INTEGRAL = "integral";
    public final static String MODULE_SUBSCRIBELIST="subscribelist";
    public static final String MODULE_RECOMMENDWORDS = "recommendwords";// 特殊推荐词

}
