/*
 * Bundles a media path with a millisecond position; both are set only by the constructors, and the
 * object crosses screens as a Parcel holding the string and then the long.
 */
package com.lornelor.xwzx.model.local;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The media playing and the position reached (ms), handed between the player screens and the
 * floating player under "EXTRA_1".
 */
public class VideoInfo implements Parcelable {

    private String path;
    private long position;

    public VideoInfo(String path, long position) {
        this.path = path;
        this.position = position;
    }

    protected VideoInfo(Parcel in) {
        path = in.readString();
        // The long is read after the string, matching writeToParcel; reading in another order
        // corrupts both values.
        position = in.readLong();
    }

    public String getPath() {
        return path;
    }

    public long getPosition() {
        return position;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
