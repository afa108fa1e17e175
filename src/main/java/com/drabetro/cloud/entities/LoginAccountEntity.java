package com.drabetro.cloud.entities;

import com.drabetro.cloud.listener.LoginType;

import java.io.Serializable;

/**
 * EventBus event: the login asked for with loginType ended, successfully or not.
 */
public class LoginAccountEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public LoginType loginType;
    public boolean isSuccess;

    public LoginAccountEntity(LoginType loginType, boolean isSuccess) {
        this.loginType = loginType;
        this.isSuccess = isSuccess;
    }
}
