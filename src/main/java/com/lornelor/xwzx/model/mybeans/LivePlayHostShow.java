package com.lornelor.xwzx.model.mybeans;

import java.util.List;

/**
 * Host posts of a live broadcast: code (0 = ok) and a page of posts with the total count.
 */
public class LivePlayHostShow {

    private int code;
    private Result result;

    public int getCode() {
        return code;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        private List<Content> content;
        private int total;
        private int contentSize;

        public List<Content> getContent() {
            return content;
        }

        public int getTotal() {
            return total;
        }

        public int getContentSize() {
            return contentSize;
        }
    }

    /**
     * One host post: text, optional picture, time and author. Posts are the same when their ids
     * are, so a page fetched again adds no duplicates.
     */
    public static class Content {

        private String id;
        private String picUrl;
        private String publishTime;
        private String user;
        private String content;

        public String getId() {
            return id;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getUser() {
            return user;
        }

        public String getContent() {
            return content;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Content that = (Content) o;
            return id != null && id.equals(that.id);
        }

        @Override
        public int hashCode() {
            return id != null ? id.hashCode() : 0;
        }
    }
}
