/*
 * Holds one consultation question as a plain Serializable tree. The top object carries the
 * question's own fields, and nested static classes hold its contents (text, pictures, videos), the
 * asker, the answers with their answering group, and the related news. requesinfo holds another
 * instance of this same class, so a question can carry a follow-up with the same shape. No method
 * does more than get or set a field, and no field has an initialiser, so every string, object and
 * list reads null until something sets it.
 */
package com.drabetro.cloud.jining.entity;

import com.drabetro.cloud.entities.NewsDetailEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A question with its answers, follow-up question (requesinfo) and related news.
 */
public class ConsultContentBean implements Serializable {
    /**
     * With serialVersionUID fixed at 1, serialized objects keep loading across builds as long as
     * it stays 1; changing it makes earlier serialized forms fail to load. Each nested class below
     * follows the same rule.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Java serialization matches fields by name, so a field renamed here comes back as its default
     * (0 or null) from a form saved under the old name.
     */
    private int cid;
    private String title;
    /** 0 open, 7 closed. */
    private int tstatus;
    private String groupname;
    private String realname;
    /**
     * Kept as the strings they were given; nothing in this class parses or compares them.
     */
    private String created;
    private String update_time;
    private ContentsBean contents;
    private MemberBean member;
    /** 1 when the member follows the question. */
    private int is_follow;
    /**
     * The setter stores the list it is given and the getter hands back that same list, so a change
     * made through either is seen by the bean; the same holds for every list field here.
     */
    private List<ReplyBean> reply;
    private int israted;
    private int rate;
    /**
     * Of the same type as this class, so follow-ups can nest to any depth; serializing the
     * question also writes the whole chain, which ends at the first null.
     */
    private ConsultContentBean requesinfo;
    /**
     * Serializing a bean needs every list it holds, and each element of it, to be Serializable.
     */
    private List<RelatedBean> related;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTstatus() {
        return tstatus;
    }

    public void setTstatus(int tstatus) {
        this.tstatus = tstatus;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public ContentsBean getContents() {
        return contents;
    }

    public void setContents(ContentsBean contents) {
        this.contents = contents;
    }

    public MemberBean getMember() {
        return member;
    }

    public void setMember(MemberBean member) {
        this.member = member;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public List<ReplyBean> getReply() {
        return reply;
    }

    public void setReply(List<ReplyBean> reply) {
        this.reply = reply;
    }

    public int getIsrated() {
        return israted;
    }

    public void setIsrated(int israted) {
        this.israted = israted;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    /**
     * Returns null when there is no follow-up, so a caller walks the chain until it reaches null.
     */
    public ConsultContentBean getRequesinfo() {
        return requesinfo;
    }

    public void setRequesinfo(ConsultContentBean requesinfo) {
        this.requesinfo = requesinfo;
    }

    public List<RelatedBean> getRelated() {
        return related;
    }

    public void setRelated(List<RelatedBean> related) {
        this.related = related;
    }

    /**
     * Its text and media.
     */
    public static class ContentsBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String text;
        private List<ImageBean> image;
        /**
         * ImageBean and VideoBean below describe the entries; either list is null when it was
         * never set.
         */
        private List<VideoBean> video;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<ImageBean> getImage() {
            return image;
        }

        public void setImage(List<ImageBean> image) {
            this.image = image;
        }

        public List<VideoBean> getVideo() {
            return video;
        }

        public void setVideo(List<VideoBean> video) {
            this.video = video;
        }

        /**
         * A picture; content is its url.
         */
        public static class ImageBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        /**
         * A video: its urls, cover picture and conversion state ("success" when ready).
         */
        public static class VideoBean implements Serializable {
            private static final long serialVersionUID = 1L;
            /**
             * Serializing a VideoBean also writes this NewsDetailEntity.VideoFile, so writeObject
             * throws NotSerializableException if that class is not Serializable.
             */
            private NewsDetailEntity.VideoFile content;
            private String thumb;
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
     * Who asked.
     */
    public static class MemberBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * A string, unlike the int ids cid and replyid.
         */
        private String memberid;

        public String getMemberid() {
            return memberid;
        }

        public void setMemberid(String memberid) {
            this.memberid = memberid;
        }
    }

    /**
     * An answer: the department, text and pictures.
     */
    public static class ReplyBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private int replyid;
        private GroupBean group;
        private String message;
        private String created;
        /**
         * Declared as ArrayList rather than List, unlike the other list fields, so a caller of the
         * setter must pass an ArrayList.
         */
        private ArrayList<String> images;

        public int getReplyid() {
            return replyid;
        }

        public void setReplyid(int replyid) {
            this.replyid = replyid;
        }

        public GroupBean getGroup() {
            return group;
        }

        public void setGroup(GroupBean group) {
            this.group = group;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public ArrayList<String> getImages() {
            return images;
        }

        public void setImages(ArrayList<String> images) {
            this.images = images;
        }

        /**
         * The answering group; only its name is kept.
         */
        public static class GroupBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    /**
     * A related news item.
     */
    public static class RelatedBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private int appid;
        private String contentid;
        private String title;
        private String thumb;
        /**
         * The spelling publishd stands as it is; the getter and setter use the same spelling.
         */
        private String publishd;
        private String url;
        /**
         * Held apart from the single thumb; neither is derived from the other here.
         */
        private List<String> thumbs;

        public int getAppid() {
            return appid;
        }

        public void setAppid(int appid) {
            this.appid = appid;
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

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getPublishd() {
            return publishd;
        }

        public void setPublishd(String publishd) {
            this.publishd = publishd;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Returns the stored list itself, which may be null.
         */
        public List<String> getThumbs() {
            return thumbs;
        }

        public void setThumbs(List<String> thumbs) {
            this.thumbs = thumbs;
        }
    }
}
