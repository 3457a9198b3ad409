/*
 * Wraps one page of articles; code and result come from parsed data, and result or its content
 * list stay null when never filled.
 */
package com.lornelor.xwzx.model.mybeans;

import java.util.ArrayList;

/**
 * One page of CMS articles: code (0 = ok) and result.content.
 */
public class NewsBean {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private ArrayList<NewsItem> content;

        public ArrayList<NewsItem> getContent() {
            return content;
        }
    }
}
