/*
 * One page of consult items, together with a nextpage flag.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.consult.entity.LatestConsultPoliticsBean;

import java.util.List;

public class ConsultDepartmentEntity {

    public List<LatestConsultPoliticsBean> data;
    public boolean nextpage;
}
