/*
 * A question is modelled as a tree of serializable holders: the outer class carries its ids,
 * counts and state, ConsultContentEntity its text and media lists, and ConsultReply and Transfer
 * the answers and handling steps. ConsultVideoContent reuses NewsDetailEntity.VideoFile for its
 * urls. Every class only stores and returns references, so each list is whatever was set and may
 * be null.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * One of the member's own questions, with its content, replies and transfer history.
 */
public class ConsultDetailEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The question's id, kept as a String as received.
     */
    private String cid;
    private String title;
    /**
     * Kept as a String; no date parsing happens here.
     */
    private String created;
    /**
     * Plain counts with no checks; they default to 0.
     */
    private int digg;
    private int pv;
    /** 7 means closed. */
    private int status;
    /**
     * Kept as ints rather than booleans, so any value sent is kept and readers decide what
     * non-zero means.
     */
    private int isflag;
    private int rated_open;
    /**
     * Kept as a String as received.
     */
    private String groupname;
    /**
     * A single object holding the text and all media of the question.
     */
    private ConsultContentEntity contents;
    private List<ConsultReply> reply;
    private List<Transfer> transfer;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public int getDigg() {
        return digg;
    }

    public void setDigg(int digg) {
        this.digg = digg;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsflag() {
        return isflag;
    }

    public void setIsflag(int isflag) {
        this.isflag = isflag;
    }

    public int getRated_open() {
        return rated_open;
    }

    public void setRated_open(int rated_open) {
        this.rated_open = rated_open;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    /**
     * Returns the held object itself, so changes made through it show in this entity.
     */
    public ConsultContentEntity getContents() {
        return contents;
    }

    public void setContents(ConsultContentEntity contents) {
        this.contents = contents;
    }

    /**
     * Returns the stored list itself, not a copy; null when nothing was set.
     */
    public List<ConsultReply> getReply() {
        return reply;
    }

    public void setReply(List<ConsultReply> reply) {
        this.reply = reply;
    }

    public List<Transfer> getTransfer() {
        return transfer;
    }

    /**
     * Keeps the caller's list, so later changes to it are seen here.
     */
    public void setTransfer(List<Transfer> transfer) {
        this.transfer = transfer;
    }

    /**
     * The text and media of a question.
     */
    public static class ConsultContentEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        private String text;
        /**
         * Pictures and audio share ConsultContent, while video uses ConsultVideoContent, which
         * holds a VideoFile and a cover.
         */
        private List<ConsultContent> image;
        private List<ConsultContent> audio;
        private List<ConsultVideoContent> video;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<ConsultContent> getImage() {
            return image;
        }

        public void setImage(List<ConsultContent> image) {
            this.image = image;
        }

        public List<ConsultContent> getAudio() {
            return audio;
        }

        public void setAudio(List<ConsultContent> audio) {
            this.audio = audio;
        }

        public List<ConsultVideoContent> getVideo() {
            return video;
        }

        public void setVideo(List<ConsultVideoContent> video) {
            this.video = video;
        }

        /**
         * A picture or audio: its url, conversion state ("success" when ready) and seconds.
         */
        public static class ConsultContent implements Serializable {
            private static final long serialVersionUID = 1L;
            /**
             * The url of the picture or audio.
             */
            private String content;
            /**
             * Compared as text; only "success" marks the file as ready.
             */
            private String state;
            /**
             * 0 until set, which is also what a picture carries unless a value is sent.
             */
            private int playtime;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public int getPlaytime() {
                return playtime;
            }

            public void setPlaytime(int playtime) {
                this.playtime = playtime;
            }
        }

        /**
         * A video: its urls by quality, cover picture and conversion state.
         */
        public static class ConsultVideoContent implements Serializable {
            private static final long serialVersionUID = 1L;
            /**
             * Typed as the news module's VideoFile, so a change to that class changes the shape of
             * this field too.
             */
            private NewsDetailEntity.VideoFile content;
            private String thumb;
            /**
             * Same text states as ConsultContent.state.
             */
            private String state;

            public NewsDetailEntity.VideoFile getContent() {
                return content;
            }

            public void setContent(NewsDetailEntity.VideoFile content) {
                this.content = content;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }
        }
    }

    /**
     * A department's answer: who answered, when, and the text (message; content in the answer view).
     */
    public static class ConsultReply implements Serializable {
        private static final long serialVersionUID = 1L;
        private String groupname;
        private String created;
        /**
         * Both text fields are kept; either may be null, depending on which answer was filled.
         */
        private String message;
        private String content;

        public String getGroupname() {
            return groupname;
        }

        public void setGroupname(String groupname) {
            this.groupname = groupname;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * A step of the question's handling: the department and when.
     */
    public static class Transfer implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * An int kept as received, separate from the question's own status.
         */
        private int status;
        private String groupname;
        /**
         * Held as a String as received, under a different name from the created fields of the
         * other classes.
         */
        private String createdstr;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getGroupname() {
            return groupname;
        }

        public void setGroupname(String groupname) {
            this.groupname = groupname;
        }

        public String getCreatedstr() {
            return createdstr;
        }

        public void setCreatedstr(String createdstr) {
            this.createdstr = createdstr;
        }
    }
}
