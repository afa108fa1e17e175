package com.drabetro.cloud.base;

import android.app.Application;

import com.drabetro.common.LogUtil;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: restores the process-wide switches the settings screens write, and sets up
 * the image loader every screen uses.
 */
public class CmsCloudApplication extends Application {
    /** Debug logging, switched on from the about screen. */
    public static boolean DEBUG_LOG;
    /** Load images only on Wi-Fi, switched in the "me" tab. */
    public static boolean isOnlyWifiLoadImage;

    @Override
    public void onCreate() {
        super.onCreate();
        XmlUtils settings = XmlUtils.getInstance(this);
        DEBUG_LOG = settings.getKeyBooleanValue("DEBUG_LOG", false);
        isOnlyWifiLoadImage = settings.getKeyBooleanValue(AppConfig.ISLOADIMAGE, false);
        LogUtil.isLogEnable = DEBUG_LOG;
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(3)
                .diskCacheSize(50 * 1024 * 1024)
                .build());
    }
}
