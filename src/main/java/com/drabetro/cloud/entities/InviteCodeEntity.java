/*
 * Carries the invited-members answer: a count and a list of Record entries, each holding a member
 * name and a creation time as strings. The count is a separate int, and nothing here ties it to
 * the size of the list.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The members this member invited: their number and a page of them.
 */
public class InviteCodeEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Reads 0 when never set.
     */
    private int count;
    private List<Record> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Record> getList() {
        return list;
    }

    public void setList(List<Record> list) {
        this.list = list;
    }

    /**
     * An invited member and when the invite code was entered.
     */
    public static class Record implements Serializable {
        private static final long serialVersionUID = 1L;
        private String membername;
        /**
         * Kept as the text received; no date parsing happens here, so any formatting is up to the
         * caller.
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
}
