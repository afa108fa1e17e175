/*
 * Holds either one camera stream of a broadcast, through id, title, thumb and the m3u8, video and
 * staturl addresses, or a page of live news through list. Nothing here checks which shape was
 * filled, so a reader should test list for null before treating the object as a news page.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A camera stream of a live broadcast, or (list set) a page of live news items.
 */
public class LiveCommonEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String title;
    private String thumb;
    private String m3u8;
    private String video;
    private String staturl;
    /**
     * Reuses NewsItemEntity, so that page's rows, paging flag and total come along with it.
     */
    private NewsItemEntity list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getStaturl() {
        return staturl;
    }

    public void setStaturl(String staturl) {
        this.staturl = staturl;
    }

    public NewsItemEntity getList() {
        return list;
    }

    public void setList(NewsItemEntity list) {
        this.list = list;
    }
}
