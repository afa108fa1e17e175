package com.drabetro.cloud.consult.entity;

import java.io.Serializable;

/**
 * One slice of a department's pie chart: a question type and its count.
 */
public class DepartmentConsultRateBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String name;
    public double totle;
}
