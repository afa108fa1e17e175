package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Answer of the phone check: message is "success" when the code was right.
 */
public class CheckPhone implements Serializable {
    private static final long serialVersionUID = 1L;
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
