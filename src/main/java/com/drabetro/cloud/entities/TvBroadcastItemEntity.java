/*
 * Stores the attributes of one TV broadcast item as a plain Serializable bean. Each field has a
 * getter and setter that store or return the value unchanged, with no validation and no logic
 * linking fields. Because it implements Serializable, an instance can be written whole, for
 * example as an Intent extra. That works only if the Rate, VideoQuality and TvBroadcastPlayBill
 * objects it references are serializable too, or are null.
 */
package com.drabetro.cloud.entities;

import com.zt.player.VideoQuality;

import java.io.Serializable;
import java.util.List;

public class TvBroadcastItemEntity implements Serializable {
    /**
     * Integer id that stays 0 until setId is called; nothing here checks that it is unique or
     * positive.
     */
    private int id;
    /**
     * 名称
     */
    private String name;

    /**
     * 缩略图
     */
    private String thumb;

    /**
     * 创建时间
     */
    private String created;

    /**
     * 是否有播单
     */
    private boolean has_playlist;

    /**
     * 当前播放日期
     */
    private int current_date;

    /**
     * 播单date列表
     */
    private List<String> date;

    /**
     * 当前播单
     */
    private String current_playlist;


    /**
     * Kept and returned as the same Rate reference; this class never reads into it.
     */
    private Rate rate;
    /**
     * 当前播出的节目时间
     */
    private long current_time;

    private String current_name;

    /**
     * Available VideoQuality entries, stored by reference and null until set, so callers must
     * check before iterating.
     */
    private List<VideoQuality> video;


    /**
     * Numeric code that this class never interprets; 0 by default.
     */
    private int live_type;

    private String shareurl;


    /**
     * Kept as an int rather than a boolean, so getPlay_control returns the raw code for callers to
     * compare against their own values.
     */
    private int play_control;  // 是否能播控

    private int shift_day; //回看天数

    private int access_type;

    /**
     * Boolean field with an is-prefix, so its accessors are isControled and setControled rather
     * than getIsControled.
     */
    private boolean isControled; // 播控后是否允许播放

    private int playbill_day; // 获取播单的天数

    private String control_url; // 播控接口信息

    /**
     * Starts false explicitly and changes only through setPlayBack.
     */
    private boolean isPlayBack = false;

    private TvBroadcastPlayBill playbill;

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

    public String getCurrent_playlist() {
        return current_playlist;
    }

    public void setCurrent_playlist(String current_playlist) {
        this.current_playlist = current_playlist;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public boolean isHas_playlist() {
        return has_playlist;
    }

    public void setHas_playlist(boolean has_playlist) {
        this.has_playlist = has_playlist;
    }


    public int getCurrent_date() {
        return current_date;
    }

    public void setCurrent_date(int current_date) {
        this.current_date = current_date;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this object.
     */
    public List<String> getDate() {
        return date;
    }

    public void setDate(List<String> date) {
        this.date = date;
    }

    public Rate getRate() {
        return rate;
    }

    public void setRate(Rate rate) {
        this.rate = rate;
    }

    /**
     * Held as a long, unlike current_date which is an int; it is returned exactly as set.
     */
    public long getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(long current_time) {
        this.current_time = current_time;
    }

    public String getCurrent_name() {
        return current_name;
    }

    public void setCurrent_name(String current_name) {
        this.current_name = current_name;
    }


    public int getLive_type() {
        return live_type;
    }

    public void setLive_type(int live_type) {
        this.live_type = live_type;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }


    public int getPlay_control() {
        return play_control;
    }

    public void setPlay_control(int play_control) {
        this.play_control = play_control;
    }

    public int getAccess_type() {
        return access_type;
    }

    public void setAccess_type(int access_type) {
        this.access_type = access_type;
    }


    public boolean isControled() {
        return isControled;
    }

    public void setControled(boolean controled) {
        isControled = controled;
    }

    public int getShift_day() {
        return shift_day;
    }

    public void setShift_day(int shift_day) {
        this.shift_day = shift_day;
    }

    public int getPlaybill_day() {
        return playbill_day;
    }

    public void setPlaybill_day(int playbill_day) {
        this.playbill_day = playbill_day;
    }

    public String getControl_url() {
        return control_url;
    }

    public void setControl_url(String control_url) {
        this.control_url = control_url;
    }

    public boolean isPlayBack() {
        return isPlayBack;
    }

    public void setPlayBack(boolean playBack) {
        isPlayBack = playBack;
    }

    public List<VideoQuality> getVideo() {
        return video;
    }

    public void setVideo(List<VideoQuality> video) {
        this.video = video;
    }

    /**
     * Null until setPlaybill is called.
     */
    public TvBroadcastPlayBill getPlaybill() {
            return playbill;
        }

    public void setPlaybill(TvBroadcastPlayBill playbill) {
            this.playbill = playbill;
        }
}
