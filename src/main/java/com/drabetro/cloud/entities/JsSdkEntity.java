package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Answer to a page's JS-SDK call, sent back to the page as JSON: the method that was called and
 * its result.
 */
public class JsSdkEntity<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    private String method;
    private T data;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
