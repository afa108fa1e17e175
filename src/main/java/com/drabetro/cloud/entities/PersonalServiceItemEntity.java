/*
 * A serializable bean for one service entry: its id, name, two icon addresses, target address,
 * local flag and recommend value, each a private field behind a plain getter and setter.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A service link: from is its address, local says it opens inside the app.
 */
public class PersonalServiceItemEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private String ico;
    private String big_ico;
    private String from;
    private boolean local;
    /**
     * recommend is an int, not a boolean, and its value is stored without any check.
     */
    private int recommend;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getBig_ico() {
        return big_ico;
    }

    public void setBig_ico(String big_ico) {
        this.big_ico = big_ico;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Named getLocal rather than isLocal as in ServiceTjEntity, so code moving between the two
     * types must call different accessors.
     */
    public boolean getLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }
}
