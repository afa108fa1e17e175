/*
 * Holds one page of important news split into today, yesterday and past lists of ImportantNews,
 * plus the page number, a hasMore flag and an unseen count. Nothing here merges or checks the
 * three lists; each stays null until set, and the ints and flag start at 0 and false.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A page of important news in three sections, and how many the member has not seen.
 */
public class ImportantNewsEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<ImportantNews> today;
    private List<ImportantNews> yesterday;
    private List<ImportantNews> past;
    private int page;
    private boolean hasMore;
    /**
     * no_view_count is an int, so an unset count reads 0.
     */
    private int no_view_count;

    public List<ImportantNews> getToday() {
        return today;
    }

    public void setToday(List<ImportantNews> today) {
        this.today = today;
    }

    public List<ImportantNews> getYesterday() {
        return yesterday;
    }

    public void setYesterday(List<ImportantNews> yesterday) {
        this.yesterday = yesterday;
    }

    public List<ImportantNews> getPast() {
        return past;
    }

    public void setPast(List<ImportantNews> past) {
        this.past = past;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getNo_view_count() {
        return no_view_count;
    }

    public void setNo_view_count(int no_view_count) {
        this.no_view_count = no_view_count;
    }
}
