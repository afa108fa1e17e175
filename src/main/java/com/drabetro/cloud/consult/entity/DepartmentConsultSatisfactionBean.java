/*
 * Two public lists of DepartmentRateBean points. Each point's value is an int, so the rates come
 * as whole numbers.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Satisfaction and reply rates per month.
 */
public class DepartmentConsultSatisfactionBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<DepartmentRateBean> degreeRate;
    public List<DepartmentRateBean> replyRate;
}
