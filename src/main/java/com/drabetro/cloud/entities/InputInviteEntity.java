/*
 * Holds the inviter's member name and created as plain strings with no parsing, and, unlike
 * IncheckInviteEntity, no invited flag.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Answer of entering an invite code: who invited and when.
 */
public class InputInviteEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String membername;
    /**
     * created is kept as text; no date parsing is done.
     */
    private String created;

    public String getMembername() {
        return membername;
    }

    public void setMembername(String membername) {
        this.membername = membername;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
