/*
 * Describes one media file of a report: a general url, separate audio and video addresses, play
 * time, transcode state and cover size. A video's cover nests as another BrokeItemMediaData in
 * thumb, so the type refers to itself, while thumb_url with its width and height sit alongside as
 * plain fields.
 */
package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

/**
 * A picture, audio or video of a report. For a video, thumb is its cover picture.
 */
public class BrokeItemMediaData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;
    private String audio;
    private String video;
    /**
     * An int with no unit fixed by this class.
     */
    private int playtime;
    /** 0 while the server is still transcoding. */
    private int transcode;
    private String thumb_url;
    private float thumb_width;
    private float thumb_height;
    /**
     * Null unless set, so a reader of the cover must check it before use.
     */
    private BrokeItemMediaData thumb;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public int getPlaytime() {
        return playtime;
    }

    public void setPlaytime(int playtime) {
        this.playtime = playtime;
    }

    public int getTranscode() {
        return transcode;
    }

    public void setTranscode(int transcode) {
        this.transcode = transcode;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public float getThumb_width() {
        return thumb_width;
    }

    public void setThumb_width(float thumb_width) {
        this.thumb_width = thumb_width;
    }

    public float getThumb_height() {
        return thumb_height;
    }

    public void setThumb_height(float thumb_height) {
        this.thumb_height = thumb_height;
    }

    public BrokeItemMediaData getThumb() {
        return thumb;
    }

    public void setThumb(BrokeItemMediaData thumb) {
        this.thumb = thumb;
    }
}
