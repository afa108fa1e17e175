package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The newest app version, the oldest still allowed, and force 1 for an update that must be made.
 */
public class UpdateAppEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String appversion;
    private String minversion;
    private int force;

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getMinversion() {
        return minversion;
    }

    public void setMinversion(String minversion) {
        this.minversion = minversion;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }
}
