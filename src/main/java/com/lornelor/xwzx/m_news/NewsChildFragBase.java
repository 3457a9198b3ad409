package com.lornelor.xwzx.m_news;

import android.support.v4.app.Fragment;

/**
 * Base of the channel pages built from a NewsTitleBean.ResultBean (NewsMultiTypeFrag, NewsDxFrag,
 * NewsGzFrag). NewsFragment forwards refresh and reconnect to them.
 */
public abstract class NewsChildFragBase extends Fragment {

    /**
     * Reloads the page from its first page.
     */
    public abstract void refresh();

    public void onTextSizeChanged() {
    }

    public void onNetReconnect() {
    }
}
