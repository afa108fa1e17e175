/*
 * Wraps the list of report categories, each with an id, a name and a page source.
 */
package com.drabetro.cloud.broken.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The report categories (brands) that tip-offs are filed under.
 */
public class BrokeMenuEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<BrokeMenuItem> list;

    public List<BrokeMenuItem> getList() {
        return list;
    }

    public void setList(List<BrokeMenuItem> list) {
        this.list = list;
    }

    /**
     * One report category.
     */
    public class BrokeMenuItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        private String name;
        /**
         * BrokeMineActivity passes this on to its list helper.
         */
        private String pageSource;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPageSource() {
            return pageSource;
        }

        public void setPageSource(String pageSource) {
            this.pageSource = pageSource;
        }
    }
}
