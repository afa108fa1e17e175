/*
 * Pairs one page of ContributeEntity items with whether more pages follow.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the member's contributions.
 */
public class ContributeListEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<ContributeEntity> lists;
    /**
     * false until set, which reads as no further page.
     */
    private boolean nextpage;

    public List<ContributeEntity> getLists() {
        return lists;
    }

    public void setLists(List<ContributeEntity> lists) {
        this.lists = lists;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
