/*
 * Serializable holder of the video address the server returns for a post, which WeiboFragment
 * reads before starting playback.
 */
package com.drabetro.cloud.wechatandweibo.entity;

import java.io.Serializable;

/**
 * The address of a post's video.
 */
public class WeiboVideoEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
