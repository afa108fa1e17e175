package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A row of the search page: a section title (categoryId 1 recent searches, 2 hot words, with an
 * action button actionId) or the words of a section (contents).
 */
public class SearchHistoryHotItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public int categoryId;
    public String title;
    public int actionId;
    public String actionText;
    public List<String> contents;
    public boolean isVisible = true;

    public SearchHistoryHotItem(List<String> contents) {
        this.contents = contents;
    }

    public SearchHistoryHotItem(int categoryId, String title) {
        this.categoryId = categoryId;
        this.title = title;
    }

    public SearchHistoryHotItem(int categoryId, String title, int actionId, String actionText) {
        this.categoryId = categoryId;
        this.title = title;
        this.actionId = actionId;
        this.actionText = actionText;
    }
}
