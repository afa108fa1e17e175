package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Answer of a login through another platform or of a member look-up.
 */
public class SocialLoginEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /** "success" when it worked. */
    private String message;
    /** The platform account is bound to a member. */
    private boolean bind;
    private AccountEntity info;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public AccountEntity getInfo() {
        return info;
    }

    public void setInfo(AccountEntity info) {
        this.info = info;
    }
}
