package com.lornelor.xwzx.bean;

/**
 * Event posted when the login state changed (e.g. after logging out).
 */
public class EventBusLogin {
}
