/*
 * Stand-in for ShanYan one-key login (com.chuanglan.shanyan_sdk.*), a library that can't be had
 * here: the carrier sign-in service it reaches is not available. Result of the phone-number pre-fetch.
 */
package com.chuanglan.shanyan_sdk.listener;

/** code 1022 = the number is ready for one-key login. */
public interface GetPhoneInfoListener {

    void getPhoneInfoStatus(int code, String result);
}
