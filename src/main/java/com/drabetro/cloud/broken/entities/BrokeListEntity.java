/*
 * One page of tip-offs as requestMyBrokeListData parses it: data holds the rows and nextpage says
 * whether a further page exists.
 */
package com.drabetro.cloud.broken.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A page of tip-offs.
 */
public class BrokeListEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<BrokeItem> data;
    private boolean nextpage;

    public List<BrokeItem> getData() {
        return data;
    }

    public void setData(List<BrokeItem> data) {
        this.data = data;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
