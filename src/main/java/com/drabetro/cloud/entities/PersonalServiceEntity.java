/*
 * A two-level serializable bean. The outer object carries a sort position, a row count and a
 * Services holder, and the nested Services class groups five lists of the same item type. Getters
 * hand back the stored list references and setters replace them, so a caller that edits a returned
 * list edits this object's state.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The services block of the personal page; number is its rows of 8.
 */
public class PersonalServiceEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int sort;
    /**
     * Nothing here relates number to the lengths of the lists in Services; for example, number 2
     * with ten shown services is stored as given.
     */
    private int number;
    /**
     * Null until setServices is called, so a reader needs a null check here before reaching any
     * list.
     */
    private Services services;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public Services getServices() {
        return services;
    }

    public void setServices(Services services) {
        this.services = services;
    }

    /**
     * The services: those offered, the recommended ones, and the member's shown and hidden ones.
     */
    public static class Services implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * The five lists are independent fields of the same item type. Nothing here keeps an item
         * from sitting in more than one of them, and any list left unset is null rather than
         * empty.
         */
        private List<PersonalServiceItemEntity> service;
        private List<PersonalServiceItemEntity> recommends;
        private List<PersonalServiceItemEntity> showServices;
        private List<PersonalServiceItemEntity> notRecommendShowServices;
        private List<PersonalServiceItemEntity> notRecommendHideServices;

        public List<PersonalServiceItemEntity> getService() {
            return service;
        }

        public void setService(List<PersonalServiceItemEntity> service) {
            this.service = service;
        }

        public List<PersonalServiceItemEntity> getRecommends() {
            return recommends;
        }

        public void setRecommends(List<PersonalServiceItemEntity> recommends) {
            this.recommends = recommends;
        }

        public List<PersonalServiceItemEntity> getShowServices() {
            return showServices;
        }

        public void setShowServices(List<PersonalServiceItemEntity> showServices) {
            this.showServices = showServices;
        }

        public List<PersonalServiceItemEntity> getNotRecommendShowServices() {
            return notRecommendShowServices;
        }

        public void setNotRecommendShowServices(List<PersonalServiceItemEntity> notRecommendShowServices) {
            this.notRecommendShowServices = notRecommendShowServices;
        }

        public List<PersonalServiceItemEntity> getNotRecommendHideServices() {
            return notRecommendHideServices;
        }

        public void setNotRecommendHideServices(List<PersonalServiceItemEntity> notRecommendHideServices) {
            this.notRecommendHideServices = notRecommendHideServices;
        }
    }
}
