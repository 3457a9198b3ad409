/*
 * Stand-in for ShanYan one-key login (com.chuanglan.shanyan_sdk.*), a library that can't be had
 * here: the carrier sign-in service it reaches is not available. Click on a custom view of the auth page.
 */
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {

    void onClick(Context context, View view);
}
