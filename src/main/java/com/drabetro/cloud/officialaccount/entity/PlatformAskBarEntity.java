/*
 * A plain serializable holder: its getters and setters store and return the fields as they are,
 * with no checks or copies.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of an official account's questions and answers, and the account.
 */
public class PlatformAskBarEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private PlatformDetailEntity account;
    private ArrayList<PlatformQAEntity> data;
    /**
     * Whether another page follows this one; false until it is set.
     */
    private boolean nextpage;

    public PlatformDetailEntity getAccount() {
        return account;
    }

    public void setAccount(PlatformDetailEntity account) {
        this.account = account;
    }

    public ArrayList<PlatformQAEntity> getData() {
        return data;
    }

    public void setData(ArrayList<PlatformQAEntity> data) {
        this.data = data;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
