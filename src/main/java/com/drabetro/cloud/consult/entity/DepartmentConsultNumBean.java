/*
 * The three counts arrive as strings, so callers must parse them before doing any arithmetic.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;

/**
 * Question counts of a department.
 */
public class DepartmentConsultNumBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String allCount;
    public String monthCount;
    public String replyCount;
}
