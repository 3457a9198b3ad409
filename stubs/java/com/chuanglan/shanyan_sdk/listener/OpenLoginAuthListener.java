/*
 * Stand-in for ShanYan one-key login (com.chuanglan.shanyan_sdk.*), a library that can't be had
 * here: the carrier sign-in service it reaches is not available. Result of opening the auth page.
 */
package com.chuanglan.shanyan_sdk.listener;

/** code 1000 = the auth page is open. */
public interface OpenLoginAuthListener {

    void getOpenLoginAuthStatus(int code, String result);
}
