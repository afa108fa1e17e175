package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Invite settings: isfloat 1 shows the floating invite button, login 1 asks to log in first.
 */
public class InviteSettingEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int isfloat;
    private int login;

    public int getIsfloat() {
        return isfloat;
    }

    public void setIsfloat(int isfloat) {
        this.isfloat = isfloat;
    }

    public int getLogin() {
        return login;
    }

    public void setLogin(int login) {
        this.login = login;
    }
}
