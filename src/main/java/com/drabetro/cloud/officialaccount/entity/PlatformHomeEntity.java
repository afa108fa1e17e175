/*
 * Bundles what one home-page request returns. PublicPlatformFragment reads ctmedia only on page 1
 * and appends content's articles on every page.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The official accounts' home page: the recommended accounts (ctmedia) and a page of articles.
 */
public class PlatformHomeEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<PlatformDetailEntity> ctmedia;
    /**
     * May be null. The home fragment then treats the answer as having no articles and no next
     * page.
     */
    private PlatformItemListEntity content;

    public List<PlatformDetailEntity> getCtmedia() {
        return ctmedia;
    }

    public void setCtmedia(List<PlatformDetailEntity> ctmedia) {
        this.ctmedia = ctmedia;
    }

    public PlatformItemListEntity getContent() {
        return content;
    }

    public void setContent(PlatformItemListEntity content) {
        this.content = content;
    }
}
