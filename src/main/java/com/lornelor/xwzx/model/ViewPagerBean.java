package com.lornelor.xwzx.model;

/**
 * Event posted when the home pager shows another page.
 */
public class ViewPagerBean {

    public ViewPagerBean(int position) {
    }
}
