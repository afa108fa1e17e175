/*
 * Describes a video's ads as a small tree: AdEntity holds a Banner, and its begin and pause slots
 * each hold an AdContent with its switch, kind, resource, link and length. All three are plain
 * Serializable holders with no logic.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Ads of a video: the one before it and the one shown while it is paused.
 */
public class AdEntity implements Serializable {
    /**
     * Each of the three classes fixes its own serialVersionUID at 1.
     */
    private static final long serialVersionUID = 1L;
    private Banner banner;

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    /**
     * The ad slots of a video.
     */
    public static class Banner implements Serializable {
        private static final long serialVersionUID = 1L;
        private AdContent begin;
        /**
         * Either slot stays null when nothing was set for it.
         */
        private AdContent pause;

        public AdContent getBegin() {
            return begin;
        }

        public void setBegin(AdContent begin) {
            this.begin = begin;
        }

        public AdContent getPause() {
            return pause;
        }

        public void setPause(AdContent pause) {
            this.pause = pause;
        }

        /**
         * One ad: enable 1 shows it; restype 0 picture, 1 video; len is the seconds it lasts.
         */
        public static class AdContent implements Serializable {
            private static final long serialVersionUID = 1L;
            /**
             * An AdContent left unset has enable 0, so its ad is not shown, and restype 0, a
             * picture.
             */
            private int enable;
            private int restype;
            private String ressource;
            private String url;
            /**
             * The length is kept as a string, so a caller that needs the seconds as a number must
             * parse it.
             */
            private String len;

            public int getEnable() {
                return enable;
            }

            public void setEnable(int enable) {
                this.enable = enable;
            }

            public int getRestype() {
                return restype;
            }

            public void setRestype(int restype) {
                this.restype = restype;
            }

            public String getRessource() {
                return ressource;
            }

            public void setRessource(String ressource) {
                this.ressource = ressource;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getLen() {
                return len;
            }

            public void setLen(String len) {
                this.len = len;
            }
        }
    }
}
