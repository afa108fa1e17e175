package com.drabetro.cloud.entities;

import com.cmstopcloud.librarys.annotation.DbColumn;
import com.cmstopcloud.librarys.annotation.DbTable;

import java.io.Serializable;

/**
 * A like of a news item, kept on the device in the likes table.
 */
@DbTable(name = "zanTable")
public class ZanData implements Serializable {
    private static final long serialVersionUID = 1L;
    @DbColumn
    private String contentid;
    @DbColumn
    private String url;
    @DbColumn
    private String siteid;

    public ZanData(String contentid, String url, String siteid) {
        this.contentid = contentid;
        this.url = url;
        this.siteid = siteid;
    }
}
