/*
 * Maps one collected item to a row of a local table through the library's DbTable and DbColumn
 * annotations. The class declares no getters or setters, so its private fields are reachable only
 * through the constructors or reflection.
 */
package com.drabetro.cloud.entities;

import com.cmstopcloud.librarys.annotation.DbColumn;
import com.cmstopcloud.librarys.annotation.DbUnique;
import com.cmstopcloud.librarys.annotation.DbTable;

import java.io.Serializable;

/**
 * An item collected on this device, kept in the "collects" table.
 */
@DbTable(name = "collects")
public class CollectData implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * contentid is marked unique, so the table is meant to hold one row per content id.
     */
    @DbColumn
    @DbUnique
    private String contentid;
    @DbColumn
    private String title;
    @DbColumn
    private String summary;
    @DbColumn
    private String thumb;
    @DbColumn
    private int appid;
    @DbColumn
    private int comments;
    @DbColumn
    private int menuid;
    @DbColumn
    private String images;
    @DbColumn
    private String url;
    @DbColumn
    private String palytime;
    @DbColumn
    private String siteid;

    /**
     * Leaves every String null and every int 0.
     */
    public CollectData() {
    }

    /**
     * Arguments go to fields in the listed order; the three adjacent ints (appid, comments,
     * menuid) can be swapped by a caller without a compile error.
     */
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
