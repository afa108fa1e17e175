package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A page of messages of a live broadcast's chat.
 */
public class LiveContentEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<LiveMetaDataEntity> data;

    public List<LiveMetaDataEntity> getData() {
        return data;
    }

    public void setData(List<LiveMetaDataEntity> data) {
        this.data = data;
    }
}
