/*
 * One page of government accounts, with the flag that says whether another page follows.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of government accounts.
 */
public class POAListEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<POADetailEntity> data;
    /**
     * False, which is also the default, means this is the last page.
     */
    private boolean nextpage;

    public List<POADetailEntity> getData() {
        return data;
    }

    public void setData(List<POADetailEntity> data) {
        this.data = data;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
