package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A file attached to a question, as sent to the server: its kind ("image", "audio", "video") and id.
 */
public class ConsultDataInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String type;
    private String id;

    public ConsultDataInfoEntity(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
