/*
 * Gathers everything one account's page needs into a single Serializable bean: the account, its
 * categories, a page of its articles, its service links and the text a share shows. Each part is a
 * separate object reached through plain accessors, and any of them stays null when unset. Callers
 * must check each part before reading inside it.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An official account's home: the account, its categories, articles, services and share text.
 */
public class PlatformMainEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private PlatformDetailEntity account;
    private List<PlatformCategoryEntity> category;
    /**
     * Uses the same page type as the home page's articles, so the nextpage flag means the same
     * thing here.
     */
    private PlatformItemListEntity content;
    private PlatformServiceEntity service;
    /**
     * Built from the static nested type below, so a share can exist without an enclosing
     * PlatformMainEntity.
     */
    private ShareEntity share;

    public PlatformDetailEntity getAccount() {
        return account;
    }

    public void setAccount(PlatformDetailEntity account) {
        this.account = account;
    }

    public List<PlatformCategoryEntity> getCategory() {
        return category;
    }

    public void setCategory(List<PlatformCategoryEntity> category) {
        this.category = category;
    }

    public PlatformItemListEntity getContent() {
        return content;
    }

    public void setContent(PlatformItemListEntity content) {
        this.content = content;
    }

    public PlatformServiceEntity getService() {
        return service;
    }

    public void setService(PlatformServiceEntity service) {
        this.service = service;
    }

    public ShareEntity getShare() {
        return share;
    }

    public void setShare(ShareEntity share) {
        this.share = share;
    }

    /**
     * What a share of the account shows.
     */
    public static class ShareEntity implements Serializable {
        /**
         * Unlike the area type in PlatformTypeListEntity, this nested class is static: it holds no
         * hidden reference to an outer object and is serialized on its own.
         */
        private static final long serialVersionUID = 1L;
        private String title;
        private String desc;
        private String url;
        /**
         * The accessors follow this field's name, getAvater and setAvater, not the avatar spelling
         * used in PlatformDetailEntity.
         */
        private String avater;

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

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAvater() {
            return avater;
        }

        public void setAvater(String avater) {
            this.avater = avater;
        }
    }
}
