package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A message of a live broadcast's chat.
 */
public class LiveMetaDataEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String text;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The message's id, as getId. LiveChatFragment asks for it with false as the paging cursor; the
     * flag does not change the answer.
     */
    public int getId(boolean reserved) {
        return id;
    }
}
