/*
 * Plain holder for the hot-search reply, read as getData().getHots().get(i).getTitle(); the nested
 * classes declare no setters and only carry values.
 */
package com.lornelor.xwzx.bean;

import java.util.List;

/**
 * The hot search words: data.hots[].title.
 */
public class Hot {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<HotsBean> hots;

        public List<HotsBean> getHots() {
            return hots;
        }
    }

    public static class HotsBean {

        private String title;

        public String getTitle() {
            return title;
        }
    }
}
