package com.lornelor.xwzx.model;

/**
 * Type of MyApp.huoQuBean; nothing reads or fills it.
 */
public class HuoQuBean {
}
