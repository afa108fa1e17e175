/*
 * Holds a department's name, picture and figures together with a list of NewBrokeItem answers
 * taken from the broken package.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.broken.entities.NewBrokeItem;

import java.io.Serializable;
import java.util.List;

/**
 * A department with its figures and its answered questions.
 */
public class ConsultTwoDepartmentDetailEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String thumb;
    /**
     * Both figures are Strings as shown, so they must be parsed before any numeric use.
     */
    private String satisfaction;
    private String finish;
    /**
     * An int count, 0 until set; nothing here ties it to the size of answer.
     */
    private int total;
    /**
     * Typed as NewBrokeItem from another package, so a change there changes the items of this
     * list.
     */
    private List<NewBrokeItem> answer;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getSatisfaction() {
        return satisfaction;
    }

    public void setSatisfaction(String satisfaction) {
        this.satisfaction = satisfaction;
    }

    public String getFinish() {
        return finish;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<NewBrokeItem> getAnswer() {
        return answer;
    }

    public void setAnswer(List<NewBrokeItem> answer) {
        this.answer = answer;
    }
}
