/*
 * Wraps the category list two levels deep, so callers reach it as getData().getCatelist(); each
 * level is null until set, and that chain throws NullPointerException if data was never filled.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The department categories a question can be sent to.
 */
public class GroupTypeEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean is static, so it can be created and serialized without a GroupTypeEntity around it.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private List<CatelistBean> catelist;

        public List<CatelistBean> getCatelist() {
            return catelist;
        }

        public void setCatelist(List<CatelistBean> catelist) {
            this.catelist = catelist;
        }

        /**
         * A department category.
         */
        public static class CatelistBean implements Serializable {
            private static final long serialVersionUID = 1L;
            /**
             * id is an int and reads 0 when never set, which cannot be told apart from a real id
             * of 0.
             */
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
