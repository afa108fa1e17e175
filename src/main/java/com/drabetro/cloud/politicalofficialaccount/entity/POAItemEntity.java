/*
 * A question from a member to a government account, with its optional pictures and answers.
 * PoaAskBarAdapter draws it, and POANoAnswerFragment deletes it by faqid. The flags and lists are
 * set independently, so each reader must check both before it uses a list.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A question to a government account and its answers.
 */
public class POAItemEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A String id, which deletePOAFaq receives as it stands.
     */
    private String faqid;
    private String memberId;
    private String nickname;
    private String memberAvatar;
    private String question;
    private String createdStr;
    /**
     * Picture addresses for the question; may be null whatever hasQuestionThumbs says.
     */
    private List<String> question_thumbs;
    private boolean hasQuestionThumbs;
    /**
     * PoaAskBarAdapter shows an answer only when this is true and answers is non-null and
     * non-empty. A true flag with no answers hides the answer view.
     */
    private boolean hasAnswer;
    /**
     * Only element 0 is displayed in the list row.
     */
    private List<POAAnswerEntity> answers;

    public String getFaqid() {
        return faqid;
    }

    public void setFaqid(String faqid) {
        this.faqid = faqid;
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

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public void setMemberAvatar(String memberAvatar) {
        this.memberAvatar = memberAvatar;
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

    public List<String> getQuestion_thumbs() {
        return question_thumbs;
    }

    public void setQuestion_thumbs(List<String> question_thumbs) {
        this.question_thumbs = question_thumbs;
    }

    public boolean isHasQuestionThumbs() {
        return hasQuestionThumbs;
    }

    public void setHasQuestionThumbs(boolean hasQuestionThumbs) {
        this.hasQuestionThumbs = hasQuestionThumbs;
    }

    public boolean isHasAnswer() {
        return hasAnswer;
    }

    public void setHasAnswer(boolean hasAnswer) {
        this.hasAnswer = hasAnswer;
    }

    public List<POAAnswerEntity> getAnswers() {
        return answers;
    }

    public void setAnswers(List<POAAnswerEntity> answers) {
        this.answers = answers;
    }
}
