package com.drabetro.cloud.entities;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A text tab of a tab layout.
 */
public class TabEntity implements CustomTabEntity {
    private String title;

    public TabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    /** Text tabs have no icons. */
    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
