/*
 * Passes a channel between screens by writing its code and then its id into a Parcel, which the
 * protected ResultBean constructor reads back in the same order.
 */
package com.lornelor.xwzx.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * News channels. A ResultBean is handed to a channel page as a Parcelable under "EXTRA"; the
 * channel with code "recommend" also shows banners.
 */
public class NewsTitleBean {

    public static class ResultBean implements Parcelable {

        private String channelCode;
        private String channelId;

        public ResultBean() {
        }

        /**
         * Both fields are strings, so swapping the read or write order would not fail; it would
         * silently hand the id back as the code.
         */
        protected ResultBean(Parcel in) {
            channelCode = in.readString();
            channelId = in.readString();
        }

        public String getChannelCode() {
            return channelCode;
        }

        public String getChannelId() {
            return channelId;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(channelCode);
            dest.writeString(channelId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android uses this to rebuild the ResultBean taken from the extra; newArray only sizes an
         * empty array.
         */
        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel in) {
                return new ResultBean(in);
            }

            @Override
            public ResultBean[] newArray(int size) {
                return new ResultBean[size];
            }
        };
    }
}
