/*
 * Holds one feedback message and its answer: the type name, text, creation date, attached image
 * addresses and the contact email and mobile, then the reply text and reply date. All values are
 * strings or a string list kept as given, with no date parsing or validation.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A feedback the member sent, and the answer to it.
 */
public class MyFeedbackItemEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String type_name;
    private String content;
    private String createdDate;
    /**
     * Null when never set, not an empty list; loops over it should check first.
     */
    private List<String> images;
    private String email;
    private String mobile;
    /**
     * reply and replyDate are independent strings; nothing here makes one be set whenever the
     * other is.
     */
    private String reply;
    private String replyDate;

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }
}
