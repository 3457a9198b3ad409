/*
 * Read-only holder for the contact page reply: the heading comes from getData().getTitle() and the
 * body from getData().getContents().getContent(). No setters are declared, so whatever parser
 * builds the object fills the fields.
 */
package com.lornelor.xwzx.bean;

/**
 * The contact page: data.title and data.contents.content (HTML paragraphs).
 */
public class LianXiBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private ContentsBean contents;

        public String getTitle() {
            return title;
        }

        public ContentsBean getContents() {
            return contents;
        }
    }

    public static class ContentsBean {

        private String content;

        public String getContent() {
            return content;
        }
    }
}
