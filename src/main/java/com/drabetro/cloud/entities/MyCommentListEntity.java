/*
 * Carries one page of the member's own comments: lists holds MyComment entries, and nextpage says
 * whether another page can be asked for. Each MyComment pairs the comment text and creation time
 * with the identifiers and address of the item it was posted on, so one row can both show the
 * comment and open its item.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the member's own comments.
 */
public class MyCommentListEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<MyComment> lists;
    /**
     * Reads false when never set, so a missing flag looks the same as the last page.
     */
    private boolean nextpage;

    public List<MyComment> getLists() {
        return lists;
    }

    public void setLists(List<MyComment> lists) {
        this.lists = lists;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }

    /**
     * One comment of the member and the item it was written on (content id, app id, site, title
     * and address of that item).
     */
    public static class MyComment implements Serializable {
        private static final long serialVersionUID = 1L;
        private String content;
        private String created;
        private String contentid;
        /**
         * The only int among the item identifiers; contentid and siteid are strings, so combining
         * them needs a conversion.
         */
        private int appid;
        private String siteid;
        private String title;
        /**
         * Address of the commented item, null when absent; code that opens the item should check
         * it first.
         */
        private String url;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public String getContentid() {
            return contentid;
        }

        public void setContentid(String contentid) {
            this.contentid = contentid;
        }

        public int getAppid() {
            return appid;
        }

        public void setAppid(int appid) {
            this.appid = appid;
        }

        public String getSiteid() {
            return siteid;
        }

        public void setSiteid(String siteid) {
            this.siteid = siteid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
