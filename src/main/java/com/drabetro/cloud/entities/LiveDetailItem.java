/*
 * Describes one live broadcast for the screen that plays it: ids, text, a status code, view, like
 * and share counters, the share and statistics addresses, two lists of LiveCommonEntity streams,
 * and the tabs shown below the player. Most fields go through get/set pairs, but style_type and
 * tag are public fields read and written directly, and the nested LiveTab exposes its type and
 * title the same way. Int fields read 0 and lists read null until filled.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A live broadcast: its state, counters, streams and the tabs under the player.
 */
public class LiveDetailItem implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Numeric broadcast id, kept apart from the string contentid below.
     */
    private int liveid;
    private String contentid;
    private String title;
    private String desc;
    private String thumb;
    /**
     * Broadcast state code; this class does not interpret its values.
     */
    private int status;
    /** 1 shows the on-screen comments. */
    private int barrage;
    /**
     * pv, digg and share are plain int counters; they are stored as given and never incremented
     * here.
     */
    private int pv;
    private int digg;
    private int share;
    private String shareurl;
    private String staturl;
    private String starttimeformat;
    /** The title of the related-news tab, empty for none. */
    private String related;
    /**
     * Both stream and video hold LiveCommonEntity entries, and each entry carries its own m3u8 and
     * video addresses.
     */
    private List<LiveCommonEntity> stream;
    private List<LiveCommonEntity> video;
    /** 0 horizontal shots, otherwise vertical ones. */
    public int style_type;
    /**
     * Public and without accessors, unlike most fields here; it is null until set, so code that
     * builds the tabs should check it first.
     */
    public List<LiveTab> tag;

    public int getLiveid() {
        return liveid;
    }

    public void setLiveid(int liveid) {
        this.liveid = liveid;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBarrage() {
        return barrage;
    }

    public void setBarrage(int barrage) {
        this.barrage = barrage;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getDigg() {
        return digg;
    }

    public void setDigg(int digg) {
        this.digg = digg;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getStaturl() {
        return staturl;
    }

    public void setStaturl(String staturl) {
        this.staturl = staturl;
    }

    public String getStarttimeformat() {
        return starttimeformat;
    }

    public void setStarttimeformat(String starttimeformat) {
        this.starttimeformat = starttimeformat;
    }

    public String getRelated() {
        return related;
    }

    public void setRelated(String related) {
        this.related = related;
    }

    public List<LiveCommonEntity> getStream() {
        return stream;
    }

    public void setStream(List<LiveCommonEntity> stream) {
        this.stream = stream;
    }

    public List<LiveCommonEntity> getVideo() {
        return video;
    }

    public void setVideo(List<LiveCommonEntity> video) {
        this.video = video;
    }

    /**
     * A tab under the player: its type (1 studio, 2 chat...) and title.
     */
    public static class LiveTab implements Serializable {
        /**
         * Gives LiveTab a fixed UID so the tag list can serialize along with its parent.
         */
        private static final long serialVersionUID = 1L;
        public int type;
        public String title;
    }
}
