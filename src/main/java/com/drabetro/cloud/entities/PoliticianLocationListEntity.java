/*
 * A serializable tree node holding an id and name for one area and a child list of the same type,
 * so the depth of the tree is set only by how far the lists nest.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * An area and the areas under it.
 */
public class PoliticianLocationListEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    /**
     * A null or empty list marks a leaf, and code walking the tree must handle both.
     */
    private List<PoliticianLocationListEntity> child;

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

    public List<PoliticianLocationListEntity> getChild() {
        return child;
    }

    public void setChild(List<PoliticianLocationListEntity> child) {
        this.child = child;
    }
}
