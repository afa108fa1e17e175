/*
 * A named group holding PersonalServiceItemEntity entries, the same item type the personal page's
 * services block uses, so entries can move between the two without conversion.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A group of services: its name and services.
 */
public class ServiceNameEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private List<PersonalServiceItemEntity> services;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PersonalServiceItemEntity> getServices() {
        return services;
    }

    public void setServices(List<PersonalServiceItemEntity> services) {
        this.services = services;
    }
}
