/*
 * Holds the list of account areas as a Serializable bean. Each area is an inner-class instance
 * made of an id and a name.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The areas (kinds) of official accounts.
 */
public class PlatformTypeListEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<PlatformTypeEntity> list;

    public ArrayList<PlatformTypeEntity> getList() {
        return list;
    }

    public void setList(ArrayList<PlatformTypeEntity> list) {
        this.list = list;
    }

    /**
     * An area of official accounts.
     */
    public class PlatformTypeEntity implements Serializable {
        /**
         * PlatformTypeEntity is an inner, non-static class, so every instance holds its enclosing
         * PlatformTypeListEntity. It must be created as outer.new PlatformTypeEntity(...), and
         * serializing it also serializes that list.
         */
        private static final long serialVersionUID = 1L;
        private String area_id;
        private String name;

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public PlatformTypeEntity() {
        }

        /**
         * Builds an area directly from its id and name. The no-argument constructor above leaves
         * both fields null until the setters run.
         */
        public PlatformTypeEntity(String area_id, String name) {
            this.area_id = area_id;
            this.name = name;
        }
    }
}
