/*
 * Parcelable file record made of six strings. writeToParcel and createFromParcel turn it into a
 * Parcel and back, which lets it be put into a Bundle or Intent.
 */
package com.drabetro.cloud.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class FileEntity implements Parcelable {

    private String url;
    private String vid;
    private String id;
    private String version;
    private String file_identifier;
    private String path;

    public String getFile_identifier() {
        return file_identifier;
    }

    public void setFile_identifier(String file_identifier) {
        this.file_identifier = file_identifier;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Writes file_identifier first, then url, vid, id, version and path. createFromParcel must
     * read in exactly this sequence, so a new field needs the same position in both methods, or
     * every later value is read into the wrong field. Null strings are written and read back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(file_identifier);
        dest.writeString(url);
        dest.writeString(vid);
        dest.writeString(id);
        dest.writeString(version);
        dest.writeString(path);
    }

    /**
     * Shows only path and file_identifier.
     */
    @Override
    public String toString() {
        return "path = " + path + ", file_identifier = " + file_identifier;

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are returned.
        return 0;
    }

    /**
     * Android finds this creator through the public static field named CREATOR when it rebuilds
     * the object from a Parcel.
     */
    public static final Parcelable.Creator<FileEntity> CREATOR = new Parcelable.Creator<FileEntity>() {

        @Override
        public FileEntity[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new FileEntity[size];
        }

        @Override
        public FileEntity createFromParcel(Parcel source) {
            // Read in the same order as writeToParcel writes
            FileEntity entity = new FileEntity();
            entity.setFile_identifier(source.readString());
            entity.setUrl(source.readString());
            entity.setVid(source.readString());
            entity.setId(source.readString());
            entity.setVersion(source.readString());
            entity.setPath(source.readString());
            return entity;
        }
    };
}
