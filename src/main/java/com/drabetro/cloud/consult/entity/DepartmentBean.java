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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getParentid() {
        return parentid;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }
}
