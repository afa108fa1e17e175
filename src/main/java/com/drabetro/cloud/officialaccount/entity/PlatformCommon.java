package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;

/**
 * Plain answer of an official-account request: data 1 when it worked.
 */
public class PlatformCommon implements Serializable {
    private static final long serialVersionUID = 1L;
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
