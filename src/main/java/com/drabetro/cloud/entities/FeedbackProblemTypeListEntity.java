/*
 * Holds the feedback kinds as a single list; setInfos stores the given list itself, so later
 * changes to that list show through getInfos, and it stays null until set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The kinds of feedback.
 */
public class FeedbackProblemTypeListEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<FeedbackProblemTypeEntity> infos;

    public List<FeedbackProblemTypeEntity> getInfos() {
        return infos;
    }

    public void setInfos(List<FeedbackProblemTypeEntity> infos) {
        this.infos = infos;
    }
}
