/*
 * Department record with public fields. It has setters for id, name, type, parentid, categoryid
 * and catname but a getter only for name. area and areaName have no accessors and are read through
 * the fields directly.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;

/**
 * A department that answers questions.
 */
public class DepartmentBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String name;
    public int type;
    public int parentid;
    public int categoryid;
    public String catname;
    public int area;
    public String areaName;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }
}
