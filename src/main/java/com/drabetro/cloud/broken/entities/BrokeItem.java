/*
 * Holds one row of a report list as a plain Serializable bean: identity, title, author, category
 * name and id, time, read count, status, pin and read flags, and whether the report has video or
 * audio. Its pictures sit one level down, in datas.media, a list of BrokeMedia. BrokeListEntity
 * carries a page of these, and BrokeListAdapter hands each one whole to a row's views.
 */
package com.drabetro.cloud.broken.entities;

import java.io.Serializable;
import java.util.List;

/**
 * One report in a list of reports.
 */
public class BrokeItem implements Serializable {
    /**
     * Changing it makes earlier serialized copies fail to read.
     */
    private static final long serialVersionUID = 1L;
    private String reportid;
    private String title;
    private String author;
    private String avatar;
    private String brand;
    /**
     * brand is the category's name and brand_id its id, kept side by side.
     */
    private String brand_id;
    private String published;
    /**
     * An int here, whereas BrokeDetailItem and NewBrokeItem keep pv as a String.
     */
    private int pv;
    private int status;
    /** 1 marks a report pinned to the top. */
    private int flag;
    /**
     * An int flag, not a boolean, unlike video and audio below.
     */
    private int isReaded;
    private boolean video;
    private boolean audio;
    /**
     * Null unless set, so reaching the media takes two null checks: datas, then its media list.
     */
    private Datas datas;

    public String getReportid() {
        return reportid;
    }

    public void setReportid(String reportid) {
        this.reportid = reportid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(int isReaded) {
        this.isReaded = isReaded;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isAudio() {
        return audio;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public Datas getDatas() {
        return datas;
    }

    public void setDatas(Datas datas) {
        this.datas = datas;
    }

    /**
     * The media of a report list row.
     */
    public static class Datas implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * The same BrokeMedia type that the detail's datainfo uses.
         */
        private List<BrokeMedia> media;

        public List<BrokeMedia> getMedia() {
            return media;
        }

        public void setMedia(List<BrokeMedia> media) {
            this.media = media;
        }
    }
}
