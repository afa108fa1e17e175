package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;

/**
 * A question to a government account, with its answers.
 */
public class POAQADetailEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private POAItemEntity data;

    public POAItemEntity getData() {
        return data;
    }

    public void setData(POAItemEntity data) {
        this.data = data;
    }
}
