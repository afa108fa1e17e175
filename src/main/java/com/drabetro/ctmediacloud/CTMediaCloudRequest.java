/*
 * Builds and sends the requests of one HTTP content and member API and hands the parsed results to
 * RxJava subscribers. Each public method fills a Params map with endpoint fields and passes it to
 * a private helper: getData, getCdnData and getUrlListData end in getUrlData-style calls that add
 * common fields and a signature through createParams; postData splits common query fields from
 * caller fields through getRequestParams; the upload methods sign their own params. Every chain
 * then runs through schedulersTransformer and parseEntityFunc or parseListEntityFunc, and the
 * Subscription is wrapped in an OpenCmsClient. The singleton from getInstance must get init with a
 * non-null CTMediaCloudConfig before any request, because the helpers read that config and the
 * ApiService built from it. tjUrlData, requestDigg and adClickStatistics subscribe with empty
 * subscribers, so their results and errors are dropped.
 */
package com.drabetro.ctmediacloud;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.drabetro.cloud.helper.StatusBarUtils;
import com.drabetro.common.LogUtil;
import com.drabetro.ctmediacloud.base.ApiService;
import com.drabetro.ctmediacloud.base.Params;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.drabetro.ctmediacloud.config.AppConfig;
import com.drabetro.ctmediacloud.converter.FastJsonConverterFactory;
import com.drabetro.ctmediacloud.listener.ProgressRequestBody;
import com.drabetro.ctmediacloud.parsefunc.ParseEntityFunc;
import com.drabetro.ctmediacloud.parsefunc.ParseListEntityFunc;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.drabetro.ctmediacloud.util.FileUtils;
import com.drabetro.ctmediacloud.util.MD5;
import com.drabetro.ctmediacloud.util.NetworkUtil;
import com.drabetro.ctmediacloud.util.SignUtil;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Singleton that owns the configuration, the Retrofit instance and the ApiService shared by every
 * request method. Nearly every public request method returns an OpenCmsClient built around the
 * Subscription that subscribe returned, so the request is already running when the method returns.
 * requestTj, requestStartTJ and the cache-clearing methods return nothing, and download returns
 * the Subscription itself.
 */
public class CTMediaCloudRequest {
    private static final String LOG_INIT_CONFIG = "Initialize CTMediaCloudRequest with configuration";
    /**
     * Message of the IllegalArgumentException that init throws when it is given a null
     * configuration.
     */
    private static final String ERROR_INIT_CONFIG_WITH_NULL = "CTMediaCloudRequest configuration can not be initialized with null";

    /**
     * Set only by init. Every request reads baseUrl, cdn, siteId, mContext, secretSign or
     * isLogEnable from it at call time, so setCdn and setLogEnable, which delegate to this object,
     * affect later requests and not those already sent.
     */
    private CTMediaCloudConfig ctMediaCloudConfig;
    /**
     * Built by instance() with the FastJson converter and the RxJava call adapter; it is only used
     * to create mApiService.
     */
    private Retrofit mRetrofit;
    /**
     * Retrofit proxy through which every network call of this class passes, including uploads,
     * statistics hits and downloads; it stays null until init has run.
     */
    private ApiService mApiService;
    /**
     * Created lazily by getInstance. init does not set it, so init has to be called on the object
     * that getInstance returns, or requests on that object find no config.
     */
    private static CTMediaCloudRequest instance;

    /**
     * 初始化
     * @param ctMediaCloudConfig
     */
    public synchronized void init(CTMediaCloudConfig ctMediaCloudConfig){
        // A null config is rejected before anything else, because the following log call already
        // reads isLogEnable from it. Calling init again replaces the config and rebuilds Retrofit
        // and mApiService, so a new baseUrl applies to requests made afterwards, while chains
        // already subscribed keep the service they started with.
        if (ctMediaCloudConfig == null) {
            throw new IllegalArgumentException(ERROR_INIT_CONFIG_WITH_NULL);
        }
        LogUtil.d("init", LOG_INIT_CONFIG, ctMediaCloudConfig.isLogEnable);
        this.ctMediaCloudConfig = ctMediaCloudConfig;
        // Must run after the assignment above, since instance() reads baseUrl from the new config.
        instance();
    }

    /**
     * Rebuilds Retrofit and the ApiService from the current config. Retrofit's builder rejects a
     * base URL whose path does not end in a slash, so config.baseUrl needs one. The helpers below
     * also append controller names directly to baseUrl, e.g. a base ending in "/api/" plus
     * "member" gives "/api/member", which again relies on that trailing slash.
     */
    private void instance() {
        mRetrofit = new Retrofit.Builder()
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(ctMediaCloudConfig.baseUrl)
                .build();
        mApiService = mRetrofit.create(ApiService.class);
    }

    /**
     * 单例模式模式
     * @return
     */
    public static synchronized CTMediaCloudRequest getInstance() {
        // The first call creates the single object and every later call returns it. The object has
        // no configuration until init is called on it, and until then any request method would
        // throw a NullPointerException when it reads the config.
        if (instance == null) {
            synchronized (CTMediaCloudRequest.class) {
                if (instance == null) {
                    instance = new CTMediaCloudRequest();
                }
            }
        }
        return instance;
    }

    /**
     * 设置cdn通道
     * @param cdn
     */
    public void setCdn(String cdn) {
        // Delegates to the shared config. getUrlData reads config.cdn anew for each CDN request,
        // so whatever setCdn stores there applies from the next request on.
        ctMediaCloudConfig.setCdn(cdn);
    }

    /***
     * log是否可用
     * @param isLogEnable
     */
    public void setLogEnable(boolean isLogEnable) {
        // Delegates to the shared config; every helper passes config.isLogEnable to LogUtil.d on
        // each call, so a change applies to the next logged request.
        ctMediaCloudConfig.setLogEnable(isLogEnable);
    }

    /**
     * Hands the same Throwable to Observable.error without changing it. Used as the error step after
     * ParseEntityFunc and ParseListEntityFunc.
     */
    private class HandleError<T> implements Func1<Throwable, Observable<T>> {

        @Override
        public Observable<T> call(Throwable e) {
            // Keeping the Throwable unchanged lets a caller's onError test its type, as
            // appStartData and requestShareMenu do when they reset a saved cache time on a
            // JSONException.
            return Observable.error(e);
        }
    }

    /**
     * Builds the full URL itself: with isCdn set and a non-empty cdn it is cdn followed by the
     * controller, otherwise baseUrl followed by the controller; e.g. controller "article" on the
     * CDN path gives the cdn prefix plus "article". The key is the name ParseEntityFunc receives
     * for picking the result out of the response. The returned OpenCmsClient wraps a live
     * subscription, so the request is already scheduled when this returns.
     */
    private <T> OpenCmsClient getUrlData(String controller, String key, Params params, boolean isCdn, Class<T> classEntity, Subscriber<T> subscriber) {
        String url;
        if (isCdn && !StringUtils.isEmpty(ctMediaCloudConfig.cdn)) {
            url = ctMediaCloudConfig.cdn + controller;
        } else {
            url = ctMediaCloudConfig.baseUrl + controller;
        }
        // 走cdn且cdn与主地址不同时不带签名参数
        Params requestParams = createParams(params,
                isCdn && !ctMediaCloudConfig.baseUrl.equals(ctMediaCloudConfig.cdn));

        // The logged line contains the whole query, including sign and time, so it reflects
        // exactly what was signed; isLogEnable is passed for LogUtil to decide whether it prints.
        LogUtil.d("getUrlData", "request:" + StringUtils.getUrlWithQueryString(url, requestParams.getUrlParams()),
                ctMediaCloudConfig.isLogEnable);
        // Order matters: schedulersTransformer ends with observeOn(mainThread), so the parse step
        // composed after it also runs on the Android main thread, and the subscriber's callbacks
        // arrive there. A parse failure passes through HandleError unchanged into
        // subscriber.onError.
        return new OpenCmsClient(mApiService.getUrlData(url, requestParams.getUrlParams())
                .compose(schedulersTransformer()).compose(parseEntityFunc(key, classEntity))
                .subscribe(subscriber));
    }

    /**
     * Same URL choice as getUrlData, but the flag given to createParams is isCdn on its own, and
     * the response goes through parseListEntityFunc, so the subscriber receives a List of
     * classEntity items rather than a single item.
     */
    private <T> OpenCmsClient getUrlListData(String controller, String key, Params params, boolean isCdn, Class<T> classEntity, Subscriber<List<T>> subscriber) {
        String url;
        if (isCdn && !StringUtils.isEmpty(ctMediaCloudConfig.cdn)) {
            url = ctMediaCloudConfig.cdn + controller;
        } else {
            url = ctMediaCloudConfig.baseUrl + controller;
        }
        Params requestParams = createParams(params, isCdn);

        LogUtil.d("getListUrlData", "request:" + StringUtils.getUrlWithQueryString(url, requestParams.getUrlParams()),
                ctMediaCloudConfig.isLogEnable);
        return new OpenCmsClient(mApiService.getUrlData(url, requestParams.getUrlParams())
                .compose(schedulersTransformer()).compose(parseListEntityFunc(key, classEntity))
                .subscribe(subscriber));
    }

    /**
     * The only caller of the six-argument form, always with isCdn false, so list requests made
     * through it go to baseUrl and are signed with the device fields.
     */
    private <T> OpenCmsClient getUrlListData(String controller, String key, Params params, Class<T> classEntity, Subscriber<List<T>> subscriber) {
        return getUrlListData(controller, key, params, false, classEntity, subscriber);
    }

    /**
     * Default path for most public methods: baseUrl, and createParams with isCdn false, so every
     * such request carries device_id, app_version, ip, system_name, sign and time on top of its
     * own fields.
     */
    private <T> OpenCmsClient getData(String controller, String key, Params params, Class<T> classEntity, Subscriber<T> subscriber) {
        return getUrlData(controller, key, params, false, classEntity, subscriber);
    }

    /**
     * Sends a statistics hit to a complete URL that is not built from baseUrl. params are used as
     * given: createParams is not called, so no clientid, siteid, device fields or signature are
     * added. TextUtils.isEmpty treats null like "", so a null or empty url makes the call a no-op.
     */
    private void tjUrlData(String url, Params params) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A null params becomes an empty Params, so the hit is sent with no query fields at all.
        if (params == null) {
            params = new Params();
        }
        LogUtil.d("tjUrlData", "request:" + StringUtils.getUrlWithQueryString(url, params.getUrlParams()),
                ctMediaCloudConfig.isLogEnable);
        // The anonymous subscriber ignores every event, so responses and errors, network failures
        // included, are dropped, and because the Subscription is not returned the hit cannot be
        // cancelled from outside.
        mApiService.getUrlData(url, params.getUrlParams())
                .compose(schedulersTransformer())
                .subscribe(
                        new Subscriber() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Object o) {

                            }
                        }
                );
    }

    /**
     * Splits a request into two maps. getRequestParams builds the common fields, the modules value
     * and a signature computed over both common and caller fields; those go into the URL query.
     * The caller's params are handed unchanged to postUrlData as its second argument. modules
     * therefore comes from the argument, not from params: memberLogin, for example, passes
     * "cloudlogin:1" here and puts no modules key in its params.
     */
    private <T> OpenCmsClient postData(String controller, String key, String modules, Params params, Class<T> classEntity, Subscriber<T> subscriber) {
        // params must not be null here, because getRequestParams copies its entries for signing
        // and the call below reads it again.
        Params requestParams = getRequestParams(params, modules);
        // Only baseUrl is used; postData has no CDN variant.
        String requestUrl = ctMediaCloudConfig.baseUrl + controller;
        requestUrl = StringUtils.getUrlWithQueryString(requestUrl, requestParams.getUrlParams());
        // Only the query part is logged; the caller's params, which for the login and register
        // methods hold the password, are not part of this log line.
        LogUtil.d("postData", "request:" + requestUrl,
                ctMediaCloudConfig.isLogEnable);
        // The caller's map, not requestParams, is what postUrlData receives next to the URL, so
        // the common fields appear once, in the query, and the signature in the query also covers
        // these caller fields.
        return new OpenCmsClient(mApiService.postUrlData(requestUrl, params.getUrlParams())
                .compose(schedulersTransformer()).compose(parseEntityFunc(key, classEntity))
                .subscribe(subscriber));
    }

    /**
     * 打开应用时静默加载
     *
     * @param areas
     * @param classEntity
     * @param subscriber
     * @param <T>         泛型
     * @return
     */
    public <T> OpenCmsClient appStartData(String areas, Class<T> classEntity, Subscriber<T> subscriber) {

        // Collects device and screen facts for the start request. nav_width is half the screen
        // width with integer division, e.g. 1080 gives 540 and 1081 also gives 540. nav_height
        // adds the status bar height to the pixel offset of the DIMEN_44DP dimension, e.g. 60 +
        // 132 = 192. The width and nav_width values are put as text, nav_height as a number.
        Params params = new Params();
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        params.put("device_model", Build.MODEL);
        params.put("device_version", "Android" + Build.MODEL);
        params.put("system_name", "android");
        params.put("system_version", Build.VERSION.RELEASE);
        params.put("app_version", AppUtil.getAppCodeName(ctMediaCloudConfig.mContext));
        params.put("system_width", "" + DeviceUtils.getScreenWidth(ctMediaCloudConfig.mContext));
        params.put("system_height", "" + DeviceUtils.getScreenHeight(ctMediaCloudConfig.mContext));
        params.put("modules", "common:4");
        params.put("areas", areas);
        params.put("nav_width", "" + DeviceUtils.getScreenWidth(ctMediaCloudConfig.mContext) / 2);
        params.put("nav_height", StatusBarUtils.getStatusBarHeight(ctMediaCloudConfig.mContext) +
                ctMediaCloudConfig.mContext.getResources().getDimensionPixelOffset(R.dimen.DIMEN_44DP));
        // cachetime and sharetime are read back from the preferences kept for this siteId. onNext
        // below saves a new start cache time and onError writes "0", so these values always come
        // from an earlier response or reset.
        params.put("cachetime", AppConfig.getStartCachetime(ctMediaCloudConfig.mContext, ctMediaCloudConfig.siteId));
        params.put("sharetime", AppConfig.getShareCachetime(ctMediaCloudConfig.mContext,
                ctMediaCloudConfig.siteId));

        // Asks for String.class so onNext can read state, data.common.localdata and
        // data.common.cachetime from the raw text before converting it; the caller's subscriber
        // still receives a value of classEntity.
        return getData("start", "common", params, String.class, new Subscriber<String>() {
            @Override
            public void onCompleted() {

                subscriber.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                // RxJava delivers an exception thrown in onNext to onError, so a JSONException
                // from the parse in the map step or from the parsing in onNext below lands here.
                // Either way the saved start cache time is reset to "0" before the error is
                // forwarded to the caller.
                if (e instanceof JSONException) {
                    clearStartCacheTime();
                }
                subscriber.onError(e);
            }

            @Override
            public void onNext(String res) {
                JSONObject jsonObject = JSON.parseObject(res);
                // state counts only when the field is Boolean true; a missing object, a missing
                // field or false skip the cache update but not the delivery to the subscriber.
                boolean state = jsonObject != null && Boolean.TRUE.equals(jsonObject.getBoolean("state"));
                JSONObject dataObject = jsonObject != null ? jsonObject.getJSONObject("data") : null;
                JSONObject commonObject = dataObject != null ? dataObject.getJSONObject("common") : null;
                if (state && commonObject != null) {
                    // A missing or null localdata counts as true, so only an explicit false saves
                    // the new cachetime; e.g. localdata false with cachetime "1700" stores "1700"
                    // for the next start request, while localdata true keeps the old value.
                    boolean localData = !Boolean.FALSE.equals(commonObject.getBoolean("localdata"));
                    String cacheTime = commonObject.getString("cachetime");
                    if (!localData) {
                        AppConfig.saveStartCacheTime(ctMediaCloudConfig.mContext, ctMediaCloudConfig.siteId, cacheTime);
                    }
                }
                // The same text is parsed a second time with key "common"; the unchecked cast to T
                // relies on ParseEntityFunc returning an instance of classEntity.
                ParseEntityFunc parseEntityFunc = new ParseEntityFunc("common", classEntity);
                subscriber.onNext((T) parseEntityFunc.call(res));
            }
        });
    }

    /**
     * Resets both saved cache times for the current siteId to "0", the same value the onError
     * handlers write after a JSONException.
     */
    public void clearCacheTimePrefs() {
        clearStartCacheTime();
        clearShareCacheTime();
    }

    private void clearStartCacheTime() {
        AppConfig.saveStartCacheTime(ctMediaCloudConfig.mContext, ctMediaCloudConfig.siteId, "0");
    }

    private void clearShareCacheTime() {
        AppConfig.saveShareCacheTime(ctMediaCloudConfig.mContext, ctMediaCloudConfig.siteId, "0");
    }

    /**
     * Location fields that StringUtils.isEmpty reports as empty are sent as "" rather than left
     * out, so every installation request carries all five location keys along with the device id.
     */
    public <T> OpenCmsClient appInstallation(String province, String city, String county,
                                             String longitude, String latitude,
                                             Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("modules", "installation:1");
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        params.put("province", StringUtils.isEmpty(province) ? "" : province);
        params.put("city", StringUtils.isEmpty(city) ? "" : city);
        params.put("county", StringUtils.isEmpty(county) ? "" : county);
        params.put("longitude", StringUtils.isEmpty(longitude) ? "" : longitude);
        params.put("latitude", StringUtils.isEmpty(latitude) ? "" : latitude);
        return getData("stat", "installation", params, classEntity,
                subscriber);
    }

    /**
     * Mirrors appStartData for the menu part: it sends the saved share cache time, stores
     * data.menu.cachetime only when state is true and data.menu.localdata is explicitly false, and
     * resets the share cache time to "0" on a JSONException. The same stored share time is what
     * appStartData sends as sharetime.
     */
    public <T> OpenCmsClient requestShareMenu(Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("modules", "menu:2");
        params.put("cachetime", AppConfig.getShareCachetime(ctMediaCloudConfig.mContext,
                ctMediaCloudConfig.siteId));
        return getData("share", "menu", params, String.class, new Subscriber<String>() {
            @Override
            public void onCompleted() {

                subscriber.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof JSONException) {
                    clearShareCacheTime();
                }
                subscriber.onError(e);
            }

            @Override
            public void onNext(String res) {
                JSONObject jsonObject = JSON.parseObject(res);
                boolean state = jsonObject != null && Boolean.TRUE.equals(jsonObject.getBoolean("state"));
                JSONObject dataObject = jsonObject != null ? jsonObject.getJSONObject("data") : null;
                JSONObject menuObject = dataObject != null ? dataObject.getJSONObject("menu") : null;
                if (state && menuObject != null) {
                    boolean localData = !Boolean.FALSE.equals(menuObject.getBoolean("localdata"));
                    String cacheTime = menuObject.getString("cachetime");
                    if (!localData) {
                        AppConfig.saveShareCacheTime(ctMediaCloudConfig.mContext, ctMediaCloudConfig.siteId, cacheTime);
                    }
                }
                ParseEntityFunc parseEntityFunc = new ParseEntityFunc("menu", classEntity);
                subscriber.onNext((T) parseEntityFunc.call(res));
            }
        });
    }

    /**
     * member_id is put only for a non-empty memberId, so a start without a member sends no member
     * key. The underscore form is used here, while most other methods send memberid.
     */
    public <T> OpenCmsClient requestAppStartTj(String memberId, String statType, Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        params.put("modules", "start:1");
        params.put("device_model", Build.MODEL);
        if (!TextUtils.isEmpty(memberId)) {
            params.put("member_id", memberId);
        }
        params.put("device_version", "Android" + Build.MODEL);
        params.put("system_version", Build.VERSION.RELEASE);
        params.put("app_version", AppUtil.getAppCodeName(ctMediaCloudConfig.mContext));
        params.put("stat_type", statType);
        return getData("stat", "start", params, classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 二维码配置
     */
    public <T> OpenCmsClient requestTwoWeiConfig(
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Carries only modules; getData adds the common and signed fields. Requests to controller
        // "app/twowei" differ by modules, by the flag value and by the key handed to the parser.
        Params params = new Params();
        params.put("modules", "config:1");
        return getData("app/twowei", "config", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 微博推荐列表
     */
    public <T> OpenCmsClient requestWeiBoRecommendList(
            Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // The flag value selects what the shared "app/twowei" controller returns; the parser reads
        // key "wb", matching the "wb:1" module.
        params.put("flag", "WbList");
        params.put("modules", "wb:1");
        return getData("app/twowei", "wb", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 微政务推荐列表
     */
    public <T> OpenCmsClient requestWeChatRecommendList(
            Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // Same controller as the weibo list, with flag "WxList" and parser key "wx".
        params.put("flag", "WxList");
        params.put("modules", "wx:1");
        return getData("app/twowei", "wx", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @param wechatId
     * @param page
     * @param pageSize
     * @return 微政务推荐列表内容
     */
    public <T> OpenCmsClient requestWeChatContentList(String wechatId,
                                                      int page, int pageSize,
                                                      Class<T> classEntity, Subscriber<T> subscriber) {
        // page and pageSize are sent as decimal text with no range check, so 0 or a negative
        // number is passed on as it is.
        Params params = new Params();
        params.put("wechatid", wechatId);
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        params.put("flag", "OfficialContent");
        params.put("modules", "wx:1");
        return getData("app/twowei", "wx", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @param weChatContentId
     * @return 微政务内容详情
     */
    public <T> OpenCmsClient requestWeChatDetail(int weChatContentId,
                                                 Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // The int id is sent as its decimal text, e.g. 25 becomes "25", together with flag
        // "ArticleContent" on the "wx" key.
        params.put("contentid", "" + weChatContentId);
        params.put("flag", "ArticleContent");
        params.put("modules", "wx:1");
        return getData("app/twowei", "wx", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @param weiboId
     * @param page
     * @param pageSize
     * @return 微博推荐列表内容
     */
    public <T> OpenCmsClient requestWeiBoContentList(String weiboId,
                                                     int page, int pageSize,
                                                     Class<T> classEntity, Subscriber<T> subscriber) {
        // Same paging fields as requestWeChatContentList, but with weiboid, flag "WbContent" and
        // the "wb" module and key.
        Params params = new Params();
        params.put("weiboid", weiboId);
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        params.put("flag", "WbContent");
        params.put("modules", "wb:1");
        return getData("app/twowei", "wb", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @param contentId
     * @return 获取视频播放地址
     */
    public <T> OpenCmsClient requestWeiBoVideoUrl(String contentId,
                                                  Class<T> classEntity, Subscriber<T> subscriber) {
        // Uses flag "wbNewVideo" under the "wb" key, so the video address is read through the same
        // parser key as the weibo lists.
        Params params = new Params();
        params.put("modules", "wb:1");
        params.put("flag", "wbNewVideo");
        params.put("contentid", contentId);
        return getData("app/twowei", "wb", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 融媒体号首页
     */
    public <T> OpenCmsClient requestOAHomePage(
            String memberId, int page, int pageSize,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // The "ctmedia" methods below put memberid as passed without an emptiness test; only the
        // keys guarded by explicit null checks are optional.
        Params params = new Params();
        params.put("modules", "common:1");
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        params.put("memberid", memberId);
        return getData("ctmedia", "common", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 融媒体号个人主页
     */
    public <T> OpenCmsClient requestOAPersonalPage(
            String memberId, int page, int pageSize, String accountId,
            String categoryId,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // categoryid is left out only when null; an empty string is still sent as an empty value.
        Params params = new Params();
        params.put("modules", "account:1");
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        params.put("accountid", accountId);
        params.put("memberid", memberId);
        if (categoryId != null) {
            params.put("categoryid", categoryId);
        }
        return getData("ctmedia", "account", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 融媒体号我的订阅页
     */
    public <T> OpenCmsClient requestOAMySubscribe(
            String memberId, int page, int pageSize,
            String keyword,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // keyword follows the same rule: null leaves it out, "" sends an empty keyword.
        Params params = new Params();
        params.put("modules", "mysubscribe:1");
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        params.put("memberid", memberId);
        if (keyword != null) {
            params.put("keyword", keyword);
        }
        return getData("ctmedia", "mysubscribe", params, classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 融媒体号棒读城市
     */
    public <T> OpenCmsClient requestOAAreaList(Class<T> classEntity,
                                               Subscriber<T> subscriber) {
        // Only modules is sent; the area list needs no member or paging fields.
        Params params = new Params();
        params.put("modules", "arealist:1");
        return getData("ctmedia", "arealist", params, classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 融媒体号订阅列表
     */
    public <T> OpenCmsClient requestOASubscribeList(String memberId,
                                                    int page, int pageSize,
                                                    String areaId,
                                                    String isRecommend,
                                                    String keyword,
                                                    Class<T> classEntity, Subscriber<T> subscriber) {
        // areaid and isrecommend are put unconditionally; only keyword is optional and left out
        // when null.
        Params params = new Params();
        params.put("modules", "subscribelist:1");
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        params.put("memberid", memberId);
        params.put("areaid", areaId);
        params.put("isrecommend", isRecommend);
        if (keyword != null) {
            params.put("keyword", keyword);
        }
        return getData("ctmedia", "subscribelist", params, classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 融媒体订阅
     */
    public <T> OpenCmsClient subscribeOA(String memberId, String accountId,
                                         Class<T> classEntity, Subscriber<T> subscriber) {
        // Same fields as unsubscribeOA; only the module and parser key differ.
        Params params = new Params();
        params.put("modules", "subscribe:1");
        params.put("memberid", memberId);
        params.put("accountid", accountId);
        return getData("ctmedia", "subscribe", params, classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 融媒体取消订阅
     */
    public <T> OpenCmsClient unsubscribeOA(String memberId, String accountId,
                                           Class<T> classEntity, Subscriber<T> subscriber) {
        // Pair of subscribeOA: same member and account fields with module "unsubscribe:1".
        Params params = new Params();
        params.put("modules", "unsubscribe:1");
        params.put("memberid", memberId);
        params.put("accountid", accountId);
        return getData("ctmedia", "unsubscribe", params, classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 融媒体点赞
     */
    public <T> OpenCmsClient praiseOA(String contentId,
                                      Class<T> classEntity, Subscriber<T> subscriber) {
        // Sends only the content id, no memberid, unlike shareOA.
        Params params = new Params();
        params.put("modules", "praise:1");
        params.put("contentid", contentId);
        return getData("ctmedia", "praise", params, classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 融媒体分享
     */
    public <T> OpenCmsClient shareOA(String memberId, String contentId,
                                     Class<T> classEntity, Subscriber<T> subscriber) {
        // Sends both member and content ids with module "share:1".
        Params params = new Params();
        params.put("modules", "share:1");
        params.put("memberid", memberId);
        params.put("contentid", contentId);
        return getData("ctmedia", "share", params, classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 融媒体内容详情
     */
    public <T> OpenCmsClient requestOAArticleDetail(String memberId, String contentId,
                                                    Class<T> classEntity, Subscriber<T> subscriber) {
        // Fetches one article by content id, with memberid alongside.
        Params params = new Params();
        params.put("modules", "detail:1");
        params.put("contentid", contentId);
        params.put("memberid", memberId);
        return getData("ctmedia", "detail", params, classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 融媒体互动问答列表
     */
    public <T> OpenCmsClient requestOAFaqList(
            String accountId, String memberId, String userId, int flag, int page, int pageSize,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // accountid, memberid and userid are each left out when null, so the same call can list by
        // account, by member or by user; flag, page and pagesize are always sent as text.
        Params params = new Params();
        params.put("modules", "faq:1");
        if (accountId != null) {
            params.put("accountid", accountId);
        }
        if (memberId != null) {
            params.put("memberid", memberId);
        }
        if (userId != null) {
            params.put("userid", userId);
        }
        params.put("flag", "" + flag);
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        return getData("ctmedia", "faq", params, classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 融媒体互动删除问题
     */
    public <T> OpenCmsClient deleteOAFaq(String memberId, String faqId,
                                         Class<T> classEntity, Subscriber<T> subscriber) {
        // Needs both member and question ids; nothing is optional here.
        Params params = new Params();
        params.put("modules", "faqdel:1");
        params.put("memberid", memberId);
        params.put("faqid", faqId);
        return getData("ctmedia", "faqdel", params, classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 融媒体互动问题详情
     */
    public <T> OpenCmsClient requestOAFaqDetail(String faqId,
                                                Class<T> classEntity, Subscriber<T> subscriber) {
        // Looks up one question by faqid alone.
        Params params = new Params();
        params.put("modules", "faqdetail:1");
        params.put("faqid", faqId);
        return getData("ctmedia", "faqdetail", params, classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 融媒体互动发布问题
     */
    public <T> OpenCmsClient postOAFaq(String memberId, String accountId, String question,
                                       String thumbs, String parentId,
                                       Class<T> classEntity, Subscriber<T> subscriber) {
        // thumbs and parentid are optional and left out when null. This goes through getData
        // rather than postData, so the question text is signed by createParams together with the
        // common fields in one map.
        Params params = new Params();
        params.put("modules", "faqpost:1");
        params.put("memberid", memberId);
        params.put("accountid", accountId);
        params.put("question", question);
        if (thumbs != null) {
            params.put("thumbs", thumbs);
        }
        if (parentId != null) {
            params.put("parentid", parentId);
        }
        return getData("ctmedia", "faqpost", params, classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 融媒体+号首页
     */
    public <T> OpenCmsClient requestPOAHomePage(
            String memberId, int page, int pageSize,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // The "govmedia" methods mirror the "ctmedia" ones above with the same modules and keys,
        // but several take accountId and faqId as int.
        Params params = new Params();
        params.put("modules", "common:1");
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        params.put("memberid", memberId);
        return getData("govmedia", "common", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 融媒体+号个人主页
     */
    public <T> OpenCmsClient requestPOAPersonalPage(
            String memberId, int page, int pageSize, int accountId,
            String categoryId,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // accountid is put as an int here rather than as text; the conversion is up to Params.put.
        Params params = new Params();
        params.put("modules", "account:1");
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        params.put("accountid", accountId);
        params.put("memberid", memberId);
        if (categoryId != null) {
            params.put("categoryid", categoryId);
        }
        return getData("govmedia", "account", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 融媒体+号我的订阅页
     */
    public <T> OpenCmsClient requestPOAMySubscribe(
            String memberId, int page, int pageSize,
            String keyword,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // keyword is left out when null, as in requestOAMySubscribe.
        Params params = new Params();
        params.put("modules", "mysubscribe:1");
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        params.put("memberid", memberId);
        if (keyword != null) {
            params.put("keyword", keyword);
        }
        return getData("govmedia", "mysubscribe", params, classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 融媒体+号棒读城市
     */
    public <T> OpenCmsClient requestPOAAreaList(Class<T> classEntity,
                                                Subscriber<T> subscriber) {
        // Only modules is sent, with controller "govmedia".
        Params params = new Params();
        params.put("modules", "arealist:1");
        return getData("govmedia", "arealist", params, classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 融媒体+号订阅列表
     */
    public <T> OpenCmsClient requestPOASubscribeList(String memberId, int page, int pageSize,
                                                     String areaId, String isRecommend,
                                                     String keyword,
                                                     Class<T> classEntity, Subscriber<T> subscriber) {
        // areaid and isrecommend are put unconditionally; keyword only when non-null.
        Params params = new Params();
        params.put("modules", "subscribelist:1");
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        params.put("memberid", memberId);
        params.put("areaid", areaId);
        params.put("isrecommend", isRecommend);
        if (keyword != null) {
            params.put("keyword", keyword);
        }
        return getData("govmedia", "subscribelist", params, classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 融媒体+号订阅
     */
    public <T> OpenCmsClient subscribePOA(String memberId, int accountId,
                                          Class<T> classEntity,
                                          Subscriber<T> subscriber) {
        // accountid goes in as an int, unlike the String form used by subscribeOA.
        Params params = new Params();
        params.put("modules", "subscribe:1");
        params.put("memberid", memberId);
        params.put("accountid", accountId);
        return getData("govmedia", "subscribe", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 融媒体+号取消订阅
     */
    public <T> OpenCmsClient unsubscribePOA(String memberId, int accountId,
                                            Class<T> classEntity,
                                            Subscriber<T> subscriber) {
        // Pair of subscribePOA with module "unsubscribe:1".
        Params params = new Params();
        params.put("modules", "unsubscribe:1");
        params.put("memberid", memberId);
        params.put("accountid", accountId);
        return getData("govmedia", "unsubscribe", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 融媒体+号点赞
     */
    public <T> OpenCmsClient praisePOA(String contentId,
                                       Class<T> classEntity,
                                       Subscriber<T> subscriber) {
        // Only the content id is sent.
        Params params = new Params();
        params.put("modules", "praise:1");
        params.put("contentid", contentId);
        return getData("govmedia", "praise", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 融媒体+号分享
     */
    public <T> OpenCmsClient sharePOA(String memberId, String contentId,
                                      Class<T> classEntity,
                                      Subscriber<T> subscriber) {
        // Member and content ids with module "share:1".
        Params params = new Params();
        params.put("modules", "share:1");
        params.put("memberid", memberId);
        params.put("contentid", contentId);
        return getData("govmedia", "share", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 融媒体+号内容详情
     */
    public <T> OpenCmsClient requestPOAArticleDetail(String memberId, String contentId,
                                                     Class<T> classEntity,
                                                     Subscriber<T> subscriber) {
        // Detail lookup by content id, with memberid alongside.
        Params params = new Params();
        params.put("modules", "detail:1");
        params.put("contentid", contentId);
        params.put("memberid", memberId);
        return getData("govmedia", "detail", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 融媒体+号互动问答列表
     */
    public <T> OpenCmsClient requestPOAFaqList(
            int accountId, String memberId, String userId, int flag, int page, int pageSize,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // An int cannot be null, so an accountId of 0 stands for no account here: 0 leaves
        // accountid out while e.g. 12 sends it. memberid and userid are still omitted on null.
        Params params = new Params();
        params.put("modules", "faq:1");
        if (accountId != 0) {
            params.put("accountid", accountId);
        }
        if (memberId != null) {
            params.put("memberid", memberId);
        }
        if (userId != null) {
            params.put("userid", userId);
        }
        params.put("flag", "" + flag);
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        return getData("govmedia", "faq", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 融媒体+号互删除问题
     */
    public <T> OpenCmsClient deletePOAFaq(String memberId, String faqId,
                                          Class<T> classEntity,
                                          Subscriber<T> subscriber) {
        // Member and question ids with module "faqdel:1".
        Params params = new Params();
        params.put("modules", "faqdel:1");
        params.put("memberid", memberId);
        params.put("faqid", faqId);
        return getData("govmedia", "faqdel", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 融媒体+号互动问题详情
     */
    public <T> OpenCmsClient requestPOAFaqDetail(int faqId,
                                                 Class<T> classEntity, Subscriber<T> subscriber) {
        // faqid is an int here, put without conversion to text.
        Params params = new Params();
        params.put("modules", "faqdetail:1");
        params.put("faqid", faqId);
        return getData("govmedia", "faqdetail", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 融媒体+号互动发布问题
     */
    public <T> OpenCmsClient postPOAFaq(String memberId, int accountId,
                                        String question,
                                        String thumbs,
                                        Class<T> classEntity,
                                        Subscriber<T> subscriber) {
        // Unlike postOAFaq there is no parentid, and thumbs is the only optional field.
        Params params = new Params();
        params.put("modules", "faqpost:1");
        params.put("memberid", memberId);
        params.put("accountid", accountId);
        params.put("question", question);
        if (thumbs != null) {
            params.put("thumbs", thumbs);
        }
        return getData("govmedia", "faqpost", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 邀请设置接口
     */
    public <T> OpenCmsClient requestInviteSetting(
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Only modules is sent for the invite settings.
        Params params = new Params();
        params.put("modules", "setting:1");
        return getData("app/invited", "setting", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 获取我的邀请码
     */
    public <T> OpenCmsClient myInvitedCode(
            String memberId,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Member id plus module "mycode:1" on controller "app/invited".
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("modules", "mycode:1");
        return getData("app/invited", "mycode", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 输入邀请码
     */
    public <T> OpenCmsClient invitedInCode(
            String code, String memberId, String memberName,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // The device id is sent along with the code and member fields, so each use of an invite
        // code is tied to both a member and a device.
        Params params = new Params();
        params.put("code", code);
        params.put("memberid", memberId);
        params.put("membername", memberName);
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        params.put("modules", "incode:1");
        return getData("app/invited", "incode", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 检测自己是否填过邀请码
     */
    public <T> OpenCmsClient invitedInCheck(
            String memberId,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Sends member and device ids with module "incheck:2".
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("modules", "incheck:2");
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        return getData("app/invited", "incheck", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 我的邀请列表
     */
    public <T> OpenCmsClient requestMyInviteList(
            String memberId, int page, int pageSize,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // page and pagesize are put as ints here, not as text as in most other list methods.
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("modules", "mylist:1");
        return getData("app/invited", "mylist", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 直播信息
     */
    public <T> OpenCmsClient requestLiveVideoDetail(
            String contentId, String shareSiteId,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // sharesiteid is put only when non-empty; the live methods below repeat this test.
        Params params = new Params();
        if (!StringUtils.isEmpty(shareSiteId)) {
            params.put("sharesiteid", shareSiteId);
        }
        params.put("modules", "common:3");
        params.put("contentid", contentId);
        return getData("live", "common", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 直播信息
     */
    public <T> OpenCmsClient requestLiveContent(
            int liveId, int lastId, int backward,
            String shareSiteId,
            boolean isLive,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // isLive picks both the module and the parser key: true sends "comment:2" and reads
        // "comment", false sends "post:3" and reads "post". lastid and backward are sent as text,
        // e.g. 0 becomes "0".
        Params params = new Params();
        if (!StringUtils.isEmpty(shareSiteId)) {
            params.put("sharesiteid", shareSiteId);
        }
        if (isLive) {
            params.put("modules", "comment:2");
        } else {
            params.put("modules", "post:3");
        }
        params.put("liveid", "" + liveId);
        params.put("lastid", "" + lastId);
        params.put("backward", "" + backward);
        return getData(
                "live", isLive ? "comment" : "post", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 直播间内容
     */
    public <T> OpenCmsClient requestLiveRoomContent(
            int liveId, int lastId, int backward,
            String shareSiteId,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Fixes isLive to false, so the module is "post:3" and the key "post".
        return requestLiveContent(
                liveId, lastId, backward, shareSiteId, false, classEntity,
                subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 直播互动
     */
    public <T> OpenCmsClient requestLiveChatContent(
            int liveId, int lastId, int backward,
            String shareSiteId,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Fixes isLive to true, so the module is "comment:2" and the key "comment".
        return requestLiveContent(
                liveId, lastId, backward, shareSiteId, true, classEntity,
                subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 直播间相关推荐
     */
    public <T> OpenCmsClient requestLiveRelatedContent(
            int liveId, String shareSiteId,
            int page,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // page is sent only when above 0, so 0 or -1 leave paging to the server's default.
        Params params = new Params();
        if (!StringUtils.isEmpty(shareSiteId)) {
            params.put("sharesiteid", shareSiteId);
        }
        params.put("modules", "related:1");
        params.put("liveid", "" + liveId);
        if (page > 0) {
            params.put("page", "" + page);
        }
        return getData("live", "related", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 发布直播评论
     */
    public <T> OpenCmsClient liveCommentPublish(
            String shareSiteId,
            int liveId, String memberId,
            String comment,
            String replyType, int replyId,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // rtype is left out when replyType is null and rid when replyId is -1, so a plain comment
        // passes null and -1; any other replyId, including 0, is sent as text.
        Params params = new Params();
        if (!StringUtils.isEmpty(shareSiteId)) {
            params.put("sharesiteid", shareSiteId);
        }
        params.put("modules", "publish:2");
        params.put("liveid", "" + liveId);
        params.put("memberid", memberId);
        params.put("content", comment);
        if (replyType != null) {
            params.put("rtype", replyType);
        }
        if (replyId != -1) {
            params.put("rid", "" + replyId);
        }
        return getData("live", "publish", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 直播数字点赞
     */
    public <T> OpenCmsClient liveDigg(
            String shareSiteId,
            String contentId,
            int liveId, String memberId, String id, boolean isContent,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // isContent chooses both the id key and the module: true sends the id as postid with
        // "digg:3", false sends it as commentid with "digg:4". The parser key stays "digg" in both
        // cases.
        Params params = new Params();
        if (!StringUtils.isEmpty(shareSiteId)) {
            params.put("sharesiteid", shareSiteId);
        }
        params.put("contentid", contentId);
        params.put("liveid", "" + liveId);
        params.put("memberid", memberId);
        if (isContent) {
            params.put("postid", id);
            params.put("modules", "digg:3");
        } else {
            params.put("commentid", id);
            params.put("modules", "digg:4");
        }
        return getData("live", "digg", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 直播间分享
     */
    public <T> OpenCmsClient liveShare(
            String contentId, String postId, String shareSiteId,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // contentid and postid are put unconditionally; sharesiteid only when non-empty.
        Params params = new Params();
        params.put("contentid", contentId);
        params.put("postid", postId);
        if (!StringUtils.isEmpty(shareSiteId)) {
            params.put("sharesiteid", shareSiteId);
        }
        params.put("modules", "share:3");
        return getData("live", "share", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 铅笔盒首页
     */
    public <T> OpenCmsClient requestIntegarlMall(
            String user_id,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // The user id is sent under bind_id, and only when non-null; the other mall methods below
        // put bind_id unconditionally.
        Params params = new Params();
        params.put("modules", "index:1");
        if (user_id != null) {
            params.put("bind_id", user_id);
        }
        return getData("app/mall", "index", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 铅笔盒商品详情
     */
    public <T> OpenCmsClient requestIntegarlGoodsDetail(
            String goods_id,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Goods detail by goods_id only, on controller "app/mall".
        Params params = new Params();
        params.put("modules", "detail:1");
        params.put("goods_id", goods_id);
        return getData("app/mall", "detail", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 判断是否能兑换商品
     */
    public <T> OpenCmsClient integarlGoodsCanExchange(
            String user_id, String goods_id,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // The user id is sent as bind_id together with goods_id.
        Params params = new Params();
        params.put("modules", "checkgoods:1");
        params.put("goods_id", goods_id);
        params.put("bind_id", user_id);
        return getData("app/mall", "checkgoods", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 铅笔盒商品兑换记录
     */
    public <T> OpenCmsClient requestIntegarlExchangeRecord(
            String user_id,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Exchange records are looked up by bind_id alone.
        Params params = new Params();
        params.put("modules", "record:1");
        params.put("bind_id", user_id);
        return getData("app/mall", "record", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 铅笔盒每日签到
     */
    public <T> OpenCmsClient requestIntegarlMallSign(
            String user_id,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Daily sign-in, keyed by bind_id.
        Params params = new Params();
        params.put("modules", "sign:1");
        params.put("bind_id", user_id);
        return getData("app/mall", "sign", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 铅笔盒积分规则
     */
    public <T> OpenCmsClient requestIntegarlRules(
            String user_id,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Rules request, also carrying bind_id.
        Params params = new Params();
        params.put("modules", "integral:1");
        params.put("bind_id", user_id);
        return getData("app/mall", "integral", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 铅笔盒广告
     */
    public <T> OpenCmsClient requestIntegarlAdvDetail(
            String flash_id,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // flash_id is the only field besides modules.
        Params params = new Params();
        params.put("modules", "advdetail:1");
        params.put("flash_id", flash_id);
        return getData("app/mall", "advdetail", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 兑换铅笔盒商品
     */
    public <T> OpenCmsClient requestGetIntegarlGood(
            String user_id, String goods_id,
            String name,
            String phone,
            String address,
            int is_limit,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // name, phone and address are put as given, and is_limit is sent as text under islimit,
        // e.g. 1 becomes "1".
        Params params = new Params();
        params.put("modules", "addorder:1");
        params.put("bind_id", user_id);
        params.put("goods_id", goods_id);
        params.put("name", name);
        params.put("phone", phone);
        params.put("address", address);
        params.put("islimit", "" + is_limit);
        return getData("app/mall", "addorder", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 添加会员积分
     */
    public <T> OpenCmsClient memberEarnIntegral(
            String type,
            String memberId,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // memberId is sent twice, as memberid and memberId, and contentId joins it with the
        // current millisecond time, e.g. "42_1700000000000", so two calls made in different
        // milliseconds carry different contentId values. createParams later puts siteid again with
        // the same value.
        Params params = new Params();
        params.put("modules", "common:1");
        params.put("siteid", ctMediaCloudConfig.siteId);
        params.put("creditType", type);
        params.put("memberid", memberId);
        params.put("memberId", memberId);
        params.put("contentId", memberId + "_" + System.currentTimeMillis());
        return getData("credit", "common", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 获取会员积分
     */
    public <T> OpenCmsClient requestMemberIntegral(
            String memberId,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Uses only the camel-case memberId key, with module "detail:1" on controller "credit".
        Params params = new Params();
        params.put("modules", "detail:1");
        params.put("memberId", memberId);
        return getData("credit", "detail", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 是否需要验证码
     */
    public <T> OpenCmsClient needCaptcha(
            String mobile,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Mobile and device id with module "needcaptcha:1".
        Params params = new Params();
        params.put("mobile", mobile);
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        params.put("modules", "needcaptcha:1");
        return getData("member", "needcaptcha", params,
                classEntity, subscriber);
    }

    /**
     * @param subscriber
     * @return 验证图形验证码
     */
    public OpenCmsClient confirmPictureVerificationCode(String mobile, String code,
                                                        Subscriber subscriber) {
        // Asks the parser for String.class, so the raw Subscriber receives the result as a String.
        Params params = new Params();
        params.put("modules", "checkcaptcha:1");
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        params.put("mobile", mobile);
        params.put("captcha", code);
        return getData("member", "checkcaptcha", params,
                String.class, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 获取验证码
     */
    public <T> OpenCmsClient requestMemberCaptcha(String mobile,
                                                  String picCode,
                                                  Class<T> classEntity, Subscriber<T> subscriber) {
        // captcha is put only when picCode is non-empty, so a call without a picture code omits
        // the key.
        Params params = new Params();
        params.put("mobile", mobile);
        if (!TextUtils.isEmpty(picCode)) {
            params.put("captcha", picCode);
        }
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        params.put("modules", "captcha:2");
        return getData("member", "captcha", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 验证手机号
     */
    public <T> OpenCmsClient requestMemberCaptcha2(String mobile, String picCode,
                                                   Class<T> classEntity, Subscriber<T> subscriber) {
        // Same fields and optional captcha as requestMemberCaptcha, with module "verifymobile:1".
        Params params = new Params();
        params.put("mobile", mobile);
        if (!TextUtils.isEmpty(picCode)) {
            params.put("captcha", picCode);
        }
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        params.put("modules", "verifymobile:1");
        return getData("member", "verifymobile", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 验证码验证
     */
    public <T> OpenCmsClient verifyCode(String account,
                                        String code,
                                        Class<T> classEntity, Subscriber<T> subscriber) {
        // Puts no device id itself; createParams still adds device_id because getData signs with
        // the device fields.
        Params params = new Params();
        params.put("account", account);
        params.put("code", code);
        params.put("modules", "checkphone:1");
        return getData("member", "checkphone", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 注销账号
     */
    public <T> OpenCmsClient requestCancelAccount(String memberId,
                                                  Class<T> classEntity, Subscriber<T> subscriber) {
        // member_id uses the underscore form here.
        Params params = new Params();
        params.put("member_id", memberId);
        params.put("modules", "destroy:1");
        return getData("member", "resetpw", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 发送忘记密码验证码
     */
    public <T> OpenCmsClient requestMemberResetpw(String account,
                                                  Class<T> classEntity, Subscriber<T> subscriber) {
        // account and device id with module "resetpw:1".
        Params params = new Params();
        params.put("account", account);
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        params.put("modules", "resetpw:1");
        return getData("member", "resetpw", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 重试短信验证码
     */
    public <T> OpenCmsClient memberResendSms(String mobile, String picCode,
                                             Class<T> classEntity, Subscriber<T> subscriber) {
        // captcha is optional as in requestMemberCaptcha; module "resendsms:2".
        Params params = new Params();
        params.put("mobile", mobile);
        if (!TextUtils.isEmpty(picCode)) {
            params.put("captcha", picCode);
        }
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        params.put("modules", "resendsms:2");
        return getData("member", "resendsms", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 验证短信验证码
     */
    public <T> OpenCmsClient memberValidSms(String mobile, String code,
                                            Class<T> classEntity, Subscriber<T> subscriber) {
        // Mobile, code and device id with module "validsms:1".
        Params params = new Params();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("modules", "validsms:1");
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        return getData("member", "validsms", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 注册
     */
    public <T> OpenCmsClient memberRegist(String mobile, String password, String code,
                                          Class<T> classEntity, Subscriber<T> subscriber) {
        // Goes through postData, so mobile, password and code travel in the separate map while
        // module "regist:1" and the signature sit in the query; the sign still covers the
        // password, because getRequestParams signs over both maps together.
        Params params = new Params();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("code", code);
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        return postData("member", "regist", "regist:1", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 一键登录
     */
    public <T> OpenCmsClient memberQuicklogin(
            Class<T> classEntity, Subscriber<T> subscriber) {
        // The device id is the only identifying field.
        Params params = new Params();
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        params.put("modules", "quicklogin:1");
        return getData("member", "quicklogin", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 登录
     */
    public <T> OpenCmsClient memberLogin(String account, String password,
                                         Class<T> classEntity, Subscriber<T> subscriber) {
        // Credentials go through postData in the same way as memberRegist.
        Params params = new Params();
        params.put("account", account);
        params.put("password", password);
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        return postData("member", "cloudlogin", "cloudlogin:1", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 第三方登录
     */
    public <T> OpenCmsClient socialLogin(String type,
                                         String name,
                                         String openId,
                                         String accessToken,
                                         String gender,
                                         String icon,
                                         String address,
                                         String refreshToken,
                                         String expires_in,
                                         Class<T> classEntity, Subscriber<T> subscriber) {
        // refresh_token is the only field replaced by "" when null; all other fields are put as
        // passed.
        Params params = new Params();
        params.put("platform", type);
        params.put("nickname", name);
        params.put("openid", openId);
        params.put("access_token", accessToken);
        params.put("gender", gender);
        params.put("figureurl", icon);
        params.put("address", address);
        params.put("refresh_token", refreshToken == null ? "" : refreshToken);
        params.put("expires_in", expires_in);
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        return postData("member", "sociallogin", "sociallogin:1", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 找回密码
     */
    public <T> OpenCmsClient memberNewpw(String mobile, String password, String code,
                                         Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();

        params.put("mobile", mobile);
        params.put("password", password);
        params.put("code", code);
        // check is the MD5 of the concatenated MD5 strings of code, mobile, password and the
        // literal "cloud", in that order; changing the order or any piece yields a different check
        // value.
        params.put("check", MD5.md5(
                MD5.md5(code) + MD5.md5(mobile) +

                        MD5.md5(password) +
                        MD5.md5("cloud")));
        return postData("member", "newpw", "newpw:2", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 绑定登录
     */
    public <T> OpenCmsClient bindLogin(String type,
                                       String openId,
                                       String account,
                                       String password,
                                       Class<T> classEntity, Subscriber<T> subscriber) {
        // Platform, openid, account, password and device id go through postData with module
        // "bindlogin:1".
        Params params = new Params();
        params.put("platform", type);
        params.put("openid", openId);
        params.put("account", account);
        params.put("password", password);
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        return postData("member", "bindlogin", "bindlogin:1", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 快捷绑定
     */
    public <T> OpenCmsClient bindQuick(String type,
                                       String openId,
                                       String memberId,
                                       Class<T> classEntity, Subscriber<T> subscriber) {
        // Links an openid to an existing memberid through postData.
        Params params = new Params();
        params.put("platform", type);
        params.put("openid", openId);
        params.put("memberid", memberId);
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        return postData("member", "bindquick", "bindquick:1", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 注册成功后的登录
     */
    public <T> OpenCmsClient bindRegist(String type,
                                        String openId,
                                        String mobile,
                                        String password,
                                        String code,
                                        Class<T> classEntity, Subscriber<T> subscriber) {
        // Same fields as memberRegist plus platform and openid, sent through postData.
        Params params = new Params();
        params.put("platform", type);
        params.put("openid", openId);
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("code", code);
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        return postData("member", "bindregist", "bindregist:1", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 退出接口
     */
    public <T> OpenCmsClient loginOut(String memberId,
                                      Class<T> classEntity, Subscriber<T> subscriber) {
        // Member and device ids with module "loginout:1".
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        params.put("modules", "loginout:1");
        return getData("member", "loginout", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 获取账户信息接口
     */
    public <T> OpenCmsClient getMember(String memberId,
                                       Class<T> classEntity, Subscriber<T> subscriber) {
        // Member id with module "getmember:2".
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("modules", "getmember:2");
        return getData("member", "getmember", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 获取隐私协议是否同意
     */
    public <T> OpenCmsClient getIsAgreePrivacy(
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Sends no member id; the device id is the only identity in this request.
        Params params = new Params();
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        params.put("modules", "agreement:1");
        return getData("member", "agreement", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 注销账户须知接口
     */
    public <T> OpenCmsClient getCancelNotice(
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Only modules is sent.
        Params params = new Params();
        params.put("modules", "destroynotice:1");
        return getData("member", "destroynotice", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 同意隐私协议
     */
    public <T> OpenCmsClient agreeAgreePrivacy(
            String agreementVersion,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Shares parser key "agreement" with getIsAgreePrivacy but sends module "agreeagreement:1"
        // together with the agreement version.
        Params params = new Params();
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        params.put("agreement_version", agreementVersion);
        params.put("modules", "agreeagreement:1");
        return getData("member", "agreement", params,
                classEntity, subscriber);
    }

    /**
     * @param subscriber
     * @return 实名制认证
     */
    public OpenCmsClient addRealNameAndIdentityNum(
            String memberId, String realName, String idCardNumber,
            Subscriber subscriber) {
        // The raw Subscriber receives the result parsed as String.
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("modules", "certappend:1");
        params.put("truename", realName);
        params.put("id_card_number", idCardNumber);
        return getData("member", "certappend", params,
                String.class, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 绑定邮箱
     */
    public <T> OpenCmsClient bindEmail(String memberId,
                                       String account,
                                       Class<T> classEntity, Subscriber<T> subscriber) {
        // No device id is put here; postData's getRequestParams adds it to the query.
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("account", account);
        return postData("member", "bindemail", "bindemail:1", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 绑定手机
     */
    public <T> OpenCmsClient bindMobile(String memberId,
                                        String account,
                                        String code,
                                        Class<T> classEntity, Subscriber<T> subscriber) {
        // Member, account, code and device id go through postData with module "bindmobile:1".
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("account", account);
        params.put("code", code);
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        return postData("member", "bindmobile", "bindmobile:1", params,
                classEntity, subscriber);
    }

    /**
     * @param subscriber
     * @return 发送绑定验证码
     */
    public <T> OpenCmsClient bindSms(String memberId, String account,
                                     String picCode,
                                     Class<T> clazz, Subscriber<T> subscriber) {
        // captcha is put only for a non-empty picCode, as in requestMemberCaptcha, and the request
        // is posted with module "bindsms:2".
        Params params = new Params();
        params.put("memberid", memberId);
        if (!TextUtils.isEmpty(picCode)) {
            params.put("captcha", picCode);
        }
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        params.put("account", account);
        return postData("member", "bindsms", "bindsms:2", params,
                clazz, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 修改账号信息
     */
    public <T> OpenCmsClient editAccount(
            String memberId, String key, String value,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // key and value are sent under the field names "key" and "value" through postData.
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("key", key);
        params.put("value", value);
        return postData("member", "editbasic", "editbasic:1",
                params, classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 修改账号密码
     */
    public <T> OpenCmsClient editPassword(
            String memberId, String orgPass, String newPass,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Old and new passwords go in the postData map, under orgpass and newpass.
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("orgpass", orgPass);
        params.put("newpass", newPass);
        return postData("member", "editpw", "editpw:1",
                params, classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 上传账号头像
     */
    public <T> OpenCmsClient uploadAccountThumb(
            String memberId, String filePath,
            Class<T> classEntity, UploadSubscriber<T> subscriber) {
        // The file body is wrapped in ProgressRequestBody together with the subscriber, and the
        // same subscriber receives the parsed result below, so one UploadSubscriber object is
        // given to both.
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/otcet-stream"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("thumb", file.getName(),
                new ProgressRequestBody(requestBody, subscriber));

        // Builds and signs its own params instead of using createParams: every field up to
        // memberid is signed, then sign and time are added unsigned, the same order createParams
        // follows.
        Params params = new Params();
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        params.put("siteid", ctMediaCloudConfig.siteId);
        params.put("clientid", "1");
        params.put("ip", NetworkUtil.getLocalIP());
        params.put("system_name", AppUtil.getAppCodeName(ctMediaCloudConfig.mContext));
        params.put("type", "android");
        params.put("modules", "editthumb:1");
        params.put("memberid", memberId);

        // The same millisecond value is used for the signature and for the time field; reading
        // currentTimeMillis twice could make the two differ.
        long time = System.currentTimeMillis();
        String sign = SignUtil.getSignStr(params.getUrlParams(), ctMediaCloudConfig.secretSign,

                ("" + time));
        params.put("sign", sign);
        params.put("time", "" + time);

        // Uploads to controller "member" with the params as the query map and the single "thumb"
        // part; the parser key "editthumb" matches the module.
        return new OpenCmsClient(mApiService.uploadFile("member",
                params.getUrlParams(),
                body).compose(schedulersTransformer()).compose(parseEntityFunc("editthumb", classEntity))
                .subscribe(subscriber));
    }

    /**
     * @param subscriber
     * @return 上传实名认证图片
     */
    public OpenCmsClient uploadIDCardPhoto(
            String memberId, String frontPath, String reversePath,
            String handPath,
            UploadSubscriber subscriber) {
        // Each of the three images is added only when its path is non-empty, as parts zm, fm and
        // sc. OkHttp's MultipartBody.Builder.build() throws IllegalStateException when no part was
        // added, so at least one path must be non-empty.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        if (!StringUtils.isEmpty(frontPath)) {
            File file = new File(frontPath);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/otcet-stream"), file);
            builder.addFormDataPart("zm", file.getName(), requestBody);
        }

        if (!StringUtils.isEmpty(reversePath)) {
            File file = new File(reversePath);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/otcet-stream"), file);
            builder.addFormDataPart("fm", file.getName(), requestBody);
        }
        if (!StringUtils.isEmpty(handPath)) {
            File file = new File(handPath);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/otcet-stream"), file);
            builder.addFormDataPart("sc", file.getName(), requestBody);
        }

        // Same signed parameter set as uploadAccountThumb, with module "certappend:1".
        Params params = new Params();
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        params.put("siteid", ctMediaCloudConfig.siteId);
        params.put("clientid", "1");
        params.put("ip", NetworkUtil.getLocalIP());
        params.put("system_name", AppUtil.getAppCodeName(ctMediaCloudConfig.mContext));
        params.put("type", "android");
        params.put("modules", "certappend:1");
        params.put("memberid", memberId);

        long time = System.currentTimeMillis();
        String sign = SignUtil.getSignStr(params.getUrlParams(), ctMediaCloudConfig.secretSign,

                ("" + time));
        params.put("sign", sign);
        params.put("time", "" + time);

        // The list of parts from the built body is passed on; these parts are not wrapped in
        // ProgressRequestBody, and the result is always parsed as String.
        return new OpenCmsClient(mApiService.uploadFile("member",
                params.getUrlParams(),
                builder.build().parts()).compose(schedulersTransformer()).compose(parseEntityFunc("certappend", String.class))
                .subscribe(subscriber));
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 首页和列表请求
     */
    public <T> OpenCmsClient requestNewsListData(
            String menuId, int page, int pageSize,
            String listSiteId, String sliderId, String contentId, String memberId,
            String areas,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // page and pageSize of -1 mean leave out, while any other value, 0 included, is sent. The
        // string filters are added only when non-empty; slide is always "0" and thumbrate comes
        // from the device image scale.
        Params params = new Params();
        params.put("menuid", menuId);
        params.put("modules", "common:2");
        params.put("slide", "0");
        params.put("thumbrate", "" + DeviceUtils.getImageShowScale(ctMediaCloudConfig.mContext));
        if (page != -1) {
            params.put("page", "" + page);
        }
        if (pageSize != -1) {
            params.put("pagesize", "" + pageSize);
        }
        if (!StringUtils.isEmpty(listSiteId)) {
            params.put("listsiteid", listSiteId);
        }
        if (!StringUtils.isEmpty(sliderId)) {
            params.put("sliderid", sliderId);
        }
        if (!StringUtils.isEmpty(contentId)) {
            params.put("contentid", contentId);
        }
        if (!StringUtils.isEmpty(memberId)) {
            params.put("memberid", memberId);
        }
        if (!TextUtils.isEmpty(areas)) {
            params.put("areas", areas);
        }
        return getData("menudata", "common", params, classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 专题数据
     */
    public <T> OpenCmsClient requestSpecialListData(
            String contentId, String sharesiteid,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // sharesiteid only when non-empty; thumbrate as in the news list.
        Params params = new Params();
        if (!StringUtils.isEmpty(sharesiteid)) {
            params.put("sharesiteid", sharesiteid);
        }
        params.put("contentid", contentId);
        params.put("modules", "newcom:1");
        params.put("thumbrate", "" + DeviceUtils.getImageShowScale(ctMediaCloudConfig.mContext));
        return getData("special", "newcom", params, classEntity, subscriber);
    }

    /**
     * 当前地城列表数据（按经纬度）
     *
     * @param menuId
     * @param page
     * @param pageSize
     * @param listSiteId
     * @param sliderId
     * @param contentId
     * @param lng
     * @param lat
     * @param classEntity
     * @param subscriber  回调
     * @param <T>
     * @return
     */
    public <T> OpenCmsClient requestNewsLocalListData(
            String menuId, int page, int pageSize,
            String listSiteId, String sliderId, String contentId, String lng, String lat,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Passes null areaName, so the full overload sends lng and lat.
        return requestNewsLocalListData(menuId, page, pageSize,
                listSiteId, sliderId, contentId, lng, lat, null, classEntity, subscriber);
    }

    /**
     * 当前地城列表数据（按地区名）
     *
     * @param menuId
     * @param page
     * @param pageSize
     * @param listSiteId
     * @param sliderId
     * @param contentId
     * @param areaName
     * @param classEntity
     * @param subscriber  回调
     * @param <T>
     * @return
     */
    public <T> OpenCmsClient requestNewsLocalListData(
            String menuId, int page, int pageSize,
            String listSiteId, String sliderId, String contentId, String areaName,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Passes null lng and lat, so the full overload sends areaname when areaName is non-empty.
        return requestNewsLocalListData(menuId, page, pageSize,
                listSiteId, sliderId, contentId, null, null, areaName,
                classEntity, subscriber);
    }

    public <T> OpenCmsClient requestNewsLocalListData(
            String menuId, int page, int pageSize,
            String listSiteId, String sliderId, String contentId, String lng, String lat,
            String areaName,
            Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("menuid", menuId);
        params.put("modules", "lbs:1");
        // A non-empty areaName wins: lng and lat are then left out even when given. Otherwise lng
        // and lat are put as passed, whatever their value.
        if (!TextUtils.isEmpty(areaName)) {
            params.put("areaname", areaName);
        } else {
            params.put("lng", lng);
            params.put("lat", lat);
        }
        // -1 leaves page or pagesize out, the same convention as requestNewsListData.
        if (page != -1) {
            params.put("page", "" + page);
        }
        if (pageSize != -1) {
            params.put("pagesize", "" + pageSize);
        }
        if (!StringUtils.isEmpty(listSiteId)) {
            params.put("listsiteid", listSiteId);
        }
        if (!StringUtils.isEmpty(sliderId)) {
            params.put("sliderid", sliderId);
        }
        if (!StringUtils.isEmpty(contentId)) {
            params.put("contentid", contentId);
        }
        params.put("thumbrate", "" + DeviceUtils.getImageShowScale(ctMediaCloudConfig.mContext));
        // Goes to controller "share" with key "lbs", not to "menudata" as the general news list
        // does.
        return getData("share", "lbs", params, classEntity, subscriber);
    }

    /**
     * 获取当前城市
     *
     * @param lng
     * @param lat
     * @param classEntity
     * @param subscriber  回调
     * @param <T>
     * @return
     */
    public <T> OpenCmsClient requestLocalCityList(
            String lng, String lat, Class<T> classEntity, Subscriber<T> subscriber) {
        // Coordinates with module "arealist:1" on controller "share".
        Params params = new Params();
        params.put("modules", "arealist:1");
        params.put("lng", lng);
        params.put("lat", lat);
        return getData("share", "arealist", params,
                classEntity, subscriber);
    }

    /**
     * 城市列表
     *
     * @param classEntity
     * @param subscriber  回调
     * @param <T>
     * @return
     */
    public <T> OpenCmsClient requestCityList(
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Only modules, on controller "weathercity".
        Params params = new Params();
        params.put("modules", "common:1");
        return getData("weathercity", "common", params,
                classEntity, subscriber);
    }

    /**
     * 棒读列表
     *
     * @param menuId
     * @param classEntity
     * @param subscriber  回调
     * @param <T>
     * @return
     */
    public <T> OpenCmsClient requestReadmeList(
            int menuId,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // menuId is an int here and is sent as text.
        Params params = new Params();
        params.put("modules", "common:2");
        params.put("menuid", "" + menuId);
        return getData("menudata", "common", params,
                classEntity, subscriber);
    }

    /**
     * 棒读内容列表
     *
     * @param menuId
     * @param contentId
     * @param page
     * @param classEntity
     * @param subscriber  回调
     * @param <T>
     * @return
     */
    public <T> OpenCmsClient requestReadmeContentList(
            String menuId, String contentId, int page,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // contentId goes under content_id with an underscore, and page as text.
        Params params = new Params();
        params.put("modules", "contentlist:1");
        params.put("menuid", menuId);
        params.put("content_id", contentId);
        params.put("page", "" + page);
        return getData("menudata", "contentlist", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 获取天气信息
     */
    public <T> OpenCmsClient requestWeather(
            String weatherId,
            String areaName,
            Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("modules", "common:1");
        // An empty areaName sends weatherid, with a null weatherId turned into ""; a non-empty
        // areaName sends location instead.
        if (StringUtils.isEmpty(areaName)) {
            params.put("weatherid", weatherId == null ? "" : weatherId);
        } else {
            params.put("location", areaName == null ? "" : areaName);
        }
        return getData("weather", "common", params,
                classEntity, subscriber);
    }

    private <T> OpenCmsClient requestDetailCdnData(String controller, String contentId,
                                                   String sharesiteid, String areas,
                                                   Class<T> classEntity, Subscriber<T> subscriber) {
        // Shared by the article, audio, link and video detail methods, which differ only in
        // controller. It goes through getCdnData, so with a cdn set that differs from baseUrl the
        // request carries no device fields and no signature.
        Params params = new Params();
        if (!StringUtils.isEmpty(sharesiteid)) {
            params.put("sharesiteid", sharesiteid);
        }
        params.put("contentid", contentId);
        params.put("modules", "common:2");
        if (!TextUtils.isEmpty(areas)) {
            params.put("areas", areas);
        }
        return getCdnData(controller, "common", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 文章内容
     */
    public <T> OpenCmsClient requestArticleContentData(
            String contentId, String sharesiteid, String areas,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Detail on controller "article" through the CDN helper.
        return requestDetailCdnData("article", contentId, sharesiteid, areas,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 音频内容
     */
    public <T> OpenCmsClient requestAudioContentData(
            String contentId, String sharesiteid, String areas,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Detail on controller "audio" through the CDN helper.
        return requestDetailCdnData("audio", contentId, sharesiteid, areas,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 链接内容
     */
    public <T> OpenCmsClient requestLinkContentData(
            String contentId, String sharesiteid, String areas,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Detail on controller "link" through the CDN helper.
        return requestDetailCdnData("link", contentId, sharesiteid, areas,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 视频内容
     */
    public <T> OpenCmsClient requestVideoContentData(
            String contentId, String sharesiteid, String areas,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Detail on controller "video" through the CDN helper.
        return requestDetailCdnData("video", contentId, sharesiteid, areas,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 专题内容
     */
    public <T> OpenCmsClient requestSpecialContentData(
            String contentId, String sharesiteid, String memberId,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Also on the CDN path, but with module "common:1"; sharesiteid and memberid are each
        // added only when non-empty.
        Params params = new Params();
        if (!StringUtils.isEmpty(sharesiteid)) {
            params.put("sharesiteid", sharesiteid);
        }
        if (!StringUtils.isEmpty(memberId)) {
            params.put("memberid", memberId);
        }
        params.put("contentid", contentId);
        params.put("modules", "common:1");
        return getCdnData("special", "common", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 图集内容
     */
    public <T> OpenCmsClient requestGalleryData(
            String contentId, String sharesiteid, Class<T> classEntity,
            Subscriber<T> subscriber) {
        // Same CDN path as the special content, with controller "gallery" and no memberid.
        Params params = new Params();
        if (!StringUtils.isEmpty(sharesiteid)) {
            params.put("sharesiteid", sharesiteid);
        }
        params.put("contentid", contentId);
        params.put("modules", "common:1");
        return getCdnData("gallery", "common", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return cdn请求
     */
    private <T> OpenCmsClient getCdnData(String controller, String key, Params params, Class<T> classEntity, Subscriber<T> subscriber) {
        // The true flag selects the cdn URL when one is set; createParams then leaves out the
        // device fields and the signature when cdn differs from baseUrl.
        return getUrlData(controller, key, params, true, classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 要闻
     */
    public <T> OpenCmsClient requestImportantNews(
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Default call: page -1 (left out) and page size 100.
        return requestImportantNews(-1, 100, classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 要闻
     */
    public <T> OpenCmsClient requestImportantNews(
            int page,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Page size -1 here, so only page is sent, and only when above 0.
        return requestImportantNews(page, -1, classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 要闻
     */
    private <T> OpenCmsClient requestImportantNews(
            int page, int pageSize,
            Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // Only values above 0 are sent, so -1 and 0 both leave the key out; e.g. (-1, 100) sends
        // pagesize 100 only, and (3, -1) sends page 3 only.
        if (page > 0) {
            params.put("page", page);
        }
        if (pageSize > 0) {
            params.put("pagesize", pageSize);
        }
        params.put("modules", "common:3");
        return getData("pushlog", "common", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 要闻更新数量
     */
    public <T> OpenCmsClient requestImportNewsUpdateCount(
            long start_date,
            Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // return_no_view_count is put as a boolean and start_date as a long; converting them to
        // text is left to Params.put.
        params.put("modules", "common:2");
        params.put("return_no_view_count", true);
        params.put("start_date", start_date);
        return getData("pushlog", "common", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 品牌列表
     */
    public <T> OpenCmsClient requestBrokeBrand(
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Only modules is sent for the brand list.
        Params params = new Params();
        params.put("modules", "brand:2");
        return getData("report", "brand", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 爆料列表
     */
    public <T> OpenCmsClient requestBrokeListData(
            int page, int pageSize,
            String accountId,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Public list of one brand: accountId goes in as brand_id and isMy is false.
        return requestBrokeData(page, pageSize, accountId, null, false,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 爆料我的列表
     */
    public <T> OpenCmsClient requestMyBrokeListData(
            int page, int pageSize,
            String memberId,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // List of one member's reports: memberId is used and isMy is true.
        return requestBrokeData(page, pageSize, null, memberId, true,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 爆料列表
     */
    public <T> OpenCmsClient requestBrokeData(
            int page, int pageSize,
            String accountId, String memberId, boolean isMy,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // isMy picks the module, the id key and the parser key together: true sends "mylist:2"
        // with memberid and reads "mylist", false sends "datalist:2" with brand_id and reads
        // "datalist". The id not chosen is not sent.
        Params params = new Params();
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        if (isMy) {
            params.put("modules", "mylist:2");
            params.put("memberid", memberId);
        } else {
            params.put("modules", "datalist:2");
            params.put("brand_id", accountId);
        }
        return getData("report", isMy ? "mylist" : "datalist",
                params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 爆料详情
     */
    public <T> OpenCmsClient requestBrokeItemDetail(
            String reportId,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Report detail by reportid with module "content:2".
        Params params = new Params();
        params.put("modules", "content:2");
        params.put("reportid", reportId);
        return getData("report", "content", params,
                classEntity, subscriber);
    }

    /**
     * @param subscriber
     * @param <T>
     * @return 爆料点赞
     */
    public <T> OpenCmsClient requestBrokeItemDigg(
            String reportId,
            Subscriber<String> subscriber) {
        // subscriber is typed String, matching the String.class given to getData.
        Params params = new Params();
        params.put("modules", "digg:2");
        params.put("reportid", reportId);
        return getData("report", "digg", params,
                String.class, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 黑名单列表
     */
    public <T> OpenCmsClient requestBrokeBlackListData(
            String memberId,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // member_id uses the underscore form.
        Params params = new Params();
        params.put("modules", "blacklist:2");
        params.put("member_id", memberId);
        return getData("report", "blacklist", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 爆料设置
     */
    public <T> OpenCmsClient requestBrokeSettingData(
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Only modules is sent.
        Params params = new Params();
        params.put("modules", "setting:2");
        return getData("report", "setting", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 发布爆料
     */
    public <T> OpenCmsClient sendReport(
            String title, String content,
            String memberId, String location,
            String longitude,
            String latitude,
            String isAnonymity,
            String brandId,
            String dataInfo,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Every field is put unconditionally and sent through postData with module "publish:2";
        // params holds no modules key of its own.
        Params params = new Params();
        params.put("title", title);
        params.put("content", content);
        params.put("memberid", memberId);
        params.put("location", location);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("anonymity", isAnonymity);
        params.put("datainfo", dataInfo);
        params.put("brand_id", brandId);
        return postData("report", "publish", "publish:2", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 获取问政配置
     */
    public <T> OpenCmsClient requestConsultSettingData(
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Only modules, on controller "app/politics".
        Params params = new Params();
        params.put("modules", "setting:1");
        return getData("app/politics", "setting", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 获取我的问题列表
     */
    public <T> OpenCmsClient requestConsultMyQuestion(
            String memberId, int pageSize, int page,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // page and pagesize are sent as text with module "mylist:3".
        Params params = new Params();
        params.put("modules", "mylist:3");
        params.put("memberid", memberId);
        params.put("pagesize", "" + pageSize);
        params.put("page", "" + page);
        return getData("app/politics", "mylist", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 获取政民互动我的政务邮箱
     */
    public <T> OpenCmsClient requestMyConsultPolitics(
            String memberId, String type, int pageSize, int page,
            Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // type is sent as choice, with module "mylist:4" on the same "mylist" key as
        // requestConsultMyQuestion.
        params.put("modules", "mylist:4");
        params.put("choice", type);
        params.put("memberid", memberId);
        params.put("pagesize", "" + pageSize);
        params.put("page", "" + page);
        return getData("app/politics", "mylist", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 获取问题关注政府、部门列表
     */
    public <T> OpenCmsClient requestConsultMyAttentionList(
            String memberId,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // No paging here; the overload below adds pagesize and page to the same request.
        Params params = new Params();
        params.put("modules", "myfollow:1");
        params.put("memberid", memberId);
        return getData("app/politics", "myfollow", params,
                classEntity, subscriber);
    }

    /**
     * @return 获取问题关注政府、部门列表的一页
     */
    public <T> OpenCmsClient requestConsultMyAttentionList(
            String memberId, int pageSize, int page,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Same request as the overload above plus pagesize and page as text.
        Params params = new Params();
        params.put("modules", "myfollow:1");
        params.put("memberid", memberId);
        params.put("pagesize", "" + pageSize);
        params.put("page", "" + page);
        return getData("app/politics", "myfollow", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 地区列表
     */
    public <T> OpenCmsClient requestConsultMainAreaList(
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Only modules is sent.
        Params params = new Params();
        params.put("modules", "area:1");
        return getData("app/politics", "area", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 热点问题列表
     */
    public <T> OpenCmsClient requestConsultMainList(
            int pageSize, int page,
            int regioncode,
            Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        // list_type is fixed at "1"; a regioncode of 0 leaves area_id out.
        params.put("modules", "index:2");
        params.put("list_type", "1");
        params.put("pagesize", "" + pageSize);
        params.put("page", "" + page);
        if (regioncode != 0) {
            params.put("area_id", "" + regioncode);
        }
        return getData("app/politics", "index", params,
                classEntity, subscriber);
    }

    /**
     * @param subscriber
     * @return 验证手机号验证码
     */
    public OpenCmsClient requestConfirmMobileverify(String mobile, String code,
                                                    Subscriber subscriber) {
        // The raw Subscriber receives a String result.
        Params params = new Params();
        params.put("modules", "mobileverifysms:1");
        params.put("mobile", mobile);
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        params.put("code", code);
        return getData("app/politics", "mobileverifysms", params,
                String.class, subscriber);
    }

    /**
     * @param subscriber
     * @return 验证验证码
     */
    public <T> OpenCmsClient requestConsultVerificationCode(String mobile, String picCode,
                                                            Class<T> classEntity, Subscriber<T>
                                                                    subscriber) {
        Params params = new Params();
        // captcha is put even when empty, unlike the member captcha methods that test picCode
        // first.
        params.put("mobile", mobile);
        params.put("captcha", picCode);
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        params.put("modules", "mobileverify:2");
        return getData("app/politics", "mobileverify", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 获取搜索列表
     */
    public <T> OpenCmsClient requestConsultSearchList(
            int pageSize, int page,
            String keyword,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // keyword is put as given, with paging as text.
        Params params = new Params();
        params.put("pagesize", "" + pageSize);
        params.put("page", "" + page);
        params.put("modules", "search:1");
        params.put("keyword", keyword);
        return getData("app/politics", "search", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 获取启动信息
     */
    public <T> OpenCmsClient requestConsultStartData(
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Only modules, "start:1".
        Params params = new Params();
        params.put("modules", "start:1");
        return getData("app/politics", "start", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 获取排行榜
     */
    public <T> OpenCmsClient requestConsultRankList(
            int statType, int statCase, int statTime,
            int areaId,
            int level,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // stattype, statcase and stattime are always sent as text.
        Params params = new Params();
        params.put("modules", "stat:1");
        // A value of 0 leaves out areaid or level.
        params.put("stattype", "" + statType);
        params.put("statcase", "" + statCase);
        params.put("stattime", "" + statTime);
        if (areaId != 0) {
            params.put("areaid", "" + areaId);
        }
        if (level != 0) {
            params.put("level", "" + level);
        }
        return getData("app/politics", "stat", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 获取政府详情
     */
    public <T> OpenCmsClient requestConsultGovernmentDetail(
            String groupid,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // One government group by groupid.
        Params params = new Params();
        params.put("modules", "group:1");
        params.put("groupid", groupid);
        return getData("app/politics", "group", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 发起问政
     */
    public <T> OpenCmsClient sendConsult(
            String id,
            boolean isContent,
            String typeId, String groupId, String title, String content,
            String memberId, String isOpen, String attach, String mobile,
            int isFlag, int groupType,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // isContent chooses the key for id: true sends it as id, false as parentid. isflag and
        // group_type go in as ints, and the request is posted through postData with module
        // "create:2".
        Params params = new Params();
        params.put("title", title);
        params.put("content", content);
        params.put("memberid", memberId);
        params.put("isopen", isOpen);
        params.put("files", attach);
        params.put("mobile", mobile);
        params.put("groupid", groupId);
        params.put("typeid", typeId);
        if (isContent) {
            params.put("id", id);
        } else {
            params.put("parentid", id);
        }
        params.put("isflag", isFlag);
        params.put("group_type", groupType);
        return postData("app/politics", "create", "create:2", params,

                classEntity, subscriber);
    }

    /**
     * @param subscriber
     * @return 问政评分
     */
    public OpenCmsClient requestAssetmentConsult(
            int rate1, int rate2, int rate3,
            String replyId,
            Subscriber subscriber) {
        // Each rating is sent as text; replyId is joined to "", so a null replyId becomes the text
        // "null".
        Params params = new Params();
        params.put("rate1", "" + rate1);
        params.put("rate2", "" + rate2);
        params.put("rate3", "" + rate3);
        params.put("replyid", "" + replyId);
        params.put("modules", "score:1");
        return getData("app/politics", "score", params,
                String.class, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 详细信息
     */
    public <T> OpenCmsClient requestConsultDetailData(
            String contentId,
            String memberId,
            Class<T> classEntity,
            Subscriber<T> subscriber) {
        // Module "content:2" with content and member ids.
        Params params = new Params();
        params.put("modules", "content:2");
        params.put("contentid", contentId);
        params.put("memberid", memberId);
        return getData("app/politics", "content", params,
                classEntity, subscriber);
    }

    /**
     * @param subscriber
     * @return 问政点赞
     */
    public OpenCmsClient consultDigg(
            String contentId,
            Subscriber<String> subscriber) {
        // Only the content id; the subscriber receives a String.
        Params params = new Params();
        params.put("modules", "digg:1");
        params.put("contentid", contentId);
        return getData("app/politics", "digg", params,
                String.class, subscriber);
    }

    /**
     * @param subscriber
     * @return 问政关注
     */
    public OpenCmsClient consultFollow(
            String contentId, String memberId,
            Subscriber subscriber) {
        // memberid is added only when non-empty, so a follow without a member sends just the
        // content id.
        Params params = new Params();
        params.put("modules", "follow:1");
        params.put("contentid", contentId);
        if (!StringUtils.isEmpty(memberId)) {
            params.put("memberid", memberId);
        }
        return getData("app/politics", "follow", params,
                String.class, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 电台列表
     */
    public <T> OpenCmsClient requestTvBroadcast(
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Only modules for the station list.
        Params params = new Params();
        params.put("modules", "datalist:2");
        return getData("streamradio", "datalist", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 获取电台节目单
     */
    public <T> OpenCmsClient requestTvBroadcastProgramList(
            int streamid, String pull_mode, long last_starttime,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // One of two program-list overloads: this one pages by pull_mode and last_starttime with
        // module "content:2", the other asks for a time range with "content:3"; both read key
        // "content".
        Params params = new Params();
        params.put("pull_mode", pull_mode);
        params.put("last_starttime", "" + last_starttime);
        params.put("streamid", "" + streamid);
        params.put("modules", "content:2");
        return getData("streamradio", "content", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 获取电台节目单
     */
    public <T> OpenCmsClient requestTvBroadcastProgramList(
            int streamid, long starttime, long endtime,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // streamid, starttime and endtime go in as numbers, not as text.
        Params params = new Params();
        params.put("modules", "content:3");
        params.put("streamid", streamid);
        params.put("starttime", starttime);
        params.put("endtime", endtime);
        return getData("streamradio", "content", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 获取直播间url
     */
    public <T> OpenCmsClient requestTvBroadcastControlUrl(
            int id,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // id is put as an int with module "control:1".
        Params params = new Params();
        params.put("id", id);
        params.put("modules", "control:1");
        return getData("streamradio", "control", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 获取服务频道列表
     */
    public <T> OpenCmsClient requestServiceData(
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Only modules on controller "service".
        Params params = new Params();
        params.put("modules", "common:1");
        return getData("service", "common", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 个人专属相关推荐及广告位数据
     */
    public <T> OpenCmsClient requestPersonalData(
            String statListContentId,
            String areas,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // statListContentId is sent as menuid; areas only when non-empty.
        Params params = new Params();
        params.put("modules", "common:2");
        params.put("menuid", statListContentId);
        params.put("thumbrate", "" + DeviceUtils.getImageShowScale(ctMediaCloudConfig.mContext));
        if (!TextUtils.isEmpty(areas)) {
            params.put("areas", areas);
        }
        return getData("menudata", "common", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 个性化频道列表
     */
    public <T> OpenCmsClient requestIndividuationData(
            String statListContentId,
            String memberId,
            String areas,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Same as requestPersonalData plus memberid, which is put unconditionally.
        Params params = new Params();
        params.put("modules", "common:2");
        params.put("memberid", memberId);
        params.put("menuid", statListContentId);
        params.put("thumbrate", "" + DeviceUtils.getImageShowScale(ctMediaCloudConfig.mContext));
        if (!TextUtils.isEmpty(areas)) {
            params.put("areas", areas);
        }
        return getData("menudata", "common", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 个性化更多功能列表接口
     */
    public <T> OpenCmsClient requestIndividuationMoreService(
            Class<T> classEntity, Subscriber<T> subscriber) {
        // menuid is fixed at "33" for this module.
        Params params = new Params();
        params.put("modules", "service:1");
        params.put("menuid", "33");
        return getData("menudata", "service", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 相关推荐请求
     */
    public <T> OpenCmsClient requestRecommendNews(
            String contentId, int appId,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // appId is sent as text under appid.
        Params params = new Params();
        params.put("modules", "datalist:1");
        params.put("contentid", contentId);
        params.put("appid", "" + appId);
        return getData("related", "datalist", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param <T>
     * @return 广告统计
     */
    public <T> OpenCmsClient adClickStatistics(
            int adId, String status, Class<T> classEntity) {
        // Fire-and-forget: the empty subscriber drops the result and any error, while the caller
        // still gets the OpenCmsClient back.
        Params params = new Params();
        params.put("modules", "common:1");
        params.put("posterid", "" + adId);
        params.put("stat_type", status);
        return getData("poster", "common", params,
                classEntity, new Subscriber<T>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(T t) {

                    }
                });
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 广告详情请求
     */
    public <T> OpenCmsClient requestADNews(
            String contentId, int appId,
            String areas,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // areas is added only when non-empty.
        Params params = new Params();
        params.put("modules", "page:1");
        params.put("contentid", contentId);
        params.put("appid", "" + appId);
        if (!TextUtils.isEmpty(areas)) {
            params.put("areas", areas);
        }
        return getData("poster", "page", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 有料媒体详情相关推荐
     */
    public <T> OpenCmsClient requestContentId(
            String infoId,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // infoId uses camel case here.
        Params params = new Params();
        params.put("modules", "common:1");
        params.put("infoId", infoId);
        return getData("youliao", "common", params,
                classEntity, subscriber);
    }

    /**
     * 文章统计
     *
     * @param contentId
     * @param appId
     */
    public void requestTj(String contentId, int appId, String action) {
        // Builds the statistics fields, site id as sid, app id as aid and content id as cid, and
        // hands them to tjUrlData with config.tjUrl, so no signature is added and an empty tjUrl
        // makes this a no-op.
        Params params = new Params();
        params.put("sid", ctMediaCloudConfig.siteId);
        params.put("aid", appId);
        params.put("cid", "" + contentId);
        params.put("action", action);
        params.put("type", "app");
        tjUrlData(ctMediaCloudConfig.tjUrl, params);
    }

    public void requestStartTJ(String startTjUrl) {
        // Passing null makes tjUrlData use an empty Params, so the URL is requested with no query
        // fields.
        tjUrlData(startTjUrl, null);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 上传文件到云媒体平台
     */
    public <T> OpenCmsClient uploadFile(
            String fileType,
            String filePath,
            int modules,
            Class<T> classEntity, UploadSubscriber<T> subscriber) {
        // Maps the type "audio" to "sound"; any other type passes unchanged. The null names and -1
        // sizes select the whole-file branch of the full overload, leave chunksize out and keep
        // appid at "210".
        return uploadFile(
                "audio".equals(fileType) ? "sound" : fileType,
                filePath, modules,
                null, -1L, -1L, null, null, -1, -1,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 上传文件到云媒体平台
     */
    public <T> OpenCmsClient uploadFile(
            String fileType,
            String filePath,
            int modules,
            String appFileName, long appFileSize, long start,
            String appFileType,
            String appFileFormat, int chunkSize, int cmsClientid,
            Class<T> classEntity, UploadSubscriber<T> subscriber) {

        MediaType contentType = MediaType.parse("application/otcet-stream");
        File file = new File(filePath);
        RequestBody requestBody;
        MultipartBody.Part body;
        // The whole file is sent only when appFileName is empty and both appFileSize and start are
        // -1. Any other combination sends just the block read by FileUtils.getBlock, which
        // receives chunkSize as its third argument.
        if (TextUtils.isEmpty(appFileName) && appFileSize == -1 && start == -1) {
            requestBody = RequestBody.create(contentType, file);
            body = MultipartBody.Part.createFormData("file", file.getName(),
                    new ProgressRequestBody(requestBody, subscriber));
        } else {
            // 分片上传：只发送从 start 开始的一块
            requestBody = RequestBody.create(contentType, FileUtils.getBlock(start, file, chunkSize));
            // Both branches send the part under the name "file" with the local file name and wrap
            // it in ProgressRequestBody with the same subscriber.
            body = MultipartBody.Part.createFormData("file", file.getName(),
                    new ProgressRequestBody(requestBody, subscriber));
        }

        // Params are built and signed here rather than by createParams. appid is first "210" and
        // is put again with cmsClientid when that is above 0; both happen before signing, so the
        // sign covers whichever appid is sent.
        Params params = new Params();
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        params.put("siteid", ctMediaCloudConfig.siteId);
        params.put("clientid", "1");
        params.put("ip", NetworkUtil.getLocalIP());
        params.put("modules", "common:" + modules);
        params.put("system_name", "android");
        params.put("type", "android");
        params.put("appid", "210");
        params.put("file_type", fileType);
        // file_identifier carries the local file path exactly as passed.
        params.put("file_identifier", filePath);

        params.put("filename", appFileName);
        // filesize is sent only when it is positive. offset is sent for any start of 0 or more, so
        // the first chunk still carries offset 0. chunksize is sent only when chunkSize is
        // positive.
        if (appFileSize > 0) {
            params.put("filesize", appFileSize);
        }
        if (start >= 0) {
            params.put("offset", start);
        }
        // appFileType is sent as originName and appFileFormat as filetype, while file_type above
        // carries the fileType argument.
        params.put("originName", appFileType);
        if (chunkSize > 0) {
            params.put("chunksize", chunkSize);
        }
        if (cmsClientid > 0) {
            params.put("appid", cmsClientid);
        }
        params.put("filetype", appFileFormat);
        long time = System.currentTimeMillis();
        String sign = SignUtil.getSignStr(params.getUrlParams(), ctMediaCloudConfig.secretSign,
                ("" + time));
        params.put("sign", sign);
        params.put("time", "" + time);

        // Posted to controller "upload" with the signed query map and the file part, and parsed
        // under key "common".
        return new OpenCmsClient(mApiService.uploadFile("upload",
                params.getUrlParams(),
                body).compose(schedulersTransformer()).compose(parseEntityFunc("common", classEntity))
                .subscribe(subscriber));
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 评论请求
     */
    public <T> OpenCmsClient requestTopicComments(
            String topicId,
            int page, int pageSize,
            int appId,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // topicId goes in as contentid here, while sendComment sends it as content_id; page,
        // pagesize and appid are ints.
        Params params = new Params();
        params.put("contentid", topicId);
        params.put("pagesize", pageSize);
        params.put("page", page);
        params.put("appid", appId);
        params.put("modules", "common:1");
        return getData("comment", "common", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 评论发表
     */
    public <T> OpenCmsClient sendComment(
            String topicId,
            int appId, long toId, String userId,
            String comment,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // toId is sent as text under reply_id, e.g. 0 becomes "0"; appid is an int and member_id
        // uses the underscore form.
        Params params = new Params();
        params.put("content_id", topicId);
        params.put("reply_id", "" + toId);
        params.put("appid", appId);
        params.put("member_id", userId);
        params.put("content", comment);
        params.put("modules", "reply:1");
        return getData("comment", "reply", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 评论我的评论
     */
    public <T> OpenCmsClient requestMyComments(
            String userId,
            int page, int pageSize,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // page_size uses an underscore here, unlike pagesize in most lists.
        Params params = new Params();
        params.put("page_size", pageSize);
        params.put("page", page);
        params.put("member_id", userId);
        params.put("modules", "mycomment:1");
        return getData("comment", "mycomment", params,
                classEntity, subscriber);
    }

    /**
     * @param subscriber
     * @return 评论点赞
     */
    public OpenCmsClient requestCommentSupport(
            long commentParentId,
            Subscriber subscriber) {
        // The comment id is sent as text; the result arrives as a String.
        Params params = new Params();
        params.put("modules", "support:1");
        params.put("comment_id", "" + commentParentId);
        return getData("comment", "support", params,
                String.class, subscriber);
    }

    /**
     * @param subscriber
     * @return 评论举报
     */
    public OpenCmsClient requestCommentReport(
            String userId,
            long commentParentId,
            Subscriber subscriber) {
        // comment_id and user_id with module "report:1".
        Params params = new Params();
        params.put("modules", "report:1");
        params.put("comment_id", "" + commentParentId);
        params.put("user_id", userId);
        return getData("comment", "report", params,
                String.class, subscriber);
    }

    /**
     * @param subscriber
     * @return 删除评论
     */
    public OpenCmsClient requestDeleteComment(
            String userId,
            String commentId,
            Subscriber subscriber) {
        // comment_id and user_id with module "delete:1".
        Params params = new Params();
        params.put("modules", "delete:1");
        params.put("comment_id", commentId);
        params.put("user_id", userId);
        return getData("comment", "delete", params,
                String.class, subscriber);
    }

    /**
     * @param id
     * @param shareSiteId
     * @param memberId
     * @return 数字点赞
     */
    public OpenCmsClient requestDigg(String id, String shareSiteId, String memberId) {
        // Fire-and-forget digg. memberid is always put, and member_id is added as well when
        // memberId is not empty.
        Params params = new Params();
        params.put("contentid", id);
        params.put("memberid", memberId);
        params.put("modules", "common:1");
        if (!StringUtils.isEmpty(shareSiteId)) {
            params.put("share_site_id", shareSiteId);
        }
        if (!StringUtils.isEmpty(memberId)) {
            params.put("member_id", memberId);
        }
        return getData("digg", "common", params,
                String.class, new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(String s) {

                    }
                });
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 热搜词汇请求
     */
    public <T> OpenCmsClient requestHotSearchWords(
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Only modules for the hot search words.
        Params params = new Params();
        params.put("modules", "recommendwords:1");
        return getData("search", "recommendwords", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 搜索列表
     */
    public <T> OpenCmsClient searchNewsListData(
            int page, int pageSize,
            String word,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // page and pagesize as text plus keyword.
        Params params = new Params();
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        params.put("keyword", word);
        params.put("modules", "common:1");
        return getData("search", "common", params,
                classEntity, subscriber);
    }

    /**
     * @param subscriber
     * @return 反馈问题
     */
    public OpenCmsClient requestFeedback(
            String email,
            String feedback,
            Subscriber subscriber) {
        // Device model, device version and system version are added on top of the fields
        // createParams puts; this overload sends module "common:1" and no member.
        Params params = new Params();
        params.put("modules", "common:1");
        params.put("email", email);
        params.put("content", feedback);
        params.put("device_model", Build.MODEL);
        params.put("device_version", "Android" + Build.MODEL);
        params.put("system_version", Build.VERSION.RELEASE);
        return getData("feedback", "common", params,
                String.class, subscriber);
    }

    /**
     * @param subscriber
     * @return 反馈问题
     */
    public OpenCmsClient requestFeedback(
            String email,
            String content,
            String phone, int feedbackType,
            String memberId,
            String images,
            Subscriber subscriber) {
        // The richer overload uses module "common:2" and adds mobile, feedback_type as an int,
        // memberid, images and app_version, all put unconditionally.
        Params params = new Params();
        params.put("modules", "common:2");
        params.put("email", email);
        params.put("content", content);
        params.put("mobile", phone);
        params.put("feedback_type", feedbackType);
        params.put("memberid", memberId);
        params.put("images", images);

        params.put("device_model", Build.MODEL);
        params.put("device_version", "Android" + Build.MODEL);
        params.put("system_version", Build.VERSION.RELEASE);
        params.put("app_version", AppUtil.getAppCodeName(ctMediaCloudConfig.mContext));
        return getData("feedback", "common", params,
                String.class, subscriber);
    }

    /**
     * @param subscriber
     * @return 反馈类型
     */
    public <T> OpenCmsClient requestFeedbackProblemType(Class<T> classEntity, Subscriber<T> subscriber) {
        // Device fields are sent with module "type:1".
        Params params = new Params();
        params.put("modules", "type:1");
        params.put("device_model", Build.MODEL);
        params.put("device_version", "Android" + Build.MODEL);
        params.put("system_version", Build.VERSION.RELEASE);
        return getData("feedback", "type", params,
                classEntity, subscriber);
    }

    /**
     * @param subscriber
     * @return 我的反馈
     */
    public <T> OpenCmsClient requestMyFeedback(
            String memberId,
            int page, int pageSize,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // page and pagesize are ints here.
        Params params = new Params();
        params.put("modules", "get:1");
        params.put("device_model", Build.MODEL);
        params.put("memberid", memberId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("device_version", "Android" + Build.MODEL);
        params.put("system_version", Build.VERSION.RELEASE);
        return getData("feedback", "get", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 投稿列表
     */
    public <T> OpenCmsClient requestContributionList(
            String memberId, String state, int page, int pageSize,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // The contribute methods share module "common:1" and key "common" and are told apart only
        // by op: list, stat, delete, content and add.
        Params params = new Params();
        params.put("modules", "common:1");
        params.put("status", state);
        params.put("memberid", memberId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("op", "list");
        return getData("contribute", "common", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 投稿统计
     */
    public <T> OpenCmsClient requestContributionStatistics(
            String memberId,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // op "stat" with the member id.
        Params params = new Params();
        params.put("modules", "common:1");
        params.put("memberid", memberId);
        params.put("op", "stat");
        return getData("contribute", "common", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 删除投稿
     */
    public <T> OpenCmsClient requestContributionDelete(
            String id, String memberId,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // op "delete" with contributeid and memberid.
        Params params = new Params();
        params.put("modules", "common:1");
        params.put("contributeid", id);
        params.put("memberid", memberId);
        params.put("op", "delete");
        return getData("contribute", "common", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 投稿信息
     */
    public <T> OpenCmsClient requestContributionDeatail(
            String id, String memberId,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // op "content" with contributeid and memberid.
        Params params = new Params();
        params.put("modules", "common:1");
        params.put("contributeid", id);
        params.put("memberid", memberId);
        params.put("op", "content");
        return getData("contribute", "common", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 新投稿
     */
    public <T> OpenCmsClient sendContribution(
            String id, String state, String title, String content,
            String titleRatio, String titlePhoto,
            String memberId,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Posted through postData with op "add"; params also carry modules, the same "common:1"
        // that postData puts in the query.
        Params params = new Params();
        params.put("modules", "common:1");
        params.put("contributeid", id);
        params.put("status", state);
        params.put("title", title);
        params.put("content", content);
        params.put("thumb_ratio", titleRatio);
        params.put("thumb", titlePhoto);
        params.put("memberid", memberId);
        params.put("op", "add");
        return postData("contribute", "common", "common:1", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 查询上传视频信息
     */
    public <T> OpenCmsClient uploadQuery(
            String vid,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // vid with module "common:1" on controller "uploadquery".
        Params params = new Params();
        params.put("vid", vid);
        params.put("modules", "common:1");
        return getData("uploadquery", "common", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 播放器广告
     */
    public <T> OpenCmsClient requestAd(
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Only modules, on controller "player".
        Params params = new Params();
        params.put("modules", "setting:1");
        return getData("player", "setting", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 政治人物列表
     */
    public <T> OpenCmsClient requestPoliticianList(
            int areaId, int page, int pageSize,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // areaid goes in as an int; page and pageSize of -1 are left out.
        Params params = new Params();
        params.put("modules", "home:1");
        params.put("areaid", areaId);
        if (page != -1) {
            params.put("page", "" + page);
        }
        if (pageSize != -1) {
            params.put("pagesize", "" + pageSize);
        }
        return getData("political", "home", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 政治人物地域列表
     */
    public <T> OpenCmsClient requestPoliticianLocationList(
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Only modules for the area list.
        Params params = new Params();
        params.put("modules", "area:1");
        return getData("political", "area", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 政治人物详情
     */
    public <T> OpenCmsClient requestPoliticianDetail(
            String contentId,
            String politicalSiteId,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // political_siteid and contentid are put as given.
        Params params = new Params();
        params.put("modules", "content:1");
        params.put("political_siteid", politicalSiteId);
        params.put("contentid", contentId);
        return getData("political", "content", params,
                classEntity, subscriber);
    }

    /**
     * @param data
     * @param memberId
     * @param subscriber
     * @return 收藏
     */
    public OpenCmsClient addCollectData(
            String data,
            String memberId,
            Subscriber subscriber) {
        // collections holds the caller's data string as it is; memberid only when non-empty, while
        // device_id is always put. Sent through postData, so this string is signed with the query
        // fields.
        Params params = new Params();
        params.put("modules", "collection:1");
        params.put("collections", data);
        if (!StringUtils.isEmpty(memberId)) {
            params.put("memberid", memberId);
        }
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        return postData("member", "collection", "collection:1", params,
                String.class, subscriber);
    }

    /**
     * @param memberId
     * @param shareSiteId
     * @param id
     * @param contentId
     * @param url
     * @param subscriber
     * @return 取消收藏
     */
    public OpenCmsClient cancelCollected(
            String memberId,
            String shareSiteId,
            int id,
            String contentId,
            String url,
            Subscriber subscriber) {
        // memberid, sharesiteid and url are optional; the int id goes in as appid text, e.g. 1
        // becomes "1".
        Params params = new Params();
        params.put("modules", "cancelcollection:1");
        if (!StringUtils.isEmpty(memberId)) {
            params.put("memberid", memberId);
        }
        if (!StringUtils.isEmpty(shareSiteId)) {
            params.put("sharesiteid", shareSiteId);
        }
        if (!StringUtils.isEmpty(url)) {
            params.put("url", url);
        }
        params.put("appid", "" + id);
        params.put("contentid", contentId);
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        return getData("member", "cancelcollection", params,
                String.class, subscriber);
    }

    /**
     * @param memberId
     * @param subscriber
     * @return 我的收藏
     */
    public <T> OpenCmsClient myCollections(
            String memberId,
            int page, int pageSize,
            Class<T> classEntity,
            Subscriber<T> subscriber) {
        // memberid only when non-empty; page and pagesize as ints.
        Params params = new Params();
        params.put("modules", "mycollection:1");
        if (!StringUtils.isEmpty(memberId)) {
            params.put("memberid", memberId);
        }
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        return getData("member", "mycollection", params,
                classEntity, subscriber);
    }

    /**
     * @param memberId
     * @param subscriber
     * @return 查询是否已收藏
     */
    public <T> OpenCmsClient isCollected(
            String memberId,
            String shareSiteId,
            int id,
            String contentId,
            String url,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Sends the same identifying fields as cancelCollected, with module "collected:1".
        Params params = new Params();
        params.put("modules", "collected:1");
        if (!StringUtils.isEmpty(memberId)) {
            params.put("memberid", memberId);
        }
        if (!StringUtils.isEmpty(shareSiteId)) {
            params.put("sharesiteid", shareSiteId);
        }
        if (!StringUtils.isEmpty(url)) {
            params.put("url", url);
        }
        params.put("appid", "" + id);
        params.put("contentid", contentId);
        params.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        return getData("member", "collected", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 敏感词语检测
     */
    public <T> OpenCmsClient isContainSensitiveWord(String word,
                                                    Class<T> classEntity,
                                                    Subscriber<T> subscriber) {
        // Posted through postData with module "sensitive:1"; content is the only field in params.
        Params params = new Params();
        params.put("content", word);
        return postData("app/politics", "sensitive",
                "sensitive:1", params,
                classEntity, subscriber);
    }

    /**
     * @param subscriber
     * @return 问政之评价
     */
    public OpenCmsClient requestConsultEstimate(
            String memberId,
            int degree,
            String replyId,

            Subscriber subscriber) {
        // Sends a single rating as rate1, unlike the three of requestAssetmentConsult, with the
        // same module and key, plus memberid.
        Params params = new Params();
        params.put("rate1", "" + degree);
        params.put("replyid", replyId);
        params.put("modules", "score:1");
        params.put("memberid", memberId);
        return getData("app/politics", "score", params,
                String.class, subscriber);
    }

    public <T> OpenCmsClient requestLatestConsultPolitics(
            String state,
            int page, int pageSize,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // page is sent as text but pagesize as an int.
        Params params = new Params();
        params.put("tab", state);
        params.put("page", "" + page);
        params.put("pagesize", pageSize);
        params.put("modules", "latestlist:1");
        return getData("app/politics", "latestlist", params,
                classEntity, subscriber);
    }

    public <T> OpenCmsClient requestDepartmentConsultList(
            int pageSize, int page,
            int regioncode,
            String groupid,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // groupid is joined to "", so a null groupid becomes the text "null"; a regioncode of 0
        // leaves area_id out.
        Params params = new Params();
        params.put("modules", "index:2");
        params.put("groupid", "" + groupid);
        params.put("pagesize", "" + pageSize);
        params.put("page", "" + page);
        if (regioncode != 0) {
            params.put("area_id", "" + regioncode);
        }
        return getData("app/politics", "index", params,
                classEntity, subscriber);
    }

    public <T> OpenCmsClient requestConsultDepartmentList(
            int page, int pageSize,
            int groupid, String choice,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // groupid is an int here, and choice is put as given.
        Params params = new Params();
        params.put("modules", "index:2");
        params.put("groupid", "" + groupid);
        params.put("pagesize", "" + pageSize);
        params.put("page", "" + page);
        params.put("choice", choice);
        return getData("app/politics", "index", params,
                classEntity, subscriber);
    }

    public <T> OpenCmsClient requestLowerLevelDepartment(int groupid,
                                                         Class<T> classEntity, Subscriber<T> subscriber) {
        // groupid is sent as text with module "subgroup:1".
        Params params = new Params();
        params.put("modules", "subgroup:1");
        params.put("groupid", "" + groupid);
        return getData("app/politics", "subgroup", params,
                classEntity, subscriber);
    }

    /**
     * @return 问政之问题(编辑时回填)
     */
    public <T> OpenCmsClient requestConsultQuestion(int contentId, String memberId,
                                                    Class<T> classEntity, Subscriber<T> subscriber) {
        // contentId is an int sent as text, with memberid.
        Params params = new Params();
        params.put("modules", "question:1");
        params.put("contentid", "" + contentId);
        params.put("memberid", memberId);
        return getData("app/politics", "question", params,
                classEntity, subscriber);
    }

    /**
     * @return 问政问题类型
     */
    public <T> OpenCmsClient requestConsultProblemTypes(
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Only modules for the problem types.
        Params params = new Params();
        params.put("modules", "typelist:1");
        return getData("app/politics", "typelist", params,
                classEntity, subscriber);
    }

    /**
     * @return 单位类型下的分类
     */
    public <T> OpenCmsClient requestConsultGroupTypes(int groupType,
                                                      Class<T> classEntity, Subscriber<T> subscriber) {
        // groupType is sent as text under group_type.
        Params params = new Params();
        params.put("modules", "catelist:1");
        params.put("group_type", "" + groupType);
        return getData("app/politics", "catelist", params,
                classEntity, subscriber);
    }

    /**
     * An areaId of 0 sends no area, for every area.
     *
     * @return 分类下的单位
     */
    public <T> OpenCmsClient requestConsultDepartmentCategory(int categoryId, int groupType, int areaId,
                                                              Class<T> classEntity, Subscriber<T> subscriber) {
        // categoryid and group_type are always sent as text.
        Params params = new Params();
        params.put("modules", "groupcate:1");
        params.put("categoryid", "" + categoryId);
        params.put("group_type", "" + groupType);
        if (areaId != 0) {
            params.put("area_id", "" + areaId);
        }
        return getData("app/politics", "groupcate", params,
                classEntity, subscriber);
    }

    /**
     * @return 热门单位与全部单位
     */
    public <T> OpenCmsClient requestConsultHotDepartments(
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Only modules, "groupcateall:1".
        Params params = new Params();
        params.put("modules", "groupcateall:1");
        return getData("app/politics", "groupcateall", params,
                classEntity, subscriber);
    }

    /**
     * type 0 by replies, 1 by finished cases; timeRange 0 this month, 1 this year.
     *
     * @return 单位排行
     */
    public <T> OpenCmsClient requestConsultPublicList(int type, int timeRange, int page, int pageSize,
                                                      Class<T> classEntity, Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("modules", "jnstat:1");
        // Not "type", which every request carries as the client type.
        params.put("rank_type", "" + type);
        params.put("time_range", "" + timeRange);
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        return getData("app/politics", "jnstat", params,
                classEntity, subscriber);
    }

    /**
     * type 0 hot, 1 of the week, 2 asking for help; a listId of 0 sends no list, for all.
     *
     * @return 热点问政列表
     */
    public <T> OpenCmsClient requestHotConsultPolitics(int type, int listId, int page, int pageSize,
                                                       Class<T> classEntity, Subscriber<T> subscriber) {
        // hot_type carries type as text; page and pagesize are always sent.
        Params params = new Params();
        params.put("modules", "hotlist:1");
        params.put("hot_type", "" + type);
        if (listId != 0) {
            params.put("listid", "" + listId);
        }
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        return getData("app/politics", "hotlist", params,
                classEntity, subscriber);
    }

    public <T> OpenCmsClient requestConsultDetail(
            String id, String memberId,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // Module "content:4", while requestConsultDetailData sends "content:2" to the same key.
        Params params = new Params();
        params.put("modules", "content:4");
        params.put("contentid", id);
        params.put("memberid", memberId);
        return getData("app/politics", "content", params,
                classEntity, subscriber);
    }

    public <T> OpenCmsClient requestConsultNum(int id,
                                               Class<T> classEntity, Subscriber<T> subscriber) {
        // The stat:2 requests for one group differ only by action: "index" here, "rate" and
        // "number" in the next two, "pie" in the year-month list.
        Params params = new Params();
        params.put("modules", "stat:2");
        params.put("groupid", "" + id);
        params.put("action", "index");
        return getData("app/politics", "stat", params,
                classEntity, subscriber);
    }

    public <T> OpenCmsClient requestConsultSatisfaction(int id,
                                                        Class<T> classEntity, Subscriber<T> subscriber) {
        // action "rate" for the same group.
        Params params = new Params();
        params.put("modules", "stat:2");
        params.put("groupid", "" + id);
        params.put("action", "rate");
        return getData("app/politics", "stat", params,
                classEntity, subscriber);
    }

    public <T> OpenCmsClient requestConsultResponse(int id,
                                                    Class<T> classEntity, Subscriber<T> subscriber) {
        // action "number" for the same group.
        Params params = new Params();
        params.put("modules", "stat:2");
        params.put("groupid", "" + id);
        params.put("action", "number");
        return getData("app/politics", "stat", params,
                classEntity, subscriber);
    }

    public <T> OpenCmsClient requestConsultYearMonth(int id, String yearMonth,
                                                     Class<T> classEntity, Subscriber<List<T>> subscriber) {
        // Returns a list: getUrlListData parses with parseListEntityFunc, so the subscriber takes
        // a List of classEntity items. ym carries yearMonth as given.
        Params params = new Params();
        params.put("modules", "stat:2");
        params.put("groupid", "" + id);
        params.put("action", "pie");
        params.put("action", "pie");
        params.put("ym", yearMonth);
        return getUrlListData("app/politics", "stat", params,
                classEntity, subscriber);
    }

    public OpenCmsClient requestFollow(String contentId, String action,
                                       String memberId, Subscriber subscriber) {
        // pid carries the content id; memberid only when non-empty, and action as given.
        Params params = new Params();
        params.put("modules", "follow:2");
        params.put("pid", contentId);
        if (!StringUtils.isEmpty(memberId)) {
            params.put("memberid", memberId);
        }
        params.put("action", action);
        return getData("app/politics", "follow", params,
                String.class, subscriber);
    }

    public <T> OpenCmsClient requestMoreNewsList(
            String contentId,
            int page, int pageSize,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // menuid is fixed at "1"; page and pagesize are ints.
        Params params = new Params();
        params.put("modules", "contentlist:1");
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("menuid", "1");
        params.put("content_id", contentId);
        return getData("menudata", "contentlist", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 获取附近公交线路
     */
    public <T> OpenCmsClient requestNearlyBusLine(
            String lng, String lat,
            Class<T> classEntity, Subscriber<List<T>> subscriber) {
        // List result through getUrlListData, with coordinates under longitude and latitude.
        Params params = new Params();
        params.put("modules", "station:1");
        params.put("longitude", lng);
        params.put("latitude", lat);
        return getUrlListData("citybus", "station", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 获取公交线路列表
     */
    public <T> OpenCmsClient requestBusLine(
            String lineId, int page,
            Class<T> classEntity, Subscriber<List<T>> subscriber) {
        // pagesize is fixed at "20" and page is sent as text; the result is a list.
        Params params = new Params();
        params.put("modules", "line:1");
        params.put("line_code", lineId);
        params.put("page", "" + page);
        params.put("pagesize", "20");
        return getUrlListData("citybus", "line", params,
                classEntity, subscriber);
    }

    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 获取线路详情
     */
    public <T> OpenCmsClient requestBusStationDetail(
            String lineId, int updown,
            Class<T> classEntity, Subscriber<T> subscriber) {
        // updown is put as an int with the line code.
        Params params = new Params();
        params.put("modules", "show:1");
        params.put("line_code", lineId);
        params.put("updown", updown);
        return getData("citybus", "show", params,
                classEntity, subscriber);
    }


    /**
     * @param classEntity
     * @param subscriber
     * @param <T>
     * @return 获取视频fileid
     */
    public <T> OpenCmsClient getVmsFileId(String fileidentifier,
                                          String fileType,
                                          Class<T> classEntity, Subscriber<T> subscriber) {
        // file_type only when non-empty; the identifier goes in as filename.
        Params params = new Params();
        params.put("modules", "vms:1");
        if (!TextUtils.isEmpty(fileType)) {
            params.put("file_type", fileType);
        }
        params.put("filename", fileidentifier);
        return getData("upload", "vms", params,
                classEntity, subscriber);
    }

    /**
     * Bypasses signing and parsing: downloadFile gets the raw url. After the response,
     * observeOn(computation) moves the file write off the main thread, and the final
     * observeOn(mainThread) delivers the InputStream to subscriber.
     */
    public Subscription download(String url, String filePath, Subscriber subscriber) {
        return mApiService.downloadFile(url)
                .compose(schedulersTransformer())
                .map(new Func1<ResponseBody, InputStream>() {
                    @Override
                    public InputStream call(ResponseBody response) {
                        return response.byteStream();
                    }
                })
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<InputStream>() {
                    @Override
                    public void call(InputStream inputStream) {
                        // Runs on the computation scheduler because of the observeOn before
                        // doOnNext; an exception thrown here reaches subscriber.onError through
                        // RxJava.
                        FileUtils.writeFile(inputStream, filePath);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Adds the common fields to the given Params, creating one when null; a non-null params is
     * changed in place and returned. For a signed request, isCdn false, it adds device_id,
     * app_version, ip and system_name, computes sign over every key present so far with secretSign
     * and the time, and only then puts sign and time. A field put after the sign line would go out
     * unsigned.
     */
    private Params createParams(final Params params, boolean isCdn) {
        Params currentParams = params == null ? new Params() : params;
        currentParams.put("clientid", "1");
        currentParams.put("siteid", ctMediaCloudConfig.siteId);
        currentParams.put("type", "android");
        // On the CDN path only clientid, siteid and type are added, so the query carries no
        // device, time or sign values.
        if (!isCdn) {
            currentParams.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
            currentParams.put("app_version", AppUtil.getAppCodeName(ctMediaCloudConfig.mContext));
            currentParams.put("ip", NetworkUtil.getLocalIP());
            // time is read once so the signed value and the sent time field match.
            long time = System.currentTimeMillis();
            currentParams.put("system_name", "android");
            currentParams.put("sign", SignUtil.getSignStr(currentParams.getUrlParams(), ctMediaCloudConfig.secretSign,
                    ("" + time)));
            currentParams.put("time", "" + time);
        }
        return currentParams;
    }

    private Params getRequestParams(final Params params, String modules) {
        // Starts from a new Params, so the result holds the common fields and modules but none of
        // the caller's fields; those enter only signParams.
        Params requestParams = new Params();
        requestParams.put("device_id", DeviceUtils.getDeviceId(ctMediaCloudConfig.mContext));
        requestParams.put("siteid", ctMediaCloudConfig.siteId);
        requestParams.put("clientid", "1");
        requestParams.put("app_version", AppUtil.getAppCodeName(ctMediaCloudConfig.mContext));
        requestParams.put("ip", NetworkUtil.getLocalIP());
        requestParams.put("system_name", "android");
        requestParams.put("modules", modules);
        long time = System.currentTimeMillis();
        requestParams.put("type", "android");
        // 签名同时覆盖公共参数和请求体参数
        Params signParams = new Params(requestParams.getUrlParams());
        // signParams receives the entries of requestParams and then those of the caller, and the
        // sign computed over it is stored in requestParams, so the query's sign covers the body
        // fields postData sends separately.
        signParams.putAll(params.getUrlParams());
        requestParams.put("sign", SignUtil.getSignStr(signParams.getUrlParams(), ctMediaCloudConfig.secretSign,
                ("" + time)));
        requestParams.put("time", "" + time);
        return requestParams;
    }

    /**
     * Raw Transformer that maps each ResponseBody with ParseEntityFunc(modules, classEntity) and
     * re-emits any error unchanged through HandleError. Because of the raw types, nothing checks
     * at compile time that classEntity matches the subscriber's type.
     */
    private <T> Observable.Transformer<ResponseBody, T> parseEntityFunc(final String modules, final Class<T> classEntity) {
        return new Observable.Transformer() {
            @Override
            public Object call(Object responseBodyObservable) {
                return ((Observable) responseBodyObservable).map(new ParseEntityFunc(modules, classEntity)).onErrorResumeNext(new HandleError());
            }
        };
    }

    /**
     * List counterpart: ParseListEntityFunc produces what the List subscribers of getUrlListData
     * receive, with the same error handling.
     */
    private <T> Observable.Transformer<ResponseBody, T> parseListEntityFunc(final String modules, final Class<T> classEntity) {
        return new Observable.Transformer() {
            @Override
            public Object call(Object responseBodyObservable) {
                return ((Observable) responseBodyObservable).map(new ParseListEntityFunc(modules, classEntity)).onErrorResumeNext(new HandleError());
            }
        };
    }


    /**
     * Subscribes and unsubscribes on the IO scheduler and delivers on the main thread. Each
     * request chain applies it before parsing, so work composed after it, parsing included, runs
     * on the main thread.
     */
    private Observable.Transformer schedulersTransformer() {

        return new Observable.Transformer() {
            @Override
            public Object call(Object observable) {
                return ((Observable) observable)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public <T> OpenCmsClient requestExecuteTask(String memberId,
                                                String taskType,
                                                Class<T> classEntity,
                                                Subscriber<T> subscriber) {
        // The redenvelopes methods send memberId in camel case.
        Params params = new Params();
        params.put("modules", "performtask:1");
        params.put("memberId", memberId);
        params.put("taskType", taskType);
        return getData("redenvelopes", "performtask", params,
                classEntity, subscriber);
    }

    public <T> OpenCmsClient requestRedEnvelopesDetail(String memberId,
                                                       Class<T> classEntity,
                                                       Subscriber<T> subscriber) {
        // Member id with module "common:1" on controller "redenvelopes".
        Params params = new Params();
        params.put("modules", "common:1");
        params.put("memberId", memberId);
        return getData("redenvelopes", "common", params,
                classEntity, subscriber);
    }

    public <T> OpenCmsClient requestAccountDetail(String memberId,
                                                  Class<T> classEntity,
                                                  Subscriber<T> subscriber) {
        // Member id with module "withdrawprev:1".
        Params params = new Params();
        params.put("modules", "withdrawprev:1");
        params.put("memberId", memberId);
        return getData("redenvelopes", "withdrawprev", params,
                classEntity, subscriber);
    }

    public <T> OpenCmsClient redEnvelopesWithdraw(String memberId, String amount,
                                                  String transferType,
                                                  Class<T> classEntity,
                                                  Subscriber<T> subscriber) {
        // amount and transfer_type are sent as given through postData.
        Params params = new Params();
        params.put("modules", "withdraw:1");
        params.put("memberId", memberId);
        params.put("amount", amount);
        params.put("transfer_type", transferType);
        return postData("redenvelopes", "withdraw", "withdraw:1", params,
                classEntity, subscriber);
    }

    public <T> OpenCmsClient requestWithdrawList(String memberId, String status,
                                                 int page, int pageSize,
                                                 Class<T> classEntity,
                                                 Subscriber<T> subscriber) {
        // status is both the module name and the parser key, e.g. a status "done" sends modules
        // "done:1" and reads key "done".
        Params params = new Params();
        params.put("modules", status + ":1");
        params.put("memberId", memberId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        return getData("redenvelopes", status, params,
                classEntity, subscriber);
    }

    public <T> OpenCmsClient requestWithdrawDetail(String memberId, int id,
                                                   Class<T> classEntity,
                                                   Subscriber<T> subscriber) {
        // Goes through postData, with draw_id as an int.
        Params params = new Params();
        params.put("modules", "withdrawdetail:1");
        params.put("memberId", memberId);
        params.put("draw_id", id);
        return postData("redenvelopes", "withdrawdetail", "withdrawdetail:1", params,
                classEntity, subscriber);
    }

    public <T> OpenCmsClient requestDrawPrize(String memberId, int mode,
                                              Class<T> classEntity,
                                              Subscriber<T> subscriber) {
        // mode is put as an int.
        Params params = new Params();
        params.put("modules", "draw:1");
        params.put("memberId", memberId);
        params.put("mode", mode);
        return getData("redenvelopes", "draw", params,
                classEntity, subscriber);
    }

    public <T> OpenCmsClient bindAccount(String memberId, String type,
                                         String alipayName, String alipayAccount,
                                         String wechatAccountName, String wechatAccountId,
                                         Class<T> classEntity,
                                         Subscriber<T> subscriber) {
        Params params = new Params();
        params.put("modules", "bind:1");
        params.put("memberId", memberId);
        // channel carries type as given.
        params.put("channel", type);
        // Only an exact "wechat" sends the wechat fields. Any other type, including null, sends
        // the alipay fields, filled from alipayName and alipayAccount.
        if ("wechat".equals(type)) {
            params.put("wechat_name", wechatAccountName);
            params.put("wechat_openid", wechatAccountId);
        } else {
            params.put("alipay_name", alipayName);
            params.put("alipay_identify", alipayAccount);
        }
        // Posted through postData, so the chosen account fields are signed together with the query
        // fields.
        return postData("redenvelopes", "bind", "bind:1", params,
                classEntity, subscriber);
    }

    public <T> OpenCmsClient requestAccountBindInfo(String memberId,
                                                    Class<T> classEntity,
                                                    Subscriber<T> subscriber) {
        // Member id with module "member:1".
        Params params = new Params();
        params.put("modules", "member:1");
        params.put("memberId", memberId);
        return getData("redenvelopes", "member", params,
                classEntity, subscriber);
    }
}
