package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Result of a picture or video pick for a page: status ("cancel" when nothing was picked).
 */
public class JsSdkPictureEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
