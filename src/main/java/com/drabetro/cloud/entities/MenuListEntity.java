package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A channel's news page: the list rows and the headline slides above them.
 */
public class MenuListEntity implements Serializable {
    private NewsItemEntity list;
    private SlideNewsEntity slide;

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
}
