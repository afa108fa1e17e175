/*
 * Pairs one page of questions, each a full ConsultDetailEntity, with a flag saying whether another
 * page exists.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the member's questions.
 */
public class ConsultMyQuestionDataEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<ConsultDetailEntity> data;
    /**
     * false until set, which reads as no further page.
     */
    private boolean nextpage;

    public List<ConsultDetailEntity> getData() {
        return data;
    }

    public void setData(List<ConsultDetailEntity> data) {
        this.data = data;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
