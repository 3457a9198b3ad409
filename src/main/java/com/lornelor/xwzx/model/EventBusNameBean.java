package com.lornelor.xwzx.model;

/**
 * Event carrying the user's edited nickname.
 */
public class EventBusNameBean {

    private String name;

    public EventBusNameBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
