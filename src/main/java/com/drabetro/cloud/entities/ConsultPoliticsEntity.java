/*
 * Holds one menu entry with its id, title, list id and icon, through plain getters and setters
 * with no checks.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * An entry of the consult menu.
 */
public class ConsultPoliticsEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String title;
    /**
     * A second id beside id; both are ints and default to 0 until set.
     */
    private int listid;
    /**
     * Kept as a String as received.
     */
    private String icon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getListid() {
        return listid;
    }

    public void setListid(int listid) {
        this.listid = listid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
