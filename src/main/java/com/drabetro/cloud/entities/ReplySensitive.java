package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Answer of a post: hasSensitive 1 when the text held words that are not allowed.
 */
public class ReplySensitive implements Serializable {
    private static final long serialVersionUID = 1L;
    private int hasSensitive;

    public int getHasSensitive() {
        return hasSensitive;
    }

    public void setHasSensitive(int hasSensitive) {
        this.hasSensitive = hasSensitive;
    }
}
