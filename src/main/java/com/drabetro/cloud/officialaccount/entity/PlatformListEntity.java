/*
 * Serializable bean for one page of accounts. Its rows are typed as a concrete ArrayList rather
 * than a List.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of official accounts.
 */
public class PlatformListEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<PlatformDetailEntity> data;
    /**
     * Defaults to false, so an answer that never sets it reads as the last page.
     */
    private boolean nextpage;

    public ArrayList<PlatformDetailEntity> getData() {
        return data;
    }

    public void setData(ArrayList<PlatformDetailEntity> data) {
        this.data = data;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
