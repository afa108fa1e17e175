package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;

/**
 * A category (tab) of an official account's articles.
 */
public class PlatformCategoryEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String category_id;
    private String name;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A tab of no category, such as the newest articles.
     */
    public PlatformCategoryEntity(String name) {
        this.name = name;
    }

    public PlatformCategoryEntity() {
    }
}
