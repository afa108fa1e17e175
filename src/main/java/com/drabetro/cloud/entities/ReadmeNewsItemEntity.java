/*
 * One page of NewItem rows, with a nextpage flag telling whether more follow.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A page of read-to-me videos.
 */
public class ReadmeNewsItemEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<NewItem> lists;
    /**
     * Defaults to false when never set, which is the same value as having no further page.
     */
    private boolean nextpage;

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
