/*
 * Carries every setting for one share action: what identifies the content (id, trackId, commentId,
 * type), what to share (URL, title, description, thumbnail, poster, QR code, data), and flags that
 * show or hide parts of the share UI. Values are collected on the nested Builder through chained
 * setters, and build() copies them field by field into a new ShareParams. Both classes implement
 * Serializable. The built object's fields are public and stay mutable after build().
 */
package com.drabetro.client.ui.share;

import java.io.Serializable;

public class ShareParams implements Serializable {

    public String shareUrl;
    public String title;
    public String desc;
    public String thumb;
    public String inviteQrcode;
    public boolean isMp;
    public String id;
    public String trackId;
    public String commentId;
    /**
     * Defaults to 2 through the Builder when type() is never called; any int is accepted without a
     * range check.
     */
    public int type;
    public boolean hasReportBtn;
    public String posterUrl;
    public String contentType;
    public boolean hidePosterBtn;
    public String data;
    public String menuId;
    //是否隐藏链接
    public boolean hideLink;
    //是否显示记者信息
    public boolean showReporterCard;
    //显示荣誉
    public boolean showHonor;
    //是否加水印
    public boolean isDefaultPoster;
    //是否屏蔽第三方分享
    public boolean noThirdShare = false;
    //用户收藏页面 收藏的内容  屏蔽字体调整
    public boolean noFontSet = false;
    /**
     * Copies each Builder field one to one. The false initializers on noThirdShare and noFontSet
     * are always overwritten here, so the Builder's values decide them, and those are false unless
     * set.
     */
    public ShareParams(Builder builder) {
        this.shareUrl = builder.shareUrl;
        this.title = builder.title;
        this.desc = builder.desc;
        this.thumb = builder.thumb;
        this.inviteQrcode = builder.inviteQrcode;
        this.isMp = builder.isMp;
        this.id = builder.id;
        this.trackId = builder.trackId;
        this.commentId = builder.commentId;
        this.type = builder.type;
        this.hasReportBtn = builder.hasReportBtn;
        this.posterUrl = builder.posterUrl;
        this.contentType = builder.contentType;
        this.hidePosterBtn = builder.hidePosterBtn;
        this.data = builder.data;
        this.menuId = builder.menuId;
        this.hideLink = builder.hideLink;
        this.showReporterCard = builder.showReporterCard;
        this.showHonor = builder.showHonor;
        this.isDefaultPoster = builder.isDefaultPoster;
        this.noThirdShare = builder.noThirdShare;
        this.noFontSet = builder.noFontSet;
    }

    /**
     * Mutable accumulator whose setters each store one value and return this for chaining. Calling
     * a setter twice keeps the last value. build() can be called more than once, and each call
     * takes a separate snapshot of the current values.
     */
    public static class Builder implements Serializable{
        private String shareUrl;
        private String title;
        private String desc;
        private String thumb;
        private String inviteQrcode;
        private String id;
        private String trackId;
        private String commentId;
        private boolean isMp;
        private boolean hasReportBtn;
        private String posterUrl;
        private String contentType;
        private boolean hidePosterBtn;
        private String data;
        private String menuId;
        private boolean hideLink;
        private boolean showReporterCard;
        private boolean showHonor;
        private boolean isDefaultPoster;
        private boolean noThirdShare;
        private boolean noFontSet;


        //type 默认视频
        private int type = 2;

        /**
         * Takes a boxed Boolean that is auto-unboxed into the primitive field, so passing null
         * throws NullPointerException here; the same holds for showReporterCard and hideLink.
         */
        public Builder showHonor(Boolean showHonor) {
            this.showHonor = showHonor;
            return this;
        }
        public Builder showReporterCard(Boolean showReporterCard) {
            this.showReporterCard = showReporterCard;
            return this;
        }

        public Builder hideLink(Boolean hideLink) {
            this.hideLink = hideLink;
            return this;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }
        public Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }
        public Builder posterUrl(String posterUrl) {
            this.posterUrl = posterUrl;
            return this;
        }
        public Builder shareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder desc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder thumb(String thumb) {
            this.thumb = thumb;
            return this;
        }
        public Builder inviteQrcode(String inviteQrcode) {
            this.inviteQrcode = inviteQrcode;
            return this;
        }
        public Builder id(String id) {
            this.id = id;
            return this;
        }
        public Builder trackId(String trackId) {
            this.trackId = trackId;
            return this;
        }
        public Builder commentId(String commentId) {
            this.commentId = commentId;
            return this;
        }
        /**
         * Unlike showHonor, showReporterCard and hideLink, the boolean setters from here on take
         * primitive values, so they cannot receive null.
         */
        public Builder isMp(boolean isMp) {
            this.isMp = isMp;
            return this;
        }

        public Builder hasReportBtn(boolean hasReportBtn) {
            this.hasReportBtn = hasReportBtn;
            return this;
        }


        public Builder noFontSet(boolean noFontSet) {
            this.noFontSet = noFontSet;
            return this;
        }


        public Builder isDefaultPoster(boolean isDefaultPoster) {
            this.isDefaultPoster = isDefaultPoster;
            return this;
        }

        public Builder noThirdShare(boolean noThirdShare) {
            this.noThirdShare = noThirdShare;
            return this;
        }


        public Builder hidePosterBtn(boolean hidePosterBtn) {
            this.hidePosterBtn = hidePosterBtn;
            return this;
        }

        /**
         * The value is stored as given and replaces the default of 2.
         */
        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder menuId(String menuId) {
            this.menuId = menuId;
            return this;
        }
        /**
         * Returns a new instance each time; later setter calls on this Builder do not change
         * objects that were already built, since strings and primitives are copied over.
         */
        public ShareParams build() {
            return new ShareParams(this);
        }
    }
}
