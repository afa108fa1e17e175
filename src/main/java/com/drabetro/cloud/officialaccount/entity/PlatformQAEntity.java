/*
 * Holds one question thread as a Serializable bean that nests its own type. Each entry in children
 * is another PlatformQAEntity with its own children, so a thread can form a tree of any depth.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A question to an official account: who asked it and when, the question and the account's
 * answer (children are the follow-up questions with their answers).
 */
public class PlatformQAEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * PlatformQaAnswerFragment reads this from the tapped row and passes it as the "faqid" extra
     * to open the thread.
     */
    private String faqid;
    private String accountId;
    private String memberId;
    private String nickname;
    private String question;
    private String createdStr;
    private String answer;
    /**
     * Stored separately from answer. Nothing in this class derives one field from the other.
     */
    private boolean hasAnswer;
    /**
     * Stays null when unset rather than becoming an empty list. Code that walks the tree must
     * check for null at every level before iterating.
     */
    private List<PlatformQAEntity> children;

    public String getFaqid() {
        return faqid;
    }

    public void setFaqid(String faqid) {
        this.faqid = faqid;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getCreatedStr() {
        return createdStr;
    }

    public void setCreatedStr(String createdStr) {
        this.createdStr = createdStr;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isHasAnswer() {
        return hasAnswer;
    }

    public void setHasAnswer(boolean hasAnswer) {
        this.hasAnswer = hasAnswer;
    }

    public List<PlatformQAEntity> getChildren() {
        return children;
    }

    public void setChildren(List<PlatformQAEntity> children) {
        this.children = children;
    }
}
