/*
 * Holds a recommended list of MenuChildEntity beside a list of Indicator groups, each group
 * holding its own MenuChildEntity list in children. Indicator is a non-static inner class, so
 * every group instance is tied to an IndicatorEntity and cannot be made without one. The selected
 * and localdata flags start false and change only through their setters.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The channels offered to subscribe: recommended ones and groups of the others.
 */
public class IndicatorEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<MenuChildEntity> recommend;
    /**
     * list holds Indicator instances, whose hidden reference to this outer object is also written
     * when they are serialized.
     */
    private List<Indicator> list;
    /** The answer came from the server's cache of this device. */
    private boolean localdata;

    public List<MenuChildEntity> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<MenuChildEntity> recommend) {
        this.recommend = recommend;
    }

    public List<Indicator> getList() {
        return list;
    }

    public void setList(List<Indicator> list) {
        this.list = list;
    }

    public boolean isLocaldata() {
        return localdata;
    }

    public void setLocaldata(boolean localdata) {
        this.localdata = localdata;
    }

    /**
     * A group of channels.
     */
    public class Indicator implements Serializable {
        private static final long serialVersionUID = 1L;
        private int id;
        private String name;
        private List<MenuChildEntity> children;
        /**
         * selected starts false on each group; nothing here clears it on the other groups when one
         * is set.
         */
        private boolean selected;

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

        public List<MenuChildEntity> getChildren() {
            return children;
        }

        public void setChildren(List<MenuChildEntity> children) {
            this.children = children;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
