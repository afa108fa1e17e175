package com.drabetro.ctmediacloud.base;

import java.io.Serializable;

/**
 * The envelope of every API answer: state, and the server's message when state is false.
 */
public class ResultEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean state;
    private String error;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
