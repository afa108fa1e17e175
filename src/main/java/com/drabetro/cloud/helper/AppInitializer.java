package com.drabetro.cloud.helper;

import android.content.Context;

import com.cmstopcloud.librarys.utils.StringUtils;
import com.drabetro.cloud.entities.Collection;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.common.LogUtil;
import com.drabetro.ctmediacloud.CTMediaCloudConfig;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.util.FastJsonTools;
import com.drabetro.jnxw.R;

import java.util.Collections;

import rx.Subscriber;

/**
 * Sets up the media cloud client at start, and wraps the collection (favourites) requests.
 */
public class AppInitializer {
    /**
     * System property that points the app at another server (tests and tries start the content
     * server stand-in on a free port).
     */
    public static final String BASE_URL_PROPERTY = "cms.base.url";

    /**
     * Configures CTMediaCloudRequest from the settings: the API base URL (res/values/settings.xml,
     * or the cms.base.url property), the site id and the signing secret.
     */
    public static void init(Context context) {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY);
        if (StringUtils.isEmpty(baseUrl)) {
            baseUrl = context.getString(R.string.cms_base_url);
        }
        CTMediaCloudRequest.getInstance().init(new CTMediaCloudConfig.Builder(context)
                .baseUrl(baseUrl)
                .cdn(baseUrl)
                .siteId(context.getString(R.string.cms_site_id))
                .secretSign(context.getString(R.string.cms_secret_sign))
                .isLogEnable(LogUtil.isLogEnable)
                .build());
    }

    /**
     * Adds the item to the member's (or this device's) collection.
     */
    public static void collect(Context context, NewItem item, Subscriber subscriber) {
        String data;
        try {
            data = FastJsonTools.createJsonString(Collections.singletonList(item));
        } catch (Exception e) {
            subscriber.onError(e);
            return;
        }
        CTMediaCloudRequest.getInstance().addCollectData(data, com.drabetro.cloud.base.AccountUtils.getMemberId(context), subscriber);
    }

    public static void cancelCollect(String memberId, String siteId, int appId, String contentId, String url,
                                     Subscriber subscriber) {
        CTMediaCloudRequest.getInstance().cancelCollected(memberId, siteId, appId, contentId, url, subscriber);
    }

    /**
     * Answers a Collection saying whether the item is collected.
     */
    public static void checkCollected(String memberId, String siteId, int appId, String contentId, String url,
                                      Subscriber<Collection> subscriber) {
        CTMediaCloudRequest.getInstance().isCollected(memberId, siteId, appId, contentId, url, Collection.class, subscriber);
    }

    public static void requestCollects(String memberId, int page, int pageSize, Subscriber<NewsItemEntity> subscriber) {
        CTMediaCloudRequest.getInstance().myCollections(memberId, page, pageSize, NewsItemEntity.class, subscriber);
    }
}
