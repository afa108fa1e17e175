/*
 * Wraps one MenuEntity list. The only constructor takes that list, so there is no way to create
 * one without arguments, and the setter can replace the list later.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The menus of the app's home.
 */
public class SplashMenuEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<MenuEntity> menu;

    public SplashMenuEntity(List<MenuEntity> menu) {
        this.menu = menu;
    }

    public List<MenuEntity> getMenu() {
        return menu;
    }

    public void setMenu(List<MenuEntity> menu) {
        this.menu = menu;
    }
}
