package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A kind of feedback the member can pick; key is the number sent with the feedback.
 */
public class FeedbackProblemTypeEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private int key;

    public FeedbackProblemTypeEntity() {
    }

    public FeedbackProblemTypeEntity(String name, int key) {
        this.name = name;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }
}
