/*
 * Two int switches read by the report list: BrokeListAdapter passes the whole object to each row's
 * bottom view, and both read 0 until set.
 */
package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

/**
 * Display switches of the report module.
 */
public class NewsBrokeSettingItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private int enable_comment;
    private int is_show_pv;

    public int getEnable_comment() {
        return enable_comment;
    }

    public void setEnable_comment(int enable_comment) {
        this.enable_comment = enable_comment;
    }

    public int getIs_show_pv() {
        return is_show_pv;
    }

    public void setIs_show_pv(int is_show_pv) {
        this.is_show_pv = is_show_pv;
    }
}
