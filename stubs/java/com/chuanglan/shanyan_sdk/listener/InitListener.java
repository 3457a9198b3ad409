/*
 * Stand-in for ShanYan one-key login (com.chuanglan.shanyan_sdk.*), a library that can't be had
 * here: the carrier sign-in service it reaches is not available. Result of init.
 */
package com.chuanglan.shanyan_sdk.listener;

/** code 1022 = initialised. */
public interface InitListener {

    void getInitStatus(int code, String result);
}
