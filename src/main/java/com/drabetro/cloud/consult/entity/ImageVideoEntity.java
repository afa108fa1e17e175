package com.drabetro.cloud.consult.entity;

import java.io.Serializable;

/**
 * A picture, audio or video attached to a question.
 */
public class ImageVideoEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String url;
    public String thumb;
}
