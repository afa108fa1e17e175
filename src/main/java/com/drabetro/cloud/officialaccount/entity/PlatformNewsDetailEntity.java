/*
 * Holds one article as a Serializable bean of plain accessors: its identity and text, a view
 * count, its authorship, and what a share of it uses. The property names with underscores match
 * their accessors exactly, as in getIs_original.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;

/**
 * An official account's article.
 */
public class PlatformNewsDetailEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String contentId;
    private String title;
    private String content;
    /**
     * Kept as a ready-made string, so nothing here parses or formats a date.
     */
    private String createdStr;
    /**
     * An int that is 0 when never set.
     */
    private int pv;
    /** 1 shows the original author. */
    private int is_original;
    /**
     * Read together with is_original. This field is kept as given, even when is_original is not 1.
     */
    private String original_author;
    /**
     * Both this field and shareimg are plain strings, and nothing in this class checks their form.
     */
    private String shareurl;
    private String shareimg;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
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

    public String getCreatedStr() {
        return createdStr;
    }

    public void setCreatedStr(String createdStr) {
        this.createdStr = createdStr;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getIs_original() {
        return is_original;
    }

    public void setIs_original(int is_original) {
        this.is_original = is_original;
    }

    public String getOriginal_author() {
        return original_author;
    }

    public void setOriginal_author(String original_author) {
        this.original_author = original_author;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getShareimg() {
        return shareimg;
    }

    public void setShareimg(String shareimg) {
        this.shareimg = shareimg;
    }
}
