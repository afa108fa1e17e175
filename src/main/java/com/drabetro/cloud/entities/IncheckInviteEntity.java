/*
 * Holds three values with no logic: a flag, the inviter's member name and created as plain text.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Whether the member was invited, by whom and when.
 */
public class IncheckInviteEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * invited is a primitive and reads false until set; membername and created stay null until
     * their setters run.
     */
    private boolean invited;
    private String membername;
    private String created;

    public boolean isInvited() {
        return invited;
    }

    public void setInvited(boolean invited) {
        this.invited = invited;
    }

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
