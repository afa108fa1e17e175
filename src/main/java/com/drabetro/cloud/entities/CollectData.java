package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * An item collected on this device, kept in the "collects" table.
 */
public class CollectData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String contentid;
    private String title;
    private String summary;
    private String thumb;
    private int appid;
    private int comments;
    private int menuid;
    private String images;
    private String url;
    private String palytime;
    private String siteid;

    public CollectData() {
    }

    public CollectData(String contentid, String title, String summary, String thumb, int appid, int comments, int menuid, String images, String url, String palytime, String siteid) {
        this.contentid = contentid;
        this.title = title;
        this.summary = summary;
        this.thumb = thumb;
        this.appid = appid;
        this.comments = comments;
        this.menuid = menuid;
        this.images = images;
        this.url = url;
        this.palytime = palytime;
        this.siteid = siteid;
    }
}
