package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The ad item shown under an article.
 */
public class DetailAdEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private NewItem list;

    public NewItem getList() {
        return list;
    }

    public void setList(NewItem list) {
        this.list = list;
    }
}
