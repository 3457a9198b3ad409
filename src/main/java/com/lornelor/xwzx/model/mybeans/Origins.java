/*
 * Holds the parsed origins answer and its list of entries. Each entry can be flattened into a
 * Parcel and rebuilt from it by writing one flag byte and then three strings, and reading them
 * back in the same order.
 */
package com.lornelor.xwzx.model.mybeans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Origins (public accounts): code (0 = ok), msg, and the origins. A ResultBean is handed to the
 * origin page as a Parcelable under "EXTRA".
 */
public class Origins {

    private int code;
    private String msg;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One origin: name, logo address (dictDetailRemark), id (dictDetailValue) and whether the user
     * follows it.
     */
    public static class ResultBean implements Parcelable {

        /**
         * This is the only field with a setter, so it can change after parsing while the other
         * three keep the values they were received with.
         */
        private boolean followFlag;
        private String dictDetailName;
        private String dictDetailRemark;
        private String dictDetailValue;

        public ResultBean() {
        }

        /**
         * The read order must match writeToParcel exactly (flag byte, name, remark, value);
         * swapping either side would put the strings into the wrong fields.
         */
        protected ResultBean(Parcel in) {
            // Any nonzero byte reads back as true.
            followFlag = in.readByte() != 0;
            dictDetailName = in.readString();
            dictDetailRemark = in.readString();
            dictDetailValue = in.readString();
        }

        public boolean isFollowFlag() {
            return followFlag;
        }

        public void setFollowFlag(boolean followFlag) {
            this.followFlag = followFlag;
        }

        public String getDictDetailName() {
            return dictDetailName;
        }

        public String getDictDetailRemark() {
            return dictDetailRemark;
        }

        public String getDictDetailValue() {
            return dictDetailValue;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The flag is stored as 1 or 0 in a single byte, which matches the != 0 test in the
            // Parcel constructor.
            dest.writeByte((byte) (followFlag ? 1 : 0));
            dest.writeString(dictDetailName);
            dest.writeString(dictDetailRemark);
            dest.writeString(dictDetailValue);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this static CREATOR to rebuild a ResultBean from a Parcel, for example
         * when it reads the entry back out of an Intent extra.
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
