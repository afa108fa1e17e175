/*
 * Pairs one government account with one of its articles. The two parts are set separately and
 * either may be null, so readers must check each.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import com.drabetro.cloud.officialaccount.entity.PlatformNewsDetailEntity;

import java.io.Serializable;

/**
 * A government account's article with its account.
 */
public class POANewsEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private POADetailEntity account;
    /**
     * The article body, kept as the general platform article type.
     */
    private PlatformNewsDetailEntity content;

    public POADetailEntity getAccount() {
        return account;
    }

    public void setAccount(POADetailEntity account) {
        this.account = account;
    }

    public PlatformNewsDetailEntity getContent() {
        return content;
    }

    public void setContent(PlatformNewsDetailEntity content) {
        this.content = content;
    }
}
