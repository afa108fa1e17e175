/*
 * Holds one row of the consult lists as a plain Serializable bean; NewsBrokeItemEntity carries
 * pages of them. Unlike BrokeItem, most values are Strings, including pv, status, type and the
 * created time.
 */
package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

/**
 * One question or report in the consult lists.
 */
public class NewBrokeItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String reportid;
    private String cid;
    /**
     * The only numeric id here; reportid and cid are Strings.
     */
    private int piliticsid;
    private String title;
    /**
     * thumb is a single address, not a media list as in BrokeItem.
     */
    private String thumb;
    /**
     * groupname is a plain name; no id for the group is kept.
     */
    private String groupname;
    /**
     * created is kept as text, with no parsing here.
     */
    private String created;
    private String pv;
    /**
     * A String, where BrokeItem's status is an int.
     */
    private String status;
    /**
     * Also a String; this class fixes no set of values for it.
     */
    private String type;
    /** 1 pins the row to the top. */
    private int istop;

    public String getReportid() {
        return reportid;
    }

    public void setReportid(String reportid) {
        this.reportid = reportid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getPiliticsid() {
        return piliticsid;
    }

    public void setPiliticsid(int piliticsid) {
        this.piliticsid = piliticsid;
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

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIstop() {
        return istop;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }
}
