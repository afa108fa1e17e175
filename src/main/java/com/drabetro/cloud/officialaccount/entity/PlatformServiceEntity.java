/*
 * Holds an account's service links as a Serializable list of ServiceEntity beans, each with a
 * name, a target address and an int flag.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The services an official account offers.
 */
public class PlatformServiceEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<ServiceEntity> list;

    public List<ServiceEntity> getList() {
        return list;
    }

    public void setList(List<ServiceEntity> list) {
        this.list = list;
    }

    /**
     * A service link: from is its address; local 1 opens it inside the app.
     */
    public static class ServiceEntity implements Serializable {
        /**
         * A static nested class, so an instance needs no enclosing PlatformServiceEntity.
         */
        private static final long serialVersionUID = 1L;
        private String name;
        private String from;
        /**
         * Defaults to 0 when unset, which is not the in-app value 1.
         */
        private int local;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public int getLocal() {
            return local;
        }

        public void setLocal(int local) {
            this.local = local;
        }
    }
}
