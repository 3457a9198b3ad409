/*
 * Gives this package's news list adapters a shared abstract BaseAdapter supertype with no members.
 */
package com.lornelor.xwzx.m_news;

import android.widget.BaseAdapter;

public abstract class NewsAdapter extends BaseAdapter {

}
