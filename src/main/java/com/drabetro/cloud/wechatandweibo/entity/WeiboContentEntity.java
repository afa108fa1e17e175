/*
 * Data holder for one page of blog posts: the post list and a flag telling whether another page
 * follows. Each post carries its id, text, picture, creation time and a video flag. It has only
 * getters and setters, with no checks or parsing.
 */
package com.drabetro.cloud.wechatandweibo.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a blog account's posts.
 */
public class WeiboContentEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized pages readable as long as the fields stay the
     * same.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Null until setList is called.
     */
    private List<Post> list;
    /**
     * False until set.
     */
    private boolean nextpage;

    public List<Post> getList() {
        return list;
    }

    public void setList(List<Post> list) {
        this.list = list;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }

    /**
     * A post: its text, its first picture and whether it carries a video, whose address is asked
     * for by contentid.
     */
    public static class Post implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * A String, so a post whose id was never set reads as null.
         */
        private String contentid;
        private String text;
        /**
         * May be null or empty when a post has no picture; nothing here fills it in.
         */
        private String thumb;
        /**
         * Stored as given; nothing converts it to a date.
         */
        private String created;
        /**
         * False until set, so such a post reads as having no video.
         */
        private boolean video;

        public String getContentid() {
            return contentid;
        }

        public void setContentid(String contentid) {
            this.contentid = contentid;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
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

        public boolean isVideo() {
            return video;
        }

        public void setVideo(boolean video) {
            this.video = video;
        }
    }
}
