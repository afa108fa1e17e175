/*
 * Holds the member's invite code and what a share of it shows: a QR code string, the invite
 * address, and the share title and description. All five are strings set independently and null
 * until set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The member's invite code and what a share of it shows.
 */
public class MyInviteEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String code;
    /**
     * Kept as a string that holds whatever value was stored; this class does not build or render a
     * QR image.
     */
    private String qrcode;
    private String inviteurl;
    private String invitetitle;
    private String invitedesc;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getInviteurl() {
        return inviteurl;
    }

    public void setInviteurl(String inviteurl) {
        this.inviteurl = inviteurl;
    }

    public String getInvitetitle() {
        return invitetitle;
    }

    public void setInvitetitle(String invitetitle) {
        this.invitetitle = invitetitle;
    }

    public String getInvitedesc() {
        return invitedesc;
    }

    public void setInvitedesc(String invitedesc) {
        this.invitedesc = invitedesc;
    }
}
