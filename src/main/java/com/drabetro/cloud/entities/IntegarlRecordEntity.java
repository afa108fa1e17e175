/*
 * Holds the exchange list as Record objects, each with the goods name, thumbnail, credits paid,
 * created time and order status, all as strings. The list is stored as given and nothing here
 * sorts it, so its order is the order it was set in.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The member's exchanges in the credit mall, newest first.
 */
public class IntegarlRecordEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<Record> lists;

    public List<Record> getLists() {
        return lists;
    }

    public void setLists(List<Record> lists) {
        this.lists = lists;
    }

    /**
     * One exchange: the goods, the credits paid, when, and the state of the order.
     */
    public static class Record implements Serializable {
        private static final long serialVersionUID = 1L;
        private String name;
        private String thumb_url;
        /**
         * integral is text; compare or sum it only after parsing.
         */
        private String integral;
        private String created;
        /**
         * status is a String rather than an int code, so any check on it must compare text
         * exactly.
         */
        private String status;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getThumb_url() {
            return thumb_url;
        }

        public void setThumb_url(String thumb_url) {
            this.thumb_url = thumb_url;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
