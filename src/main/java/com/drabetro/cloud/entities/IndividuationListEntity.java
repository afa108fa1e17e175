/*
 * Holds a title and three lists side by side: NewItem rows, IndividuationService links and
 * PlatformDetailEntity accounts. Nothing here checks that only one list is filled, and each stays
 * null until set.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A block of the personalised page: news, services or official accounts.
 */
public class IndividuationListEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private List<NewItem> lists;
    private List<IndividuationService> service;
    /**
     * ctmedia reuses the PlatformDetailEntity type of the official account package rather than a
     * type of its own.
     */
    private List<PlatformDetailEntity> ctmedia;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }

    public List<IndividuationService> getService() {
        return service;
    }

    public void setService(List<IndividuationService> service) {
        this.service = service;
    }

    public List<PlatformDetailEntity> getCtmedia() {
        return ctmedia;
    }

    public void setCtmedia(List<PlatformDetailEntity> ctmedia) {
        this.ctmedia = ctmedia;
    }
}
