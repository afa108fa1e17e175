/*
 * Holds the consult module's settings as received, each with a getter and setter and no checks on
 * its value.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Settings of the consult module.
 */
public class ConsultStartDataEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * An int kept as received; 0 until set.
     */
    private int style;
    /** 0 hides the ask button. */
    private int float1;
    /**
     * A boolean, while the neighbouring is_column and column_first are ints; force_type and
     * force_id default to 0 when not set.
     */
    private boolean is_force;
    private int force_type;
    private int force_id;
    /**
     * Kept as an int rather than a boolean, so any value sent is kept.
     */
    private int is_column;
    private int column_first;
    /** The address of the column page shown beside the questions. */
    private String column_url;
    private int comment_time;
    /**
     * Kept as a String as received.
     */
    private String pageSource;

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Returns an int; since 0 is both the default and the hiding value, an unset setting hides the
     * ask button.
     */
    public int getFloat1() {
        return float1;
    }

    public void setFloat1(int float1) {
        this.float1 = float1;
    }

    public boolean isIs_force() {
        return is_force;
    }

    public void setIs_force(boolean is_force) {
        this.is_force = is_force;
    }

    public int getForce_type() {
        return force_type;
    }

    public void setForce_type(int force_type) {
        this.force_type = force_type;
    }

    public int getForce_id() {
        return force_id;
    }

    public void setForce_id(int force_id) {
        this.force_id = force_id;
    }

    public int getIs_column() {
        return is_column;
    }

    public void setIs_column(int is_column) {
        this.is_column = is_column;
    }

    public int getColumn_first() {
        return column_first;
    }

    public void setColumn_first(int column_first) {
        this.column_first = column_first;
    }

    public int getComment_time() {
        return comment_time;
    }

    public void setComment_time(int comment_time) {
        this.comment_time = comment_time;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public String getColumn_url() {
        return column_url;
    }

    public void setColumn_url(String column_url) {
        this.column_url = column_url;
    }
}
