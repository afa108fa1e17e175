/*
 * Bean with a text field and a list of accounts. Each is set on its own, and the class does not
 * enforce that only one of them is filled.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The WeChat and Weibo accounts of the city, or the text of one of their posts.
 */
public class TwoWeiEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String content;
    /**
     * The list reference is stored and returned as is, so changes made through getList show up in
     * this entity.
     */
    private List<MetaData> list;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<MetaData> getList() {
        return list;
    }

    public void setList(List<MetaData> list) {
        this.list = list;
    }

    /**
     * An account.
     */
    public static class MetaData implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Each of the four strings stays null until its setter runs, so an account may carry one
         * id and not the other. No field is checked against another.
         */
        private String name;
        private String icon;
        private String weiboid;
        private String wechatid;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getWeiboid() {
            return weiboid;
        }

        public void setWeiboid(String weiboid) {
            this.weiboid = weiboid;
        }

        public String getWechatid() {
            return wechatid;
        }

        public void setWechatid(String wechatid) {
            this.wechatid = wechatid;
        }
    }
}
