package com.drabetro.cloud.entities;

/**
 * A row of the important news; a news item, or a section title when only categoryName is set.
 */
public class ImportantNews extends NewItem {
    private String categoryName;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
