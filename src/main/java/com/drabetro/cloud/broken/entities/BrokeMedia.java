/*
 * Holds one body block as a type code with text, url and a nested BrokeItemMediaData; nothing here
 * checks that the filled fields match the type.
 */
package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

/**
 * One block of a report's body: type 1 text, 2 picture, 3 audio, 4 video.
 */
public class BrokeMedia implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 0 unless set, which is none of the four codes.
     */
    private int type;
    private String text;
    private String url;
    private BrokeItemMediaData data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public BrokeItemMediaData getData() {
        return data;
    }

    public void setData(BrokeItemMediaData data) {
        this.data = data;
    }
}
