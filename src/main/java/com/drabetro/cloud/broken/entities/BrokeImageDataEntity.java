package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

/**
 * A picture already uploaded for a report or feedback: its id on the server and its url.
 */
public class BrokeImageDataEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String url;

    public BrokeImageDataEntity(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
