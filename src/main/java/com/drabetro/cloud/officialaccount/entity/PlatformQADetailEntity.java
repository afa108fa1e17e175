package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;

/**
 * A question asked to an official account, with its answers.
 */
public class PlatformQADetailEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private PlatformQAEntity data;

    public PlatformQAEntity getData() {
        return data;
    }

    public void setData(PlatformQAEntity data) {
        this.data = data;
    }
}
