package com.lornelor.xwzx.bean;

/**
 * Event posted when another track of the list was picked.
 */
public class EventBusYinPin {
}
