/*
 * Holds one report's detail as a plain bean of private fields with a getter and setter each, plus
 * the nested Reply for the editors' answer. The body comes as a list of BrokeMedia blocks in
 * datainfo, and joininfo is a list of NewItem. Both classes are Serializable with serialVersionUID
 * fixed at 1, so Java deserialization will not reject an older copy; a renamed field then just
 * reads back as its default.
 */
package com.drabetro.cloud.broken.entities;

import com.drabetro.cloud.entities.NewItem;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of one citizen report ("broke"): its text, media, location and the editors' reply.
 */
public class BrokeDetailItem implements Serializable {
    /**
     * Changing this value makes previously serialized copies fail to read.
     */
    private static final long serialVersionUID = 1L;
    private String reportid;
    private String title;
    private String brand;
    private String author;
    /** 0 hides the author's name. */
    private int enable_anonymity;
    private String location;
    private String published;
    /**
     * pv is a String here, while BrokeItem keeps it as an int.
     */
    private String pv;
    /**
     * An int here, but Reply.status is a String, so the two can't be compared directly.
     */
    private int status;
    private String stat_url;
    /**
     * stat_url and url are stored as given; nothing here checks or builds them.
     */
    private String url;
    private String thumb;
    /**
     * Body blocks; each BrokeMedia's type says which of its fields apply.
     */
    private List<BrokeMedia> datainfo;
    private List<NewItem> joininfo;
    /**
     * Reference fields such as reply, datainfo and joininfo stay null unless set, so readers check
     * them before use.
     */
    private Reply reply;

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

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getEnable_anonymity() {
        return enable_anonymity;
    }

    public void setEnable_anonymity(int enable_anonymity) {
        this.enable_anonymity = enable_anonymity;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStat_url() {
        return stat_url;
    }

    public void setStat_url(String stat_url) {
        this.stat_url = stat_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public List<BrokeMedia> getDatainfo() {
        return datainfo;
    }

    public void setDatainfo(List<BrokeMedia> datainfo) {
        this.datainfo = datainfo;
    }

    public List<NewItem> getJoininfo() {
        return joininfo;
    }

    public void setJoininfo(List<NewItem> joininfo) {
        this.joininfo = joininfo;
    }

    public Reply getReply() {
        return reply;
    }

    public void setReply(Reply reply) {
        this.reply = reply;
    }

    /**
     * The editors' handling of the report.
     */
    public static class Reply implements Serializable {
        /**
         * Reply has its own UID, so its serialized form is versioned apart from the outer class.
         */
        private static final long serialVersionUID = 1L;
        private String status;
        private String replied;
        private String message;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getReplied() {
            return replied;
        }

        public void setReplied(String replied) {
            this.replied = replied;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
