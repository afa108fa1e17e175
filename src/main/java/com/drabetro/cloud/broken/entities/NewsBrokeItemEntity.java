/*
 * One page of consult or report rows with the slides and menu above them; nextpage tells whether a
 * later page exists.
 */
package com.drabetro.cloud.broken.entities;

import com.drabetro.cloud.entities.ConsultPoliticsEntity;
import com.drabetro.cloud.entities.ConsultSlideNewItem;

import java.io.Serializable;
import java.util.List;

/**
 * A page of consult or report rows, with the slides and menu shown above them.
 */
public class NewsBrokeItemEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * data and items hold the same row type under two names; either stays null if never set, so
     * readers check both.
     */
    private List<NewBrokeItem> data;
    private List<NewBrokeItem> items;
    /**
     * flash holds the slides and menu holds the menu entries, each in its own entity type.
     */
    private List<ConsultSlideNewItem> flash;
    private List<ConsultPoliticsEntity> menu;
    private boolean nextpage;

    public List<NewBrokeItem> getData() {
        return data;
    }

    public void setData(List<NewBrokeItem> data) {
        this.data = data;
    }

    public List<NewBrokeItem> getItems() {
        return items;
    }

    public void setItems(List<NewBrokeItem> items) {
        this.items = items;
    }

    public List<ConsultSlideNewItem> getFlash() {
        return flash;
    }

    public void setFlash(List<ConsultSlideNewItem> flash) {
        this.flash = flash;
    }

    public List<ConsultPoliticsEntity> getMenu() {
        return menu;
    }

    public void setMenu(List<ConsultPoliticsEntity> menu) {
        this.menu = menu;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
