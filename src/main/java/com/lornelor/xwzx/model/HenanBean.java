/*
 * Carries one station between screens by writing its frequency, name, logo and stream list into a
 * Parcel and reading them back through the protected constructor, which CREATOR calls.
 */
package com.lornelor.xwzx.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One radio station: its frequency (FM, may be ""), name, logo and stream addresses. Handed to the
 * radio player and the floating player as a Parcelable under "EXTRA".
 */
public class HenanBean implements Parcelable {

    private String FM;
    private String name;
    private String logo;
    private List<String> streams;

    public HenanBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; moving one line in either method without
     * the other puts each later value into the wrong field.
     */
    protected HenanBean(Parcel in) {
        FM = in.readString();
        name = in.readString();
        logo = in.readString();
        // A null list written by writeStringList comes back as null here, not as an empty list.
        streams = in.createStringArrayList();
    }

    public String getFM() {
        return FM;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public List<String> getStreams() {
        return streams;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(FM);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeStringList(streams);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HenanBean> CREATOR = new Creator<HenanBean>() {
        @Override
        public HenanBean createFromParcel(Parcel in) {
            return new HenanBean(in);
        }

        @Override
        public HenanBean[] newArray(int size) {
            return new HenanBean[size];
        }
    };
}
