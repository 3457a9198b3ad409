package com.lornelor.xwzx.model;

/**
 * Event posted after a login was stored; isLogind is "yes".
 */
public class EventLogin {

    private String isLogind;

    public EventLogin(String isLogind) {
        this.isLogind = isLogind;
    }

    public String getIsLogind() {
        return isLogind;
    }
}
