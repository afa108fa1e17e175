/*
 * Holds one flag read from the server's answer.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Answer of the collected check.
 */
public class Collection implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean is_collected;

    /**
     * The getter carries the field's own name, while the setter follows the setIs_ pattern.
     */
    public boolean is_collected() {
        return is_collected;
    }

    public void setIs_collected(boolean is_collected) {
        this.is_collected = is_collected;
    }
}
