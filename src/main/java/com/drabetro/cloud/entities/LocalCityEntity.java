package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The cities offered for the local news, and the one the member is in.
 */
public class LocalCityEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String[] areaname;
    private String nowarea;

    public String[] getAreaname() {
        return areaname;
    }

    public void setAreaname(String[] areaname) {
        this.areaname = areaname;
    }

    public String getNowarea() {
        return nowarea;
    }

    public void setNowarea(String nowarea) {
        this.nowarea = nowarea;
    }
}
