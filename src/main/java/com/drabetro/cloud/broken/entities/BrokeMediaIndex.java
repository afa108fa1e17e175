package com.drabetro.cloud.broken.entities;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A local file picked for an upload, in the order of picking: type 2 picture, 4 video, with the
 * video's thumbnail. Parcelable so the picked list can travel between the picker screens.
 */
public class BrokeMediaIndex implements Parcelable {
    private int type;
    private String path;
    private Bitmap bitmap;

    public BrokeMediaIndex() {
    }

    public BrokeMediaIndex(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public BrokeMediaIndex(int type, String path, Bitmap bitmap) {
        this.type = type;
        this.path = path;
        this.bitmap = bitmap;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Written as type, path, bitmap; createFromParcel reads them in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(path);
        dest.writeParcelable(bitmap, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BrokeMediaIndex> CREATOR = new Parcelable.Creator<BrokeMediaIndex>() {

        @Override
        public BrokeMediaIndex createFromParcel(Parcel source) {
            BrokeMediaIndex index = new BrokeMediaIndex();
            index.setType(source.readInt());
            index.setPath(source.readString());
            index.setBitmap((Bitmap) source.readParcelable(Bitmap.class.getClassLoader()));
            return index;
        }

        @Override
        public BrokeMediaIndex[] newArray(int size) {
            return new BrokeMediaIndex[size];
        }
    };
}
