/*
 * Pick-list entry bean with three int fields, a name and a check flag, each behind a plain getter
 * and setter. The ints start at 0 and check at false, so a fresh entry is not picked.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * An entry of a pick list: an area, department or kind of question. check marks the picked one.
 */
public class WZDataEnrity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    /**
     * parentid is only stored; nothing in this class links an entry to the entry whose id it
     * holds.
     */
    private int parentid;
    private int type;
    private boolean check;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParentid() {
        return parentid;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
