/*
 * Gathers what a news detail screen and its sharing need in one object: identity and text
 * (contentid, title, summary, content), the content, resource, page, statistics and share
 * addresses, publication and type strings, an audio group (audio, album thumbnail, prev, next,
 * itemID) and a video group (video, VideoFile qualities, videourl, videotitle, videothumb). The
 * class does not tie any field to the type, so any of them may be null for a given item. Almost
 * every field goes through a get/set pair; appId is a public field with no accessors.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The detail of a news item (article, audio, video, link...), and what is shared of it.
 */
public class NewsDetailEntity implements Serializable {
    /**
     * Fixed at 1 so serialized copies stay readable after compatible field changes; changing this
     * value makes older copies fail to load.
     */
    private static final long serialVersionUID = 1L;
    /**
     * String id, unlike the int poster_id and the public appId.
     */
    private String contentid;
    private String title;
    private String summary;
    private String content;
    private String content_url;
    private String resource_url;
    private String url;
    private String thumb;
    /**
     * Publication time as a plain string, with no parsing or time-zone handling here.
     */
    private String published;
    /**
     * type and infoType are both free strings; the class compares neither and maps no values.
     */
    private String type;
    private String infoType;
    private String stat_url;
    /**
     * Held apart from url and thumb, so the shared address and picture can differ from the ones
     * the screen shows.
     */
    private String share_url;
    private String share_image;
    private String sharesiteId;
    /**
     * Int id that reads 0 when never set, so a stored 0 cannot be told apart from an absent value.
     */
    private int poster_id;
    /** Comments are open. */
    private boolean comment_on;
    /**
     * Audio address, used together with the prev, next and itemID fields below.
     */
    private String audio;
    private String album_thumb;
    /** The previous audio of the album, "" for none. */
    private String prev;
    /** The next audio of the album, "" for none. */
    private String next;
    /** Position in the list the audio was opened from, as text. */
    private String itemID;
    private String video;
    /**
     * Video addresses by quality; null when never set, so a call such as getFile().getSd() needs a
     * null check on file first.
     */
    private VideoFile file;
    /**
     * A single video address kept beside the VideoFile qualities; this class does not keep the two
     * in step.
     */
    private String videourl;
    private String videotitle;
    private String videothumb;
    /**
     * Public, without accessors and named apart from the snake-case fields; it reads 0 when never
     * set.
     */
    public int appId;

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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getResource_url() {
        return resource_url;
    }

    public void setResource_url(String resource_url) {
        this.resource_url = resource_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getStat_url() {
        return stat_url;
    }

    public void setStat_url(String stat_url) {
        this.stat_url = stat_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_image() {
        return share_image;
    }

    public void setShare_image(String share_image) {
        this.share_image = share_image;
    }

    public String getSharesiteId() {
        return sharesiteId;
    }

    public void setSharesiteId(String sharesiteId) {
        this.sharesiteId = sharesiteId;
    }

    public int getPoster_id() {
        return poster_id;
    }

    public void setPoster_id(int poster_id) {
        this.poster_id = poster_id;
    }

    public boolean isComment_on() {
        return comment_on;
    }

    public void setComment_on(boolean comment_on) {
        this.comment_on = comment_on;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAlbum_thumb() {
        return album_thumb;
    }

    public void setAlbum_thumb(String album_thumb) {
        this.album_thumb = album_thumb;
    }

    public String getPrev() {
        return prev;
    }

    public void setPrev(String prev) {
        this.prev = prev;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public VideoFile getFile() {
        return file;
    }

    public void setFile(VideoFile file) {
        this.file = file;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getVideotitle() {
        return videotitle;
    }

    public void setVideotitle(String videotitle) {
        this.videotitle = videotitle;
    }

    public String getVideothumb() {
        return videothumb;
    }

    public void setVideothumb(String videothumb) {
        this.videothumb = videothumb;
    }

    /**
     * The urls of a video by quality: standard, high, higher.
     */
    public static class VideoFile implements Serializable {
        /**
         * Fixed UID so VideoFile serializes with the enclosing detail; keep it unchanged when
         * adding fields so earlier serialized copies stay readable.
         */
        private static final long serialVersionUID = 1L;
        /**
         * sd, hd and ed are independent, and any of them may be null, so choosing a quality needs
         * a null check on the chosen one.
         */
        private String sd;
        private String hd;
        private String ed;

        public String getSd() {
            return sd;
        }

        public void setSd(String sd) {
            this.sd = sd;
        }

        public String getHd() {
            return hd;
        }

        public void setHd(String hd) {
            this.hd = hd;
        }

        public String getEd() {
            return ed;
        }

        public void setEd(String ed) {
            this.ed = ed;
        }
    }
}
