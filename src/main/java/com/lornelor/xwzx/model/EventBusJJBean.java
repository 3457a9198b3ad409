package com.lornelor.xwzx.model;

/**
 * Sticky event carrying the user's edited introduction (jianjie).
 */
public class EventBusJJBean {

    public String jianjie;
}
