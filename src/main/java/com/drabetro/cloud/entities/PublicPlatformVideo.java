package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The video of an official account's article: its url and length.
 */
public class PublicPlatformVideo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String video;
    private String duration;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
