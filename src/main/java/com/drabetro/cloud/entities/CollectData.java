package com.drabetro.cloud.entities;

import com.cmstopcloud.librarys.b.a;
import com.cmstopcloud.librarys.b.e;
import com.cmstopcloud.librarys.b.g;

import java.io.Serializable;

/**
 * An item collected on this device, kept in the "collects" table.
 */
@g(a = "collects")
public class CollectData implements Serializable {
    private static final long serialVersionUID = 1L;
    @a
    @e
    private String contentid;
    @a
    private String title;
    @a
    private String summary;
    @a
    private String thumb;
    @a
    private int appid;
    @a
    private int comments;
    @a
    private int menuid;
    @a
    private String images;
    @a
    private String url;
    @a
    private String palytime;
    @a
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
