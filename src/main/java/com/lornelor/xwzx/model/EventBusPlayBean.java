package com.lornelor.xwzx.model;

/**
 * Event posted when the shared player starts or resumes (0) or pauses (1).
 */
public class EventBusPlayBean {

    private int state;

    public EventBusPlayBean(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
