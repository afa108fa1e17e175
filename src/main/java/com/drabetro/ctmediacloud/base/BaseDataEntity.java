package com.drabetro.ctmediacloud.base;

import java.io.Serializable;

/**
 * Base of the data models parsed from API answers. pageSource names the screen an item was
 * opened from.
 */
public class BaseDataEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String pageSource;

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }
}
