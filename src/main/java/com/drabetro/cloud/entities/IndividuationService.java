package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A service link: from is its address, local says it opens inside the app.
 */
public class IndividuationService implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String from;
    private boolean local;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public boolean getLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }
}
