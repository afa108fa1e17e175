/*
 * Holds one page of news rows with its paging state: the NewItem list, a next-page flag, a total
 * count, the row index a detail screen was opened from, and an error text. No serialVersionUID is
 * declared, so Java derives one from the class shape, and any field change makes older serialized
 * copies fail to deserialize.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * One page of news rows. position is the row a detail screen was opened from.
 */
public class NewsItemEntity implements Serializable {
    private List<NewItem> lists;
    private boolean nextpage;
    private int total;
    private int position;
    private String error;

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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
