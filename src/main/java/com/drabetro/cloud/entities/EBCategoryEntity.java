/*
 * Serializable change event for a category list: Type holds one of the ADD, REMOVE, LIST or INDEX
 * codes, and position, lists and entity carry the data for that change.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 分类栏目单条改变LIST
 */
public class EBCategoryEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Codes for Type; nothing in the class checks that Type holds one of them.
     */
    public static final int ADD = 0;
    public static final int REMOVE = 1;
    public static final int LIST = 2;
    public static final int INDEX = 3;
    /**
     * Defaults to 0, which is ADD, when the no-argument constructor is used.
     */
    public int Type = 0;
    public int position;
    public List<MenuChildEntity> lists;
    public MenuChildEntity entity;

    public EBCategoryEntity() {

    }

    /**
     * All four values are stored as given, with no check that they fit the chosen type.
     */
    public EBCategoryEntity(int type, int position, List<MenuChildEntity> lists, MenuChildEntity entity) {
        Type = type;
        this.position = position;
        this.lists = lists;
        this.entity = entity;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<MenuChildEntity> getLists() {
        return lists;
    }

    public void setLists(List<MenuChildEntity> lists) {
        this.lists = lists;
    }

    public MenuChildEntity getEntity() {
        return entity;
    }

    public void setEntity(MenuChildEntity entity) {
        this.entity = entity;
    }
}
