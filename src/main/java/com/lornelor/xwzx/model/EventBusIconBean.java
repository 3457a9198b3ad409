package com.lornelor.xwzx.model;

/**
 * Event carrying the address of a newly uploaded avatar.
 */
public class EventBusIconBean {

    private String icon;

    public EventBusIconBean(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }
}
