/*
 * Holds the four strings of a share (title, content, image and url), each behind a plain getter
 * and setter with no checks.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * What a web page asks to share of itself.
 */
public class ShareEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String content;
    private String image;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * url is neither parsed nor checked here, so an empty or relative value is returned exactly as
     * stored.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
