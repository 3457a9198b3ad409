package com.lornelor.xwzx.model;

/**
 * Event posted when the home pager shows another page.
 */
public class ViewPagerBean {

    private int position;

    public ViewPagerBean(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
