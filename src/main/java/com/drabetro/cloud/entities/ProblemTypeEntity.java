/*
 * Holds the question kinds two levels down: the outer data field wraps DataBean, whose typelist
 * holds the WZDataEnrity entries, so a reader must null-check both data and typelist before use.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The kinds of question.
 */
public class ProblemTypeEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Exists only to hold typelist one level below data.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private List<WZDataEnrity> typelist;

        public List<WZDataEnrity> getTypelist() {
            return typelist;
        }

        public void setTypelist(List<WZDataEnrity> typelist) {
            this.typelist = typelist;
        }
    }
}
