package com.drabetro.cloud.entities;

import com.cmstopcloud.librarys.b.a;
import com.cmstopcloud.librarys.b.g;

import java.io.Serializable;

/**
 * A like of a news item, kept on the device in the likes table.
 */
@g(a = "zanTable")
public class ZanData implements Serializable {
    private static final long serialVersionUID = 1L;
    @a
    private String contentid;
    @a
    private String url;
    @a
    private String siteid;

    public ZanData(String contentid, String url, String siteid) {
        this.contentid = contentid;
        this.url = url;
        this.siteid = siteid;
    }
}
