/*
 * Gathers the mall home page into one object: a Setting with the mall's texts, the banner list of
 * IntegarlViewPagerItem, the member's credits as text, a list of limited GoodsEntity and a list of
 * ModuleLoopEntity groups. No field is computed from another; each is set on its own and stays
 * null until then. Setting is a static nested class, so it can be built without a mall index
 * around it.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Home of the credit mall: banners, the member's credits, limited goods and goods groups.
 */
public class IntegarlMallIndexEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private Setting setting;
    private List<IntegarlViewPagerItem> adv;
    /**
     * integral is a String; for example "90" + 10 gives "9010", so parse it to a number before
     * doing any sum.
     */
    private String integral;
    private List<GoodsEntity> limit;
    private List<ModuleLoopEntity> module_loop;

    public Setting getSetting() {
        return setting;
    }

    public void setSetting(Setting setting) {
        this.setting = setting;
    }

    public List<IntegarlViewPagerItem> getAdv() {
        return adv;
    }

    public void setAdv(List<IntegarlViewPagerItem> adv) {
        this.adv = adv;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public List<GoodsEntity> getLimit() {
        return limit;
    }

    public void setLimit(List<GoodsEntity> limit) {
        this.limit = limit;
    }

    public List<ModuleLoopEntity> getModule_loop() {
        return module_loop;
    }

    public void setModule_loop(List<ModuleLoopEntity> module_loop) {
        this.module_loop = module_loop;
    }

    /**
     * Names of the mall and of its credits, and its terms.
     */
    public static class Setting implements Serializable {
        private static final long serialVersionUID = 1L;
        private String name;
        private String credit;
        private String statement;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCredit() {
            return credit;
        }

        public void setCredit(String credit) {
            this.credit = credit;
        }

        public String getStatement() {
            return statement;
        }

        public void setStatement(String statement) {
            this.statement = statement;
        }
    }
}
