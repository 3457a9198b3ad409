package com.lornelor.xwzx.bean;

import java.util.List;

/**
 * The user's guestbook: data.lists, each entry the user's message (content) and the answer to it
 * (reply).
 */
public class LiuYan {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListsBean> lists;

        public List<ListsBean> getLists() {
            return lists;
        }

        /**
         * One bubble of the conversation; type 1 shows reply (the answer side), any other type
         * shows content (the user's side).
         */
        public static class ListsBean {

            private String content;
            private String reply;
            private int type;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getReply() {
                return reply;
            }

            public void setReply(String reply) {
                this.reply = reply;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
