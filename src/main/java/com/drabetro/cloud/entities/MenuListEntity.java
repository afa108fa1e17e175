package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A channel's news page: the list rows and the headline slides above them, and for the local
 * channel its city and weather.
 */
public class MenuListEntity implements Serializable {
    private NewsItemEntity list;
    private SlideNewsEntity slide;
    private LocationEntity location;

    public NewsItemEntity getList() {
        return list;
    }

    public void setList(NewsItemEntity list) {
        this.list = list;
    }

    public SlideNewsEntity getSlide() {
        return slide;
    }

    public void setSlide(SlideNewsEntity slide) {
        this.slide = slide;
    }

    public LocationEntity getLocation() {
        return location;
    }

    public void setLocation(LocationEntity location) {
        this.location = location;
    }
}
