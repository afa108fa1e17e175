/*
 * Two monthly series of DepartmentRateBean points in public fields. Nothing ties their lengths or
 * month order together.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Questions asked and answered per month.
 */
public class DepartmentConsultResponseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<DepartmentRateBean> politicNumber;
    public List<DepartmentRateBean> replyNumber;
}
