/*
 * Serializable bean for one page of articles, embedded by both the home bean and the account-page
 * bean.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of an official account's articles.
 */
public class PlatformItemListEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<PlatformItem> data;
    /**
     * Defaults to false. When it is false, the home fragment stops asking for further pages on
     * pull-up.
     */
    private boolean nextpage;

    public List<PlatformItem> getData() {
        return data;
    }

    public void setData(List<PlatformItem> data) {
        this.data = data;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
