/*
 * Wraps the top level of the area tree in one data list; each entry can hold further levels
 * through its own child list, and an unset list is null.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The areas of the officials' pages.
 */
public class PoliticianLocationListDataEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<PoliticianLocationListEntity> data;

    public List<PoliticianLocationListEntity> getData() {
        return data;
    }

    public void setData(List<PoliticianLocationListEntity> data) {
        this.data = data;
    }
}
