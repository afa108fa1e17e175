/*
 * Serializable holder for a notice text and its version string, reached through getters and
 * setters that keep the field names unchanged.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class DestroyNotice implements Serializable {

    private String destroy_notice;
    private String version;

    public String getDestroy_notice() {
        return destroy_notice;
    }

    public void setDestroy_notice(String destroy_notice) {
        this.destroy_notice = destroy_notice;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
