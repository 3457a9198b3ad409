package com.lornelor.xwzx.model;

/**
 * Event posted when the home screen goes to the background.
 */
public class EventBusPauseBean {

    private boolean pause;

    public EventBusPauseBean(boolean pause) {
        this.pause = pause;
    }

    public boolean isPause() {
        return pause;
    }
}
