/*
 * Wraps one ad in a nested Detail whose name and HTML text are stored as given, with no escaping
 * or checks.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * An ad of the credit mall.
 */
public class IntegarlAdvDetailEntityData implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * detail stays null until set, so getDetail().getDetail() throws NullPointerException on an
     * empty answer.
     */
    private Detail detail;

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    /**
     * Its name and HTML text.
     */
    public static class Detail implements Serializable {
        private static final long serialVersionUID = 1L;
        private String name;
        /**
         * This detail is the HTML string, not the Detail object held by the outer field of the
         * same name.
         */
        private String detail;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }
}
