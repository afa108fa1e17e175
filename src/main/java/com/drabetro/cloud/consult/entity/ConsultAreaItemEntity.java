/*
 * Serializable area record with plain getters and setters and no logic of its own. Being
 * Serializable lets it travel in Intent extras, both alone and inside ConsultAreaListEntity.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;

/**
 * One area tab of the consult module. list_type 2 and 3 pick other page kinds.
 */
public class ConsultAreaItemEntity implements Serializable {
    /**
     * An explicit serialVersionUID fixes the stream id instead of letting Java compute it from the
     * class shape.
     */
    private static final long serialVersionUID = 1L;
    private int areaid;
    private String name;
    private int list_type;
    private String pageSource;

    public int getAreaid() {
        return areaid;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getList_type() {
        return list_type;
    }

    public void setList_type(int list_type) {
        this.list_type = list_type;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }
}
