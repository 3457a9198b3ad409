package com.lornelor.xwzx.model;

/**
 * Event posted when the home screen goes to the background.
 */
public class EventBusPauseBean {

    public EventBusPauseBean(boolean pause) {
    }
}
