/*
 * Data holder for one page of articles: the article list and a flag telling whether another page
 * follows. It has only getters and setters, and it runs no checks or parsing.
 */
package com.drabetro.cloud.wechatandweibo.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a public account's articles.
 */
public class WeChatContentEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized pages readable as long as the fields stay the
     * same.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Null until setList is called; readers should allow for that.
     */
    private List<Article> list;
    /**
     * False until set.
     */
    private boolean nextpage;

    public List<Article> getList() {
        return list;
    }

    public void setList(List<Article> list) {
        this.list = list;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }

    /**
     * An article; contentid opens it.
     */
    public static class Article implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * An int, so an article that never had its id set reads as 0.
         */
        private int contentid;
        private String title;
        private String thumb;
        /**
         * Stored as given; no date parsing happens here.
         */
        private String created;

        public int getContentid() {
            return contentid;
        }

        public void setContentid(int contentid) {
            this.contentid = contentid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }
    }
}
