/*
 * A smaller service entry than PersonalServiceItemEntity: it has a name, icon, address and local
 * flag, but no id or recommend value.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A recommended service: from is its address, local says it opens inside the app.
 */
public class ServiceTjEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String ico;
    private String from;
    private boolean local;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Uses the isLocal form, while PersonalServiceItemEntity names the same kind of flag getLocal;
     * an unset flag reads false.
     */
    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }
}
