/*
 * A serializable bean for one part of the personal page, made of private fields, each with a
 * getter that returns the stored value or reference and a setter that replaces it without checks.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A part of the personal page: a titled list of news, or the services block.
 */
public class PersonalNewsList implements Serializable {
    private static final long serialVersionUID = 1L;
    private int content_id;
    private String part_name;
    private int sort;
    /**
     * lists and services are separate fields that are each null until set, so a part can carry
     * either, both or neither, and a reader must check both.
     */
    private List<NewItem> lists;
    private PersonalServiceEntity services;

    public int getContent_id() {
        return content_id;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }

    public String getPart_name() {
        return part_name;
    }

    public void setPart_name(String part_name) {
        this.part_name = part_name;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }

    public PersonalServiceEntity getServices() {
        return services;
    }

    public void setServices(PersonalServiceEntity services) {
        this.services = services;
    }
}
