/*
 * Holds one contribution as received, through plain getters and setters with no checks, so status
 * can hold values outside 0 to 3 and every String stays null until set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * One contribution of the member: title, text, cover picture (thumb, with its width-to-height
 * ratio thumb_ratio), state (0 draft, 1 in review, 2 published, 3 returned), when it was last
 * saved, and why it was returned.
 */
public class ContributeEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String contributeid;
    private String title;
    private String content;
    private String thumb;
    /**
     * A String, so it must be parsed before use; for example, "1.5" would describe a picture 1.5
     * times as wide as it is high.
     */
    private String thumb_ratio;
    /**
     * 0 by default, which is the draft state, so an unset status reads as a draft.
     */
    private int status;
    private String created;
    /**
     * Meaningful for status 3 per the class note; nothing in this class ties it to the status.
     */
    private String reason;

    public String getContributeid() {
        return contributeid;
    }

    public void setContributeid(String contributeid) {
        this.contributeid = contributeid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getThumb_ratio() {
        return thumb_ratio;
    }

    public void setThumb_ratio(String thumb_ratio) {
        this.thumb_ratio = thumb_ratio;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
