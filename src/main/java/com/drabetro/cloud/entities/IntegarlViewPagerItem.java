/*
 * Holds one credit-mall banner as two strings, flash_id and thumb, each reached through a get/set
 * pair; both stay null until a setter or a deserializer fills them.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A banner of the credit mall.
 */
public class IntegarlViewPagerItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String flash_id;
    private String thumb;

    public String getFlash_id() {
        return flash_id;
    }

    public void setFlash_id(String flash_id) {
        this.flash_id = flash_id;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
