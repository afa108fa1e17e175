/*
 * One page of questions from requestPOAFaqList. POANoAnswerFragment shows data and asks for
 * further pages while nextpage is true.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of questions to a government account.
 */
public class POADataEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<POAItemEntity> data;
    /**
     * False, which is also the default, ends paging after this page.
     */
    private boolean nextpage;

    public List<POAItemEntity> getData() {
        return data;
    }

    public void setData(List<POAItemEntity> data) {
        this.data = data;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
