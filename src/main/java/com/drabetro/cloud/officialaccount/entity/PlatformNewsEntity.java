/*
 * Pairs one article with the account that published it in a Serializable bean. Each part is a
 * separate object, and either may be null when unset.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;

/**
 * An official account's article with its account.
 */
public class PlatformNewsEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private PlatformDetailEntity account;
    /**
     * The article's own fields live in PlatformNewsDetailEntity; this bean only links it to its
     * account.
     */
    private PlatformNewsDetailEntity content;

    public PlatformDetailEntity getAccount() {
        return account;
    }

    public void setAccount(PlatformDetailEntity account) {
        this.account = account;
    }

    public PlatformNewsDetailEntity getContent() {
        return content;
    }

    public void setContent(PlatformNewsDetailEntity content) {
        this.content = content;
    }
}
