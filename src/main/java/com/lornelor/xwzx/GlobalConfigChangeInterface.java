package com.lornelor.xwzx;

/**
 * App-wide changes that HomeActivity passes on to its pages (and pages to their children).
 */
public interface GlobalConfigChangeInterface {

    /**
     * The reading text size (MyApp.textSizeStyle) changed.
     */
    void onTextSizeChanged();

    /**
     * The location service found the user in another city.
     */
    void onLocation(String city);

    /**
     * The network came back after being lost.
     */
    void onNetReconnect();
}
