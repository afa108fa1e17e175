/*
 * Holds the carousel items, a float qtime and a total. It declares no serialVersionUID, so Java
 * serialization derives one from the class shape, and changing the class alters it.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The headline carousel: its items and the seconds each stays on screen.
 */
public class SlideNewsEntity implements Serializable {
    private List<NewItem> lists;
    /**
     * A float, so fractional seconds such as 2.5 are kept.
     */
    private float qtime;
    private int total;

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }

    public float getQtime() {
        return qtime;
    }

    public void setQtime(float qtime) {
        this.qtime = qtime;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
