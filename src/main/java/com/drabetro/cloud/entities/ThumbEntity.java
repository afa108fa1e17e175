package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Answer of an avatar upload: its url.
 */
public class ThumbEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String thumb;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
