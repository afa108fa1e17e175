/*
 * Wraps one NewItem list named list, not lists as in the other page beans, so a reader must call
 * getList.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The news recommended under an article.
 */
public class RecommendNewsItemEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<NewItem> list;

    public List<NewItem> getList() {
        return list;
    }

    public void setList(List<NewItem> list) {
        this.list = list;
    }
}
