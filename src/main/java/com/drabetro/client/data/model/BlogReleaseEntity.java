/*
 * Plain serializable holder with no logic: strings for post text and media, boolean status flags,
 * an int progress and an optional linked BlogWorksEntity, all set and read directly by callers.
 */
package com.drabetro.client.data.model;

import java.io.Serializable;

public class BlogReleaseEntity implements Serializable {

    public String postId;
    public String title;
    public String thumbnail;
    public String contents;
    public String videoUrl;
    public String categoryId;
    public String topicIds;
    public String series;
    public boolean isUpdate;
    public String scale;
    public String orientation;
    public String duration;
    public boolean isOrigin;
    public int progress;
    public boolean videoUploadSuccess;
    public boolean coverUploadSuccess;
    public boolean published;
    public boolean failed;
    public BlogWorksEntity blogWorksEntity;
}
