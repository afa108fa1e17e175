/*
 * Keeps the four fields a goods list row needs (id, name, thumbnail address and credit price),
 * with a getter and setter each and no checks.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A goods in a list of the credit mall.
 */
public class GoodsEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String goods_id;
    private String name;
    private String thumb_url;
    /**
     * integral is a String like the other prices of the mall, so sorting or summing needs parsing
     * first.
     */
    private String integral;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }
}
