/*
 * Adapts a platform content record to the NewItem getters. Each override returns one of its own
 * fields, or a value mapped from one. Source, publish time, video and play time come from
 * account_name, createdStr and the optional videos object.
 */
package com.drabetro.cloud.officialaccount.entity;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PublicPlatformVideo;

public class PlatformItem extends NewItem {
    private static final long serialVersionUID = 1L;
    public int content_type;
    public int gallery_num;
    public String account_name;
    public PublicPlatformVideo videos;
    public int isrecomment;
    public int model;
    private String contentId;
    public String createdStr;

    @Override
    public int getAppid() {
        // Maps content_type 1 to 1, 2 to 2 and 3 to 4. The default label shares case 1's return,
        // so any other value, such as 0 or 5, also yields 1.
        switch (content_type) {
            default:
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 4;
        }
    }

    @Override
    public int getOntop() {
        return isrecomment;
    }

    @Override
    public int getThumbs_view_count() {
        return gallery_num;
    }

    @Override
    public int getThumb_ratio() {
        // model 0 gives 2 and model 2 gives 0. Both 1 and any other value, such as 7, fall into
        // case 1 and give 1.
        switch (model) {
            default:
            case 1:
                return 1;
            case 0:
                return 2;
            case 2:
                return 0;
        }
    }

    @Override
    public String getSource() {
        return account_name;
    }

    @Override
    public String getPublished() {
        return createdStr;
    }

    @Override
    public String getVideo() {
        // This getter and getPalytime return null when no videos object was set, rather than
        // throwing.
        return videos != null ? videos.getVideo() : null;
    }

    @Override
    public String getPalytime() {
        return videos != null ? videos.getDuration() : null;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
