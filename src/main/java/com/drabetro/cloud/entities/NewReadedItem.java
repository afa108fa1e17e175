/*
 * Records whether one piece of content has been read, as a row of "newsReadedTable". contentid and
 * readed are annotated columns, and readid is the annotated primary key. The getter for readed is
 * named isReaded but returns the stored int unchanged.
 */
package com.drabetro.cloud.entities;

import com.cmstopcloud.librarys.annotation.DbColumn;
import com.cmstopcloud.librarys.annotation.DbPrimaryKey;
import com.cmstopcloud.librarys.annotation.DbTable;

import java.io.Serializable;

@DbTable(name = "newsReadedTable")
public class NewReadedItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @DbColumn
    @DbPrimaryKey(assigned = false)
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

    @DbColumn
    private String contentid;
    @DbColumn
    private int readed;

    public NewReadedItem() {
        super();

    }

    public NewReadedItem(String contentid, int readed) {
        this.contentid = contentid;
        this.readed = readed;
    }

}
