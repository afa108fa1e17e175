package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * What the audio service plays: an audio article (detailEntity) or a file (strAudioPath), and the
 * list it came from.
 */
public class EBAudioItemEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public NewsDetailEntity detailEntity;
    public NewsItemEntity newsItemEntity;
    public String strAudioPath;
    public String strTitle;

    public EBAudioItemEntity(NewsDetailEntity detailEntity, NewsItemEntity newsItemEntity) {
        this.detailEntity = detailEntity;
        this.newsItemEntity = newsItemEntity;
    }
}
