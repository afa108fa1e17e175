/*
 * Carries two lists of different element types: recommends holds ServiceTjEntity entries, and
 * service_type holds ServiceNameEntity groups of PersonalServiceItemEntity.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The services page: recommended services and the groups of all services.
 */
public class ServiceRecommendEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<ServiceTjEntity> recommends;
    /**
     * Null until set, and each group in it carries its own name and list.
     */
    private List<ServiceNameEntity> service_type;

    public List<ServiceTjEntity> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<ServiceTjEntity> recommends) {
        this.recommends = recommends;
    }

    public List<ServiceNameEntity> getService_type() {
        return service_type;
    }

    public void setService_type(List<ServiceNameEntity> service_type) {
        this.service_type = service_type;
    }
}
