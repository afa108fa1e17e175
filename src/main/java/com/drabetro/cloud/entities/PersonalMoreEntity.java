/*
 * Holds the service groups as a list of ServiceNameEntity under service_type; it is null when
 * never set, and the setter stores the list passed to it without copying.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * All services, by group.
 */
public class PersonalMoreEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<ServiceNameEntity> service_type;

    public List<ServiceNameEntity> getService_type() {
        return service_type;
    }

    public void setService_type(List<ServiceNameEntity> service_type) {
        this.service_type = service_type;
    }
}
