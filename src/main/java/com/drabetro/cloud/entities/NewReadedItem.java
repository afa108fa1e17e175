package com.drabetro.cloud.entities;

import com.cmstopcloud.librarys.b.a;
import com.cmstopcloud.librarys.b.f;
import com.cmstopcloud.librarys.b.g;

import java.io.Serializable;

/**
 * Read-state row keyed by contentid. isReaded returns the int readed as stored, not a boolean.
 */
@g(a = "newsReadedTable")
public class NewReadedItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @a
    @f(a = false)
    private int readid;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public int getReadid() {
        return readid;
    }

    public void setReadid(int readid) {
        this.readid = readid;
    }

    public int isReaded() {
        return readed;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    @a
    private String contentid;
    @a
    private int readed;

    public NewReadedItem() {
        super();

    }

    public NewReadedItem(String contentid, int readed) {
        this.contentid = contentid;
        this.readed = readed;
    }

}
