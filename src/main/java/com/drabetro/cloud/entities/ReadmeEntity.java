/*
 * Pairs one SlideNewsEntity for the page's carousel with a flat list of NewItem rows. The two are
 * independent fields, each null until set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The read-to-me page: its slides and its list.
 */
public class ReadmeEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private SlideNewsEntity slides;
    private List<NewItem> lists;

    public SlideNewsEntity getSlides() {
        return slides;
    }

    public void setSlides(SlideNewsEntity slides) {
        this.slides = slides;
    }

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }
}
