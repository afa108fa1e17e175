package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * EventBus event: the answer to a page's JS-SDK call.
 */
public class EBJssdkEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public Object result;
}
