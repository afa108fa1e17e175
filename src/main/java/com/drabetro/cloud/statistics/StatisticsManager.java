package com.drabetro.cloud.statistics;

import android.content.Context;

import com.drabetro.ctmediacloud.CTMediaCloudRequest;

/**
 * Reports what the user does to the statistics address of the media cloud
 * (CTMediaCloudRequest.requestTj: site, app id, content id and an action name).
 */
public class StatisticsManager {
    private static StatisticsManager instance;
    private Context context;
    private long sessionStart;

    public static synchronized StatisticsManager getInstance() {
        if (instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    /**
     * Starts a session; release ends it.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        sessionStart = System.currentTimeMillis();
        send("", 0, "start");
    }

    /**
     * Ends the session when the home screen goes away.
     */
    public void release(Context context, boolean exit) {
        if (exit && sessionStart != 0) {
            send(String.valueOf((System.currentTimeMillis() - sessionStart) / 1000), 0, "exit");
            sessionStart = 0;
        }
    }

    /**
     * A switch of menu or channel, with the path of menus that led there.
     */
    public void trackMenu(Context context, String path, String name) {
        send(path, 0, "menu");
    }

    /**
     * How long a news item was read; sent when its screen closes.
     */
    public void sendReadStatistics(Context context, int appId, String contentId, String title, long readMillis,
                                   String siteId, String pageSource, String url, String type) {
        send(contentId, appId, "read");
    }

    /**
     * A user action on a content item (search, comment, collect...).
     */
    public void recordEvent(Context context, String action, String contentId, String siteId, String url,
                            String extra, int appId, Boolean state) {
        send(contentId, appId, state == null || state ? action : "un" + action);
    }

    public void recordContentView(Context context, String contentId, String title, int appId, String url) {
        send(contentId, appId, "view");
    }

    public void reportVideoPlay(Context context, String contentId, String title, String url, String source,
                                String videoUrl, String type, String position, String ratio, String buffer) {
        send(contentId, 4, "play");
    }

    public void reportAudioProgress(Context context, String contentId, String title, String siteId, String source,
                                    String url, String duration, String position) {
        send(contentId, 5, "play");
    }

    public void recordImageSave(Context context, String contentId, String imageUrl, String source, String title) {
        send(contentId, 2, "save");
    }

    private void send(String contentId, int appId, String action) {
        if (context != null) {
            CTMediaCloudRequest.getInstance().requestTj(contentId == null ? "" : contentId, appId, action);
        }
    }
}
