/*
 * A serializable tree for one special page. The outer object carries strings for its id, title,
 * text, picture and link, an int type, a float qtime, a Toparea for the head, and a list of
 * TagListEntity groups, each a tag with its NewItem list. A reader goes into toparea for the head
 * and through list tag by tag for the body, checking each level for null.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A special (topic) page: its head area, text and tagged lists of news.
 */
public class SpecialItemListEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * contentid is a String here, while the launch ad keeps its contentid as an int, so values
     * passed between them need conversion.
     */
    private String contentid;
    private String title;
    private String desc;
    private String thumb;
    private String link;
    /** 1 shows the category grid, 2 hides it. */
    private int type;
    private float qtime;
    private Toparea toparea;
    /**
     * The tagged groups keep the order they were set in; nothing here sorts them or merges groups
     * that share a tag.
     */
    private List<TagListEntity> list;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Returns the raw int. An unset type reads 0, which is neither of the two values named in the
     * field's comment.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getQtime() {
        return qtime;
    }

    public void setQtime(float qtime) {
        this.qtime = qtime;
    }

    public Toparea getToparea() {
        return toparea;
    }

    public void setToparea(Toparea toparea) {
        this.toparea = toparea;
    }

    public List<TagListEntity> getList() {
        return list;
    }

    public void setList(List<TagListEntity> list) {
        this.list = list;
    }

    /**
     * A tag of the special and its news.
     */
    public static class TagListEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * A tag whose lists is empty or null is stored as is.
         */
        private String tag;
        private List<NewItem> lists;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public List<NewItem> getLists() {
            return lists;
        }

        public void setLists(List<NewItem> lists) {
            this.lists = lists;
        }
    }

    /**
     * The head of the special: toptype picks a picture, slides or a live stream.
     */
    public static class Toparea implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * toptype says which of thumb, thumbs or stream is meant; the other fields stay in place
         * and can still hold values.
         */
        private int toptype;
        /**
         * The head keeps its own contentid, separate from the outer one.
         */
        private String contentid;
        private String thumb;
        /**
         * thumbstotal is its own field, not derived from thumbs, so it can differ from
         * thumbs.size(); for example, a total of 5 stored with three thumbs stays 5.
         */
        private List<NewItem> thumbs;
        private int thumbstotal;
        private String stream;

        public int getToptype() {
            return toptype;
        }

        public void setToptype(int toptype) {
            this.toptype = toptype;
        }

        public String getContentid() {
            return contentid;
        }

        public void setContentid(String contentid) {
            this.contentid = contentid;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public List<NewItem> getThumbs() {
            return thumbs;
        }

        public void setThumbs(List<NewItem> thumbs) {
            this.thumbs = thumbs;
        }

        public int getThumbstotal() {
            return thumbstotal;
        }

        public void setThumbstotal(int thumbstotal) {
            this.thumbstotal = thumbstotal;
        }

        public String getStream() {
            return stream;
        }

        public void setStream(String stream) {
            this.stream = stream;
        }
    }
}
