package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The answer to the daily sign-in: the credits it earned and the member's new total.
 */
public class IntegarlSignEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String add_integral;
    private String integral;

    public String getAdd_integral() {
        return add_integral;
    }

    public void setAdd_integral(String add_integral) {
        this.add_integral = add_integral;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }
}
