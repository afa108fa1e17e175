package com.drabetro.cloud.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A local file waiting to be uploaded: its path, kind ("image", "video"...) and place in the list
 * it was picked in. Parcelable so the upload queue can be handed between screens.
 */
public class UploadFileEntity implements Parcelable {
    private String path;
    private String type;
    private int index;

    public UploadFileEntity() {
    }

    public UploadFileEntity(String path, String type, int index) {
        this.path = path;
        this.type = type;
        this.index = index;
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

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Written as path, type, index; createFromParcel reads them in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(type);
        dest.writeInt(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UploadFileEntity> CREATOR = new Parcelable.Creator<UploadFileEntity>() {

        @Override
        public UploadFileEntity createFromParcel(Parcel source) {
            return new UploadFileEntity(source.readString(), source.readString(), source.readInt());
        }

        @Override
        public UploadFileEntity[] newArray(int size) {
            return new UploadFileEntity[size];
        }
    };
}
