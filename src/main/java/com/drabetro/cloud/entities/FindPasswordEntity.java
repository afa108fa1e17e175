package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Answer of a password reset: type says how the code was sent ("email" or "mobile").
 */
public class FindPasswordEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
