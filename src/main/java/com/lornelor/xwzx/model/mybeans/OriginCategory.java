package com.lornelor.xwzx.model.mybeans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Categories of origins: code (0 = ok), msg, and the categories. A ResultBean is handed to its
 * page as a Parcelable under "EXTRA".
 */
public class OriginCategory {

    private int code;
    private String msg;
    private ArrayList<ResultBean> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    /**
     * One category: its id (the sourceMatrixId its origins are asked for with), name, and
     * sub-categories of the same shape (empty or absent when it has none).
     */
    public static class ResultBean implements Parcelable {

        private String id;
        private String sourceMatrixName;
        private ArrayList<ResultBean> children;

        public ResultBean() {
        }

        protected ResultBean(Parcel in) {
            id = in.readString();
            sourceMatrixName = in.readString();
            children = in.createTypedArrayList(CREATOR);
        }

        public String getId() {
            return id;
        }

        public String getSourceMatrixName() {
            return sourceMatrixName;
        }

        public ArrayList<ResultBean> getChildren() {
            return children;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(sourceMatrixName);
            dest.writeTypedList(children);
        }

        @Override
        public int describeContents() {
            return 0;
        }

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
