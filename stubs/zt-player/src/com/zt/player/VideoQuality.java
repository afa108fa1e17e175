/*
 * Stand-in for the app's player module (com.zt.player, see BaseIjkVideoView), which no registry
 * serves: one stream of a video in one quality, its address and its name ("标清", "高清" ...). The
 * properties are the JSON keys.
 */
package com.zt.player;

import java.io.Serializable;

public class VideoQuality implements Serializable {
    private String url;
    private String name;

    public VideoQuality() {
    }

    public VideoQuality(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
