/*
 * Wraps the list of categories under data.groupcate, so reading it takes getData().getGroupcate(),
 * and either step may return null.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The departments of a category.
 */
public class DepartmentCategory implements Serializable {
    private static final long serialVersionUID = 1L;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Elements use the WZDataEnrity type as it stands; null until set.
         */
        private List<WZDataEnrity> groupcate;

        public List<WZDataEnrity> getGroupcate() {
            return groupcate;
        }

        public void setGroupcate(List<WZDataEnrity> groupcate) {
            this.groupcate = groupcate;
        }
    }
}
