/*
 * Holds the member's credit balance next to an optional GoodsDetail, both set through setters with
 * no checks or conversion. GoodsDetail keeps every amount (inventory, integral, limit_integral,
 * market_price) as a String, so any comparison or sum needs parsing by the caller. The only
 * numeric field is islimit, which holds its default of 0 until set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The member's credits, and a goods detail when one was asked for.
 */
public class GoodsDetailEntityData implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * credits is text, not a number; compared as strings, "100" sorts before "90" because "1"
     * comes before "9", so parse it before comparing.
     */
    private String credits;
    /**
     * goods_detail is null until set, so getGoods_detail returns null whenever no detail was
     * filled in.
     */
    private GoodsDetail goods_detail;

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public GoodsDetail getGoods_detail() {
        return goods_detail;
    }

    public void setGoods_detail(GoodsDetail goods_detail) {
        this.goods_detail = goods_detail;
    }

    /**
     * One goods of the credit mall. islimit 1 means the limited-time price applies.
     */
    public static class GoodsDetail implements Serializable {
        private static final long serialVersionUID = 1L;
        private String goods_id;
        private String name;
        private String thumb_url;
        private String inventory;
        /**
         * islimit is an int flag rather than a boolean and defaults to 0 when unset; by the class
         * rule only 1 turns on the limited price.
         */
        private int islimit;
        private String integral;
        /**
         * limit_integral sits beside integral rather than replacing it, so both prices are kept
         * and the one to show is chosen by islimit.
         */
        private String limit_integral;
        private String market_price;
        private String rules;
        private String note;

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

        public String getInventory() {
            return inventory;
        }

        public void setInventory(String inventory) {
            this.inventory = inventory;
        }

        public int getIslimit() {
            return islimit;
        }

        public void setIslimit(int islimit) {
            this.islimit = islimit;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getLimit_integral() {
            return limit_integral;
        }

        public void setLimit_integral(String limit_integral) {
            this.limit_integral = limit_integral;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getRules() {
            return rules;
        }

        public void setRules(String rules) {
            this.rules = rules;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }
}
