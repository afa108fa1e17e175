/*
 * Carries one gallery as plain fields with a getter and setter each, and its pictures as a list of
 * the inner GalleryImages type. Nothing is computed or checked: strings and lists stay null and
 * digg stays 0 until set. Lists of NewItem sit in two places, commends on the gallery and
 * commendsImgs on a picture entry, and nothing here links one to the other.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A picture gallery with its pictures and the galleries recommended after it.
 */
public class GalleryDeailEntity implements Serializable {
    /**
     * The UID is fixed at 1, so Java serialization still accepts older streams of this class after
     * fields are added; the added fields then read back as null or 0.
     */
    private static final long serialVersionUID = 1L;
    private String contentid;
    private String title;
    private String summary;
    private String share_url;
    private String share_image;
    private String stat_url;
    private String infoType;
    private int digg;
    /**
     * Picture entries are GalleryImages objects, which as a non-static inner class each hold a
     * reference to a GalleryDeailEntity and cannot be created without one.
     */
    private List<GalleryImages> images;
    private List<NewItem> commends;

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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_image() {
        return share_image;
    }

    public void setShare_image(String share_image) {
        this.share_image = share_image;
    }

    public String getStat_url() {
        return stat_url;
    }

    public void setStat_url(String stat_url) {
        this.stat_url = stat_url;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    /**
     * digg is a plain int, 0 by default, so a count never set and a count of zero look the same.
     */
    public int getDigg() {
        return digg;
    }

    public void setDigg(int digg) {
        this.digg = digg;
    }

    public List<GalleryImages> getImages() {
        return images;
    }

    public void setImages(List<GalleryImages> images) {
        this.images = images;
    }

    public List<NewItem> getCommends() {
        return commends;
    }

    public void setCommends(List<NewItem> commends) {
        this.commends = commends;
    }

    /**
     * A picture and its caption, or (commendsImgs set) the page of recommended galleries.
     */
    public class GalleryImages implements Serializable {
        /**
         * Because GalleryImages is not static, serializing one of its instances also writes the
         * enclosing GalleryDeailEntity it belongs to.
         */
        private static final long serialVersionUID = 1L;
        private String image;
        private String note;
        private List<NewItem> commendsImgs;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public List<NewItem> getCommendsImgs() {
            return commendsImgs;
        }

        public void setCommendsImgs(List<NewItem> commendsImgs) {
            this.commendsImgs = commendsImgs;
        }
    }
}
