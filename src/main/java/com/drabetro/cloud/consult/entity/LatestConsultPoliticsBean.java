/*
 * Public-field row record. Every field is a string except istop, an int, so dates and statuses
 * reach the list unparsed.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;

/**
 * A row of the latest questions.
 */
public class LatestConsultPoliticsBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String cid;
    public String title;
    public String thumb;
    public String groupname;
    public String created;
    public String status;
    public String tstatus;
    public int istop;
}
