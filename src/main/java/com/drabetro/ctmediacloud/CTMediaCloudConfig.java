/*
 * Holds the settings used to talk to the server and sends each one through a nested Builder.
 * Callers set the base URL, site id, sign secret, CDN, log flag and an optional OkHttpClient on
 * the Builder. build() then fills in defaults and copies everything into an immutable-looking
 * config. tjUrl cannot be set by callers; it is always derived from baseUrl during build().
 */
package com.drabetro.ctmediacloud;

import android.content.Context;

import okhttp3.OkHttpClient;

public final class CTMediaCloudConfig {

    /**
     * Always set to "1" by the constructor, and no Builder method can change it.
     */
    final String clientId;
    /**
     * This is the application context taken by the Builder, so the config does not hold on to the
     * caller's Activity or Service.
     */
    final Context mContext;
    final String baseUrl;
    final String siteId;
    final String secretSign;
    final String tjUrl;
    final OkHttpClient okHttpClient;

    /**
     * Unlike the final fields, cdn and isLogEnable can still be changed after build() through
     * setCdn and setLogEnable.
     */
    String cdn;
    boolean isLogEnable;

    /**
     * Copies every Builder value as it is. build() has already run the defaults step, so
     * okHttpClient and tjUrl are filled in by this point.
     */
    private CTMediaCloudConfig(Builder builder) {
        clientId = "1";
        baseUrl = builder.baseUrl;
        siteId = builder.siteId;
        isLogEnable = builder.isLogEnable;
        secretSign = builder.secretSign;
        cdn = builder.cdn;
        tjUrl = builder.tjUrl;
        mContext = builder.mContext;
        okHttpClient = builder.okHttpClient;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }

    public void setLogEnable(boolean logEnable) {
        isLogEnable = logEnable;
    }

    public static class Builder {

        private Context mContext;
        private String baseUrl;
        private String cdn;
        private String siteId;
        private String secretSign;
        private String tjUrl;
        private boolean isLogEnable;
        private OkHttpClient okHttpClient;

        /**
         * Stores getApplicationContext() of the given context, so passing a null context throws
         * here.
         */
        public Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        public Builder baseUrl(String val) {
            baseUrl = val;
            return this;
        }

        public Builder siteId(String val) {
            siteId = val;
            return this;
        }

        public Builder secretSign(String val) {
            secretSign = val;
            return this;
        }

        public Builder isLogEnable(boolean val) {
            isLogEnable = val;
            return this;
        }

        public Builder cdn(String val) {
            cdn = val;
            return this;
        }

        public Builder okHttpClient(OkHttpClient val) {
            okHttpClient = val;
            return this;
        }

        /**
         * Defaults are filled before construction, so the config never sees a null okHttpClient.
         * Calling build() twice reuses the client created the first time and computes tjUrl again.
         */
        public CTMediaCloudConfig build() {

            initEmptyFieldsWithDefaultValues();
            return new CTMediaCloudConfig(this);
        }


        private void initEmptyFieldsWithDefaultValues() {
            if (okHttpClient == null) {
                okHttpClient = new OkHttpClient();
            }
            initTjUrl();
        }

        /**
         * Derives tjUrl from baseUrl, which must be set before build() or contains() throws. For
         * example, "/m.api/v2/" first becomes "/tj/v2/" and then "/tj/tj.gif"; the "/m-api" form
         * maps the same way. If neither marker is present, tjUrl ends up as an empty string.
         */
        private void initTjUrl(){
            String tjBaseUrl = "";
            if (baseUrl.contains("/m.api")) {
                tjBaseUrl = baseUrl.replace("m.api", "tj");
            } else if (baseUrl.contains("/m-api")) {
                tjBaseUrl = baseUrl.replace("m-api", "tj");
            }
            tjUrl = tjBaseUrl.replace("v2/", "tj.gif");
        }
    }

}
