/*
 * Carries one page of the member's feedback: the MyFeedbackItemEntity rows, a total count and a
 * next-page flag. total and the list size are set independently, and nothing here keeps them
 * equal.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the member's feedback.
 */
public class MyFeedbackEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<MyFeedbackItemEntity> infos;
    private int total;
    private boolean nextpage;

    public List<MyFeedbackItemEntity> getInfos() {
        return infos;
    }

    public void setInfos(List<MyFeedbackItemEntity> infos) {
        this.infos = infos;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
