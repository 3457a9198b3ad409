/*
 * Defines the channel table's storage operations: insert a bean, delete, update, read one row or
 * all matching rows as column-to-string maps, and clear the table.
 */
package com.lornelor.xwzx.m_news.channel;

import android.content.ContentValues;

import com.lornelor.xwzx.model.mybeans.MouldBean;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {

    public boolean addCache(MouldBean.DataBean value) ;
    public boolean deleteCache(String where, String[] whereArgs);
    public boolean updateCache(ContentValues values, String where, String[] whereArgs);
    public Map<String, String> viewCache(String where, String[] whereArgs);
    public List<Map<String, String>> listCache(String where, String[] whereArgs);
    public void clearFeedTable();

}
