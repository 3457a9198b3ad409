/*
 * Reads and writes the two history tables through the shared DbOpenHelper: viewed items are stored
 * as JSON text keyed by item id, and searches as the query string, each with a formatted
 * timestamp. Writes use replace on the unique key, so repeating an item or query refreshes its
 * time instead of adding a row. Reads order by that time string, newest first. Each call gets the
 * database from the helper on demand, so no setup is needed beyond constructing with a helper.
 */
package com.lornelor.xwzx.model.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.model.mybeans.DianshiBean;
import com.lornelor.xwzx.model.mybeans.NewsItem;
import com.lornelor.xwzx.pysh.GSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchHisDao {
    /**
     * These names repeat DbOpenHelper's private constants and must match the columns it creates.
     */
    private static final String DATABASE_TABLE_VIEWSHISTORY = "NEWS_VIEWS_HIS";
    private static final String DATABASE_TABLE_SEARCHHISTORY = "SEARCH_HIS";
    private static final String VIEWSHISTORY_ID = "NEWS_ID";
    private static final String VIEWSHISTORY_ITEM = "NEWS_ITEM";
    private static final String VIEWSHISTORY_TIME = "NEWS_VIEW_TIME";
    private static final String SEARCHHISTORY_ID = "SEARCH_STR";
    private static final String SEARCHHISTORY_TIME = "SEARCH_TIME";

    private DbOpenHelper dbOpenHelper;
    public SearchHisDao(DbOpenHelper dbOpenHelper){
        this.dbOpenHelper=dbOpenHelper;
    }

    //获取浏览历史
    public ArrayList<DianshiBean.DataBean.ListsBean> getViewsHis(int page, int pageSize) {
        // page is 1-based: the LIMIT text is offset,count, so page 3 with pageSize 10 gives
        // "20,10" and returns rows 21 to 30 by newest time. The timestamps sort correctly as
        // strings because the format is fixed-width with the largest unit first.
        Cursor cursor =
                dbOpenHelper.getReadableDatabase()
                        .query(DATABASE_TABLE_VIEWSHISTORY, null,
                                null,
                                null,
                                null, null
                                , VIEWSHISTORY_TIME + " DESC", (page - 1) * pageSize + "," + pageSize);
        ArrayList<DianshiBean.DataBean.ListsBean> newsViews = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                String newsItem_Serial = cursor.getString(cursor.getColumnIndex(VIEWSHISTORY_ITEM));
                DianshiBean.DataBean.ListsBean item = GSON.toObject(newsItem_Serial, DianshiBean.DataBean.ListsBean.class);
                newsViews.add(item);
            }
        } catch (Exception e) {
            // Any failure while reading ends the loop; the rows already parsed are still returned.
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        LogUtils.i("DbManager", newsViews.size()+"--fgcyh");
        return newsViews;
    }

    //增加一条浏览历史
    public long insertOrReplaceViewHis(DianshiBean.DataBean.ListsBean item) {
        // getReadableDatabase also serves writes here and in the methods below; SQLiteOpenHelper
        // normally returns a writable database from it.
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        String itemId = String.valueOf(item.getItemid());
        String item_Objet2Str = GSON.toJson(item);
        ContentValues values = new ContentValues();
        values.put(VIEWSHISTORY_ID, itemId);
        values.put(VIEWSHISTORY_ITEM, item_Objet2Str);
        values.put(VIEWSHISTORY_TIME, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
        // Returns the new row id, or -1 if the replace fails; a re-viewed item gets a new _ID and
        // the current time.
        return db.replace(DATABASE_TABLE_VIEWSHISTORY, null, values);

    }

    //删除浏览历史
    public void deleteFromViewsHis(NewsItem item) {
        // Matches NewsItem.getId() against NEWS_ID, which the insert fills from getItemid(), so
        // both must give the same string for a row to be removed.
        String itemId = item.getId();
        dbOpenHelper.getReadableDatabase()
                .execSQL("DELETE FROM " + DATABASE_TABLE_VIEWSHISTORY + " WHERE " + VIEWSHISTORY_ID + " = ?", new String[]{itemId});
    }

    //删除多条浏览历史
    public void deleteFromViewList(ArrayList<NewsItem> items) {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // All deletes share one transaction, which commits at endTransaction only if
        // setTransactionSuccessful was reached after the loop.
        db.beginTransaction();
        try {
            for (NewsItem item : items) {
                String itemId = item.getId();
                db.delete(DATABASE_TABLE_VIEWSHISTORY, VIEWSHISTORY_ID + " = ?", new String[]{itemId});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The whole batch rolls back, so the caller is told that nothing was deleted.
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    //清空浏览历史
    public void deleteAllViewHis() {
        dbOpenHelper.getReadableDatabase().delete(DATABASE_TABLE_VIEWSHISTORY, null, null);
    }

    //获取浏览历史数量
    public int getViewsHisNum() {
        // count(*) always yields one row, so moveToNext needs no check; an empty table returns 0.
        Cursor cursor = dbOpenHelper.getReadableDatabase().rawQuery("select count(*) " + "from " + DATABASE_TABLE_VIEWSHISTORY, null);
        try {
            cursor.moveToNext();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    //获取搜索历史
    public List<SearchHis> getSearchHistory(){
        List<SearchHis> searchhisList = null;
        // No limit is applied, so the whole search table is loaded, newest first; read errors are
        // swallowed and the partial list is returned, never null.
        Cursor cursor =dbOpenHelper.getReadableDatabase().query(DATABASE_TABLE_SEARCHHISTORY,null,null,null,null,null,SEARCHHISTORY_TIME+" DESC");
        searchhisList = new ArrayList<>();
        SearchHis searchHis;
        try {
            while (cursor.moveToNext()) {
                searchHis = new SearchHis();
                searchHis.setSearchItem(cursor.getString(cursor.getColumnIndex(SEARCHHISTORY_ID)));
                searchHis.setSearchTime(cursor.getString(cursor.getColumnIndex(SEARCHHISTORY_TIME)));
                searchhisList.add(searchHis);
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return searchhisList;

    }

    //增加一条搜索历史
    public long insertOrReplaceSearchHis(String item) {
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = formatter.format(new Date(System.currentTimeMillis()));
        LogUtils.i("insertOrReplacSearchHis", date);
        cv.put(SEARCHHISTORY_ID, item);
        cv.put(SEARCHHISTORY_TIME, date);
        // SEARCH_STR is UNIQUE, so repeating a query replaces its row with the new time and moves
        // it to the top of getSearchHistory.
        return db.replace(DATABASE_TABLE_SEARCHHISTORY, null, cv);
    }

    //清空搜索历史
    public void deleteAllSearchHis() {
        dbOpenHelper.getReadableDatabase().execSQL("DELETE FROM " + DATABASE_TABLE_SEARCHHISTORY);
    }

}
