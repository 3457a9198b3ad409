/*
 * Stand-in for ShanYan one-key login (com.chuanglan.shanyan_sdk.*), a library that can't be had
 * here: the carrier sign-in service it reaches is not available. Result of the login button.
 */
package com.chuanglan.shanyan_sdk.listener;

/** code 1000 = signed in; result is {"token":"..."} for the app's server to exchange. */
public interface OneKeyLoginListener {

    void getOneKeyLoginStatus(int code, String result);
}
