package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The search words in fashion.
 */
public class HotWordEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<String> data;
}
