/*
 * Holds a question and its answers as a tree of serializable beans. Reading goes through data,
 * then content, then contents for the question's text and media, or through reply for the answers.
 * Every level is a plain field whose getter and setter store and return references as given, so
 * any link in the chain can be null, and a reader must check each step before going deeper. Dates
 * stay strings and codes stay ints, and nothing is parsed, checked or copied here.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A question with its answers.
 */
public class WZDetailEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The only field at the top. If data is null, the question text, media and replies are all out
     * of reach.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Each nested class carries its own serialVersionUID, since Java checks it separately for
         * every class it reads from a stream.
         */
        private static final long serialVersionUID = 1L;
        /**
         * DataBean adds one more level of nesting with a single field, so the path to the question
         * is getData().getContent().
         */
        private ContentBean content;

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        /**
         * The question.
         */
        public static class ContentBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String title;
            /**
             * status is kept as the raw int, and this class gives no meaning to any of its values.
             */
            private int status;
            private String groupname;
            private String realname;
            /**
             * created and update_time are kept as the strings received, so any sorting or
             * formatting has to parse them first.
             */
            private String created;
            private String update_time;
            private ContentsBean contents;
            /**
             * getReply returns this same reference, so it can be null as well as empty, and
             * callers see any change made through it.
             */
            private List<ReplyBean> reply;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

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

            public List<ReplyBean> getReply() {
                return reply;
            }

            public void setReply(List<ReplyBean> reply) {
                this.reply = reply;
            }

            /**
             * Its text and media.
             */
            public static class ContentsBean implements Serializable {
                private static final long serialVersionUID = 1L;
                /**
                 * text, image and video are independent fields. Nothing stops a question from
                 * carrying any mix of them, and each list stays null until set.
                 */
                private String text;
                private List<ImageBean> image;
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
                 * A video: its urls, cover picture and conversion state.
                 */
                public static class VideoBean implements Serializable {
                    private static final long serialVersionUID = 1L;
                    /**
                     * This field's type belongs to NewsDetailEntity. Serializing a VideoBean whose
                     * content is set therefore needs that type to be Serializable too, or Java
                     * throws NotSerializableException.
                     */
                    private NewsDetailEntity.VideoFile content;
                    private String thumb;
                    /**
                     * state is a free string; this class neither checks nor compares its value.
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
             * An answer: the department, text, pictures and the member's rating.
             */
            public static class ReplyBean implements Serializable {
                private static final long serialVersionUID = 1L;
                /**
                 * replyid stays 0 until set, so a 0 here cannot tell a missing id from a real one.
                 */
                private int replyid;
                private GroupBean group;
                private String message;
                private String created;
                /**
                 * Declared as ArrayList rather than List, so setImages accepts only that class.
                 * The list is stored and returned without a copy.
                 */
                private ArrayList<String> images;
                /**
                 * israted and rate are two separate ints. This class does not tie one to the other
                 * or bound rate to any range.
                 */
                private int israted;
                private int rate;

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
                 * GroupBean wraps only the name, so a reply with a null group has no name to read.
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
        }
    }
}
