package com.lornelor.xwzx.model;

import java.util.List;

/**
 * Answer of the version check: code, then data.lists[0].contents with the newest version code
 * (itemid), the release notes (content, HTML) and the APK address (url) ApkDownloadService fetches.
 * The whole bean is handed to ApkDownloadService as JSON.
 */
public class AppVersion {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListsBean> lists;

        public List<ListsBean> getLists() {
            return lists;
        }
    }

    public static class ListsBean {

        private ContentsBean contents;

        public ContentsBean getContents() {
            return contents;
        }
    }

    public static class ContentsBean {

        private int itemid;
        private String content;
        private String url;

        public int getItemid() {
            return itemid;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
