package com.drabetro.cloud.helper;

import com.drabetro.cloud.entities.NewsItemEntity;

/**
 * Hands the list a detail screen was opened from (its items and the opened position) to that
 * screen, which pages through it with previous/next.
 */
public class NewsCache {
    private static NewsCache instance;
    private NewsItemEntity newsItemEntity;

    public static synchronized NewsCache getInstance() {
        if (instance == null) {
            instance = new NewsCache();
        }
        return instance;
    }

    public NewsItemEntity getNewsItemEntity() {
        return newsItemEntity;
    }

    public void setNewsItemEntity(NewsItemEntity newsItemEntity) {
        this.newsItemEntity = newsItemEntity;
    }
}
