package com.drabetro.cloud.entities;

/**
 * A slide of the consult home; a news item with an icon.
 */
public class ConsultSlideNewItem extends NewItem {
    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
