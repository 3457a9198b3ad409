package com.lornelor.xwzx.model;

/**
 * Event telling the radio page which logo the broadcast now playing has.
 */
public class BroadBean {

    private String url;

    public BroadBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
