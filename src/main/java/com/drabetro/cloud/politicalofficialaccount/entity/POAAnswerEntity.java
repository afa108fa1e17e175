/*
 * One answer from a government account to a question; POAItemEntity holds a list of them.
 * PoaAskBarAdapter shows only the first answer of that list. The fields are plain values with no
 * checks, so null text or a null image list passes through unchanged.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An answer of a government account.
 */
public class POAAnswerEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The answered question's id as an int, while POAItemEntity keeps its own id as a String.
     */
    private int faq_id;
    private int answer_account_id;
    private String accountName;
    private String avatar;
    private String answer;
    private String createdStr;
    /**
     * Image addresses for the answer; may be null.
     */
    private List<String> answer_thumbs;
    /**
     * A separate flag from answer_thumbs: setting one never updates the other, so both must be
     * kept in step by whoever fills them.
     */
    private boolean hasAnswernThumbs;

    public int getFaq_id() {
        return faq_id;
    }

    public void setFaq_id(int faq_id) {
        this.faq_id = faq_id;
    }

    public int getAnswer_account_id() {
        return answer_account_id;
    }

    public void setAnswer_account_id(int answer_account_id) {
        this.answer_account_id = answer_account_id;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getCreatedStr() {
        return createdStr;
    }

    public void setCreatedStr(String createdStr) {
        this.createdStr = createdStr;
    }

    public List<String> getAnswer_thumbs() {
        return answer_thumbs;
    }

    public void setAnswer_thumbs(List<String> answer_thumbs) {
        this.answer_thumbs = answer_thumbs;
    }

    public boolean isHasAnswernThumbs() {
        return hasAnswernThumbs;
    }

    public void setHasAnswernThumbs(boolean hasAnswernThumbs) {
        this.hasAnswernThumbs = hasAnswernThumbs;
    }
}
