package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A like of a news item, kept on this device.
 */
public class ZanData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String contentid;
    private String url;
    private String siteid;

    public ZanData(String contentid, String url, String siteid) {
        this.contentid = contentid;
        this.url = url;
        this.siteid = siteid;
    }
}
