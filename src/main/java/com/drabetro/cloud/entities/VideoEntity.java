package com.drabetro.cloud.entities;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture or video of a question or upload: a local file (path, duration in ms, thumbnail) or
 * one already on the server (id, url). type is "image" or "video". Parcelable so picked lists can
 * travel between screens.
 */
public class VideoEntity implements Parcelable {
    private String id;
    private String url;
    private String path;
    private String type;
    private long duration;
    private Bitmap bitmap;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Written as id, url, path, type, duration, bitmap; createFromParcel reads them in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url);
        dest.writeString(path);
        dest.writeString(type);
        dest.writeLong(duration);
        dest.writeParcelable(bitmap, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VideoEntity> CREATOR = new Parcelable.Creator<VideoEntity>() {

        @Override
        public VideoEntity createFromParcel(Parcel source) {
            VideoEntity entity = new VideoEntity();
            entity.setId(source.readString());
            entity.setUrl(source.readString());
            entity.setPath(source.readString());
            entity.setType(source.readString());
            entity.setDuration(source.readLong());
            entity.setBitmap((Bitmap) source.readParcelable(Bitmap.class.getClassLoader()));
            return entity;
        }

        @Override
        public VideoEntity[] newArray(int size) {
            return new VideoEntity[size];
        }
    };
}
