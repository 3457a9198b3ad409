package com.lornelor.xwzx.model;

import java.util.List;

/**
 * Live broadcasts (TV channels); each DataBean is one row of the live video list, with its stream
 * address live_url.
 */
public class LiveBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String live_remark;
        private String live_title;
        private String logo;
        private String live_url;

        public String getLive_remark() {
            return live_remark;
        }

        public String getLive_title() {
            return live_title;
        }

        public String getLogo() {
            return logo;
        }

        public String getLive_url() {
            return live_url;
        }
    }
}
