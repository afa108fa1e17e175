/*
 * Wraps the rows in one public list field, which stays null until something sets it.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The latest questions.
 */
public class LatestConsultPoliticsEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<LatestConsultPoliticsBean> list;
}
