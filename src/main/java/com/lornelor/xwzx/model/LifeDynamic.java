package com.lornelor.xwzx.model;

import com.lornelor.xwzx.model.mybeans.NewsItem;

import java.util.List;

/**
 * One page of life news: code (0 = ok), then result with the articles, their count on this page
 * and the number of pages.
 */
public class LifeDynamic {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<NewsItem> content;
        private int contentSize;
        private int totalPage;

        public List<NewsItem> getContent() {
            return content;
        }

        public int getContentSize() {
            return contentSize;
        }

        public int getTotalPage() {
            return totalPage;
        }
    }
}
