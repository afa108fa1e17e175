package com.drabetro.cloud.consult.entity;

import java.io.Serializable;

/**
 * One point of a monthly series.
 */
public class DepartmentRateBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String month;
    public int value;
}
