/*
 * Builds a network configuration whose default OkHttp client stamps common headers on every
 * request and serves cached responses when the device is offline. Builder collects settings;
 * build() writes the header map, fills in a default client when none was supplied, and hands
 * everything to the private constructor. The header map is one shared instance: the builder fills
 * it, the config holds it, and the default client's first interceptor reads it on each request.
 * The cache interceptor is made in the Builder constructor and is added second, after the header
 * interceptor.
 */
package com.drabetro.ctmediacloud.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.drabetro.common.LogUtil;
import com.efs.sdk.base.core.util.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * desc:CloudNetWorkConfig配置类
 */
public final class CloudNetWorkConfig {
    public final String baseUrl;
    public String token;
    public final String secretSign;
    public String siteId, appId, openUrl;
    public final String clientId;
    public final Context context;
    public OkHttpClient okHttpClient;
    /**
     * This is the same map the builder filled, so unless this field is reassigned, entries put
     * here later become headers on later calls through the default client.
     */
    public HashMap<String, String> baseParams;
    public boolean isLogEnable;
    public Interceptor provideCacheInterceptor;

    /**
     * This changes only this field; the Authorization header sent by the default client comes from
     * baseParams, which is written once in build().
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Private, so instances come only from Builder.build(), which has already run
     * initEmptyFieldsWithDefaultValues().
     */
    private CloudNetWorkConfig(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.siteId = builder.siteId;
        this.token = builder.token;
        this.secretSign = builder.secretSign;
        this.context = builder.context;
        this.okHttpClient = builder.okHttpClient;
        this.appId = builder.appId;
        this.clientId = builder.clientId;
        this.openUrl = builder.openUrl;
        this.isLogEnable = builder.isLogEnable;
        this.baseParams = builder.baseParams;
        this.provideCacheInterceptor = builder.provideCacheInterceptor;
    }


    public static class Builder {
        //长缓存有效期为7天
        public static final int CACHE_STALE_LONG = 60 * 60 * 24 * 7;
        //短缓存有效期为15秒
        public static final int CACHE_AGE_SHORT = 15;

        public HashMap<String, String> baseParams = new HashMap<>();
        private Context context;
        private String token;
        private String deviceModel;
        private String deviceId;
        private String systemVersion;
        private String platform;
        private String appVersion;
        private String baseUrl;
        private String siteId;
        private String secretSign;
        private boolean isLogEnable;
        private String appId, clientId, openUrl;
        private OkHttpClient okHttpClient;
        private Interceptor provideCacheInterceptor;

        public Builder(Context context) {
            // Keeps the application context because the interceptor and the cache directory use it
            // for as long as the client lives.
            this.context = context.getApplicationContext();
            this.provideCacheInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Response response;

                    // When offline, FORCE_CACHE makes OkHttp answer only from the cache; if no
                    // entry exists it returns a 504 instead of touching the network.
                    if (!NetworkUtil.isConnected(Builder.this.context)) {
                        request = request.newBuilder()
                                .header("head-request", request.toString())
                                .cacheControl(CacheControl.FORCE_CACHE)
                                .build();

                        response = chain.proceed(request);
                    } else {
                        response = chain.proceed(request);
                    }

                    // Connectivity is checked again after proceed, so the header rewrite follows
                    // the state at the time the response arrives.
                    if (NetworkUtil.isConnected(Builder.this.context)) {
                        Log.e("Interceptor", "response: " + response.toString());
                        response = response.newBuilder()
                                .header("Cache-Control", "public, max-age=" + CACHE_AGE_SHORT)
                                .removeHeader("Pragma")
                                .build();
                    } else {
                        Log.e("Interceptor", "net not connect");
                        response = response.newBuilder()
                                .header("Cache-Control", "public,only-if-cached, max-stale=" + CACHE_STALE_LONG)
                                .removeHeader("Pragma")
                                .build();
                    }
                    return response;
                }
            };
        }


        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder deviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder systemVersion(String systemVersion) {
            this.systemVersion = systemVersion;
            return this;
        }

        public Builder platform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder siteId(String siteId) {
            this.siteId = siteId;
            return this;
        }

        public Builder secretSign(String secretSign) {
            this.secretSign = secretSign;
            return this;
        }

        public Builder isLogEnable(boolean log) {
            isLogEnable = log;
            return this;
        }

        public Builder okHttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        /**
         * The timestamp is taken once here, not per request. A null token or deviceId is still put
         * into the map, but the header interceptor skips it because TextUtils.isEmpty is true for
         * null.
         */
        public CloudNetWorkConfig build() {
            baseParams.put("X-Timestamp", System.currentTimeMillis() + "");
            baseParams.put("Authorization", token);
            baseParams.put("X-Request-Id", deviceId);
            baseParams.put("X-Platform", "Android");
            baseParams.put("X-Brand", Build.BRAND);
            baseParams.put("X-Device-Model", Build.MODEL);
            baseParams.put("X-Version", Build.VERSION.RELEASE);
            // This runs after the map is filled, so the default client's interceptor sees these
            // headers.
            initEmptyFieldsWithDefaultValues();
            return new CloudNetWorkConfig(this);
        }


        /**
         * This only acts when no client was supplied; a client passed to okHttpClient() is used as
         * is, without these headers, the cache or the cache interceptor.
         */
        public void initEmptyFieldsWithDefaultValues() {
            if (okHttpClient == null) {
                // The default client adds the header interceptor first, then a 1024*1024*100 =
                // 104,857,600 byte cache in cacheDir/offlineCache, then the cache interceptor,
                // with 2-minute read, connect and write timeouts.
                okHttpClient = new OkHttpClient().newBuilder().addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    for (String key : baseParams.keySet()) {
                        // Null or empty values are left out, so a missing token sends no
                        // Authorization header at all.
                        if (!TextUtils.isEmpty(baseParams.get(key))) {
                            // 不在日志中输出鉴权令牌
                            LogUtil.d("xjs", "addHeader:" + key + ":"
                                    + ("Authorization".equals(key) ? "***" : baseParams.get(key)));
                            builder.addHeader(key, baseParams.get(key));
                        }
                    }
                    return chain.proceed(builder.build());
                }).cache(new Cache(new File(context.getCacheDir(), "offlineCache"), 1024 * 1024 * 100))
                        .addInterceptor(provideCacheInterceptor)
                        .readTimeout(2, TimeUnit.MINUTES)
                        .connectTimeout(2, TimeUnit.MINUTES)
                        .writeTimeout(2, TimeUnit.MINUTES)
                        .build();
            }
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setOpenUrl(String openUrl) {
            this.openUrl = openUrl;
            return this;
        }
    }

}
