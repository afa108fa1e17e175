/*
 * A serializable tree for one question. QuestionEntity holds DataBean, which holds QuestionBean,
 * whose fields carry the title, kind, group, visibility and flag values. QuestionBean also holds a
 * ContentsBean with the text and three ImageVideoEntity lists, plus a list of ParentdepartmentBean
 * entries. A reader walks data, then question, then contents or parentdepartment, checking each
 * level for null.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.consult.entity.ImageVideoEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A question being written again or modified.
 */
public class QuestionEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null until set, and every access to the question starts here.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds only question, adding one level between the outer object and the fields.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private QuestionBean question;

        public QuestionBean getQuestion() {
            return question;
        }

        public void setQuestion(QuestionBean question) {
            this.question = question;
        }

        /**
         * The question's fields as the member filled them in.
         */
        public static class QuestionBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String title;
            /**
             * type and typeid are set separately, and nothing here keeps the name and the id in
             * step, so changing one leaves the other as it was.
             */
            private String type;
            private int typeid;
            /**
             * groupname and groupid are likewise set one by one and never checked against each
             * other.
             */
            private String groupname;
            private int groupid;
            /** 1 public, 0 confidential. */
            private int isopen;
            /** 1 asks the media to step in. */
            private int isflag;
            /**
             * Null until set. Its three media lists are separate fields, so a question can carry
             * any mix of images, video and audio.
             */
            private ContentsBean contents;
            /**
             * A list, so one question can name several departments; it is null when none was set.
             */
            private List<ParentdepartmentBean> parentdepartment;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public int getTypeid() {
                return typeid;
            }

            public void setTypeid(int typeid) {
                this.typeid = typeid;
            }

            public String getGroupname() {
                return groupname;
            }

            public void setGroupname(String groupname) {
                this.groupname = groupname;
            }

            public int getGroupid() {
                return groupid;
            }

            public void setGroupid(int groupid) {
                this.groupid = groupid;
            }

            /**
             * Returns the raw int. An unset value reads 0, the same as confidential under the
             * field's own meaning, so a missing value cannot be told from a chosen one.
             */
            public int getIsopen() {
                return isopen;
            }

            public void setIsopen(int isopen) {
                this.isopen = isopen;
            }

            /**
             * Returns the stored int as is; this class does not turn it into a boolean.
             */
            public int getIsflag() {
                return isflag;
            }

            public void setIsflag(int isflag) {
                this.isflag = isflag;
            }

            public ContentsBean getContents() {
                return contents;
            }

            public void setContents(ContentsBean contents) {
                this.contents = contents;
            }

            public List<ParentdepartmentBean> getParentdepartment() {
                return parentdepartment;
            }

            public void setParentdepartment(List<ParentdepartmentBean> parentdepartment) {
                this.parentdepartment = parentdepartment;
            }

            /**
             * Its text and media.
             */
            public static class ContentsBean implements Serializable {
                private static final long serialVersionUID = 1L;
                /**
                 * The text is a plain string kept apart from the media lists, and an empty text is
                 * stored as given.
                 */
                private String text;
                /**
                 * image, video and audio share ImageVideoEntity as their element type, so the list
                 * an item sits in is what marks its kind here.
                 */
                private List<ImageVideoEntity> image;
                private List<ImageVideoEntity> video;
                private List<ImageVideoEntity> audio;

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public List<ImageVideoEntity> getImage() {
                    return image;
                }

                public void setImage(List<ImageVideoEntity> image) {
                    this.image = image;
                }

                public List<ImageVideoEntity> getVideo() {
                    return video;
                }

                public void setVideo(List<ImageVideoEntity> video) {
                    this.video = video;
                }

                public List<ImageVideoEntity> getAudio() {
                    return audio;
                }

                public void setAudio(List<ImageVideoEntity> audio) {
                    this.audio = audio;
                }
            }

            /**
             * The category and level of the department it was sent to.
             */
            public static class ParentdepartmentBean implements Serializable {
                private static final long serialVersionUID = 1L;
                /**
                 * area is an int, kept next to the category name and category id.
                 */
                private int area;
                /**
                 * category and categoryid are set one by one and not checked against each other.
                 */
                private String category;
                private int categoryid;
                /**
                 * This type belongs to the department entry and is an int, unlike the question's
                 * String type.
                 */
                private int type;

                public int getArea() {
                    return area;
                }

                public void setArea(int area) {
                    this.area = area;
                }

                public String getCategory() {
                    return category;
                }

                public void setCategory(String category) {
                    this.category = category;
                }

                public int getCategoryid() {
                    return categoryid;
                }

                public void setCategoryid(int categoryid) {
                    this.categoryid = categoryid;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }
            }
        }
    }
}
