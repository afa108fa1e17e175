/*
 * Bundles the area list with its pageSource, so one Serializable extra carries both. It only has
 * getters and setters, and areas stays null until it is set.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The consult areas, handed to the search screens.
 */
public class ConsultAreaListEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<ConsultAreaItemEntity> areas;
    private String pageSource;

    public List<ConsultAreaItemEntity> getAreas() {
        return areas;
    }

    public void setAreas(List<ConsultAreaItemEntity> areas) {
        this.areas = areas;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }
}
