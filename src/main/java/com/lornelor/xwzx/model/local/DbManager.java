/*
 * Keeps one process-wide DbManager that wraps a single DbOpenHelper and hands out DAOs built on
 * it. Each DAO is created on first request and then reused, so every DAO shares one helper and its
 * open database, and closeDB closes that helper for all of them.
 */
package com.lornelor.xwzx.model.local;

import android.content.Context;

import com.lornelor.xwzx.m_news.channel.ChannelDao;

public class DbManager {

    private Context context;
    private DbOpenHelper databaseOpenHelper;

    private static DbManager databaseManager;
    private SearchHisDao searchHisDao;
    private ChannelDao channelDao;


    /**
     * Only the first call's context is kept; later calls return the stored instance whatever
     * context they pass.
     */
    public static DbManager getInstance(Context context) {
        if (databaseManager == null) {
            databaseManager = new DbManager(context);
        }
        return databaseManager;
    }
    private DbManager(Context context) {
        this.context = context;
        databaseOpenHelper = new DbOpenHelper(context);
    }

    public SearchHisDao getSearchHisDao() {
        if (searchHisDao == null) {
            searchHisDao = new SearchHisDao(databaseOpenHelper);
        }
        return searchHisDao;
    }

    public ChannelDao getChannelDao() {
        if (channelDao == null) {
            channelDao = new ChannelDao(databaseOpenHelper);
        }
        return channelDao;
    }

    public void closeDB() {
        databaseOpenHelper.close();
    }
}
