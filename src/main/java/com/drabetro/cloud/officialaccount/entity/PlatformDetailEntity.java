/*
 * Holds one official account as a Serializable bean of plain getters and setters, and is embedded
 * by the home, account-list, account-page and article beans.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;

/**
 * An official account. isFaq 0 hides its questions; issubscribed 1 when the member follows it.
 */
public class PlatformDetailEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The home fragment passes this value as the "accountid" extra when a recommended account is
     * tapped.
     */
    private String accountId;
    private String accountName;
    private String avatar;
    private String desc;
    private int isFaq;
    private int issubscribed;
    /**
     * Like isFaq and issubscribed, this is an int that defaults to 0 when never set. An unset flag
     * therefore reads as questions hidden and not followed.
     */
    private int subscribeNum;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIsFaq() {
        return isFaq;
    }

    public void setIsFaq(int isFaq) {
        this.isFaq = isFaq;
    }

    public int getIssubscribed() {
        return issubscribed;
    }

    public void setIssubscribed(int issubscribed) {
        this.issubscribed = issubscribed;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(int subscribeNum) {
        this.subscribeNum = subscribeNum;
    }
}
