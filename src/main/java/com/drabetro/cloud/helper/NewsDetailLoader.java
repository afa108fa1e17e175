package com.drabetro.cloud.helper;

import android.content.Context;

import com.cmstopcloud.librarys.utils.LocationUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.GalleryDeailEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.PersonalEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * Loads what the news screens show from the content server: a channel's pages (its list and
 * slides), the local channel's pages, the personal channel, and the detail of one item (article,
 * video, audio, link or special topic, and galleries). Results arrive on the main thread through
 * the given callback. The channel screens keep their own file cache (shown first, refreshed when
 * stale); this class always asks the server.
 */
public class NewsDetailLoader {
    private static NewsDetailLoader instance;
    private Context appContext;

    public static synchronized NewsDetailLoader getInstance() {
        if (instance == null) {
            instance = new NewsDetailLoader();
        }
        return instance;
    }

    /**
     * Keeps the application context; the request subscribers are built on it, so an answer that
     * arrives after its screen closed does not hold the screen.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * One page of a channel: the list and, on the first page, the slides. The member and the
     * reader's areas let the server personalise the channel.
     */
    public OpenCmsClient loadNewsList(Context context, MenuChildEntity menu, int page, int pageSize,
                                      DataCallback<MenuListEntity> callback) {
        return CTMediaCloudRequest.getInstance().requestNewsListData(String.valueOf(menu.getMenuid()), page, pageSize,
                null, null, null, AccountUtils.getMemberId(context), LocationUtils.getInstance().getAreas(),
                MenuListEntity.class, subscriber(context, callback));
    }

    /**
     * One page of the local channel, for the city the reader picked or, without one, for the
     * position (longitude, latitude) of the last location fix.
     */
    public OpenCmsClient requestLocalNewsList(Context context, MenuChildEntity menu, int page, int pageSize,
                                              String cityName, String longitude, String latitude,
                                              DataCallback<MenuListEntity> callback) {
        return CTMediaCloudRequest.getInstance().requestNewsLocalListData(String.valueOf(menu.getMenuid()), page,
                pageSize, null, null, null, longitude, latitude, cityName, MenuListEntity.class,
                subscriber(context, callback));
    }

    /**
     * The personal channel of the menu: its slides, news and services, in one answer.
     */
    public OpenCmsClient loadData(Context context, String menuId, DataCallback<PersonalEntity> callback) {
        return CTMediaCloudRequest.getInstance().requestPersonalData(menuId, LocationUtils.getInstance().getAreas(),
                PersonalEntity.class, subscriber(context, callback));
    }

    /**
     * The detail of one item, asked from the module of its kind: 3 link, 4 video, 5 audio,
     * 10 special topic, and the article module for every other kind.
     */
    public OpenCmsClient loadNewsDetail(Context context, NewItem item, NewsDetailCallback callback) {
        CmsSubscriber<NewsDetailEntity> subscriber = subscriber(context, callback);
        CTMediaCloudRequest request = CTMediaCloudRequest.getInstance();
        String contentId = item.getContentid();
        String siteId = item.getSiteid();
        String areas = LocationUtils.getInstance().getAreas();
        switch (item.getAppid()) {
            case 3:
                return request.requestLinkContentData(contentId, siteId, areas, NewsDetailEntity.class, subscriber);
            case 4:
                return request.requestVideoContentData(contentId, siteId, areas, NewsDetailEntity.class, subscriber);
            case 5:
                return request.requestAudioContentData(contentId, siteId, areas, NewsDetailEntity.class, subscriber);
            case 10:
                return request.requestSpecialContentData(contentId, siteId, AccountUtils.getMemberId(context),
                        NewsDetailEntity.class, subscriber);
            default:
                return request.requestArticleContentData(contentId, siteId, areas, NewsDetailEntity.class, subscriber);
        }
    }

    /**
     * The gallery of an item: its images with their notes, and the recommended galleries.
     */
    public OpenCmsClient loadGalleryDetail(Context context, NewItem item, GalleryDetailCallback callback) {
        return CTMediaCloudRequest.getInstance().requestGalleryData(item.getContentid(), item.getSiteid(),
                GalleryDeailEntity.class, subscriber(context, callback));
    }

    private Context subscriberContext(Context context) {
        return appContext != null ? appContext : context;
    }

    private <T> CmsSubscriber<T> subscriber(Context context, final DataCallback<T> callback) {
        return new CmsSubscriber<T>(subscriberContext(context)) {
            @Override
            public void onSuccess(T result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }
        };
    }

    /**
     * The answer to a request (a channel page, or the detail types below); onFailure gets the
     * server's or the network's message.
     */
    public interface DataCallback<T> {
        void onSuccess(T data);

        void onFailure(String message);
    }

    /**
     * The answer to a detail request.
     */
    public interface NewsDetailCallback extends DataCallback<NewsDetailEntity> {
    }

    /**
     * The answer to a gallery request.
     */
    public interface GalleryDetailCallback extends DataCallback<GalleryDeailEntity> {
    }
}
