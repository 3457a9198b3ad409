/*
 * Defines the SQLite schema for the local database: a viewed-news history table, a search history
 * table and a channel table, all created in onCreate. The history tables' CREATE statements are
 * kept as fields so that onUpgrade can reuse them to rebuild each table by renaming it, creating
 * it again, copying the rows back and dropping the copy. The channel column names are public so
 * other code can build queries on them.
 */
package com.lornelor.xwzx.model.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "xwzx_db";
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_TABLE_VIEWSHISTORY = "NEWS_VIEWS_HIS";
    private static final String DATABASE_TABLE_SEARCHHISTORY = "SEARCH_HIS";
    /**
     * Shared name of the autoincrement key column in both history tables.
     */
    private static final String UUID = "_ID";
    // channel 表字段
    public static final String CHANNELTABLE = "CHANNEL";
    public static final String _ID = "_id";
    public static final String CHANNEL_ID = "CHANNEL_ID";
    public static final String CHANNEL_NAME = "CHANNEL_NAME";
    public static final String CHANNEL_ORDERID = "CHANNEL_ORDERID";
    public static final String CHANNEL_SELECTED = "CHANNEL_SELECTED";

    //浏览历史字段
    private static final String VIEWSHISTORY_ID = "NEWS_ID";
    private static final String VIEWSHISTORY_ITEM = "NEWS_ITEM";
    private static final String VIEWSHISTORY_TIME = "NEWS_VIEW_TIME";

    //搜索历史字段
    private static final String SEARCHHISTORY_ID = "SEARCH_STR";
    private static final String SEARCHHISTORY_TIME = "SEARCH_TIME";

    public DbOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * NEWS_ID is UNIQUE, so an insert-or-replace of a stored item removes the old row instead of
     * adding a duplicate; NEWS_VIEW_TIME is text, so ordering by it follows string order.
     */
    private String CREATE_VIEW_HIS = String.format("CREATE TABLE %s" +
                     "(%s integer PRIMARY KEY AUTOINCREMENT," +
                    "%s varchar NOT NULL UNIQUE," +
                    "%s BLOB," +
                    "%s varchar" +
                    ")",
             DATABASE_TABLE_VIEWSHISTORY,
             UUID,
             VIEWSHISTORY_ID,
             VIEWSHISTORY_ITEM,
             VIEWSHISTORY_TIME);
    private String ALTER_2_TEMP_NEWS_VIEW_HIS="alter table NEWS_VIEWS_HIS rename to TEMP_NEWS_VIEWS_HIS";

    /**
     * select * copies columns by position, so the rebuilt table must keep the temporary table's
     * column count and order.
     */
    private String COPY_OLD_NEWS_VIEW_HIS="insert into NEWS_VIEWS_HIS select * from TEMP_NEWS_VIEWS_HIS";
    private String DROP_TEMP_NEWS_VIEW_HIS="drop table TEMP_NEWS_VIEWS_HIS";

    private String CREATE_SEARCHHIS = String.format("CREATE TABLE %s" +
                    "(%s integer PRIMARY KEY AUTOINCREMENT," +
                    "%s varchar NOT NULL UNIQUE," +
                    "%s varchar" +
                    ")",
             DATABASE_TABLE_SEARCHHISTORY,
             UUID,
             SEARCHHISTORY_ID,
             SEARCHHISTORY_TIME);
    private String ALTER_2_TEMP_SEARCHHIS="alter table SEARCH_HIS rename to TEMP_SEARCH_HIS";
    private String COPY_OLD_SEARCHHIS_DATA="insert into SEARCH_HIS select * from TEMP_SEARCH_HIS";
    private String DROP_TEMP_SEARCHHIS="drop table TEMP_SEARCH_HIS";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_VIEW_HIS);
        db.execSQL(CREATE_SEARCHHIS);
        // if not exists lets this statement run on a database that already has the channel table
        // without failing.
        db.execSQL("create table if not exists " + CHANNELTABLE + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + CHANNEL_ID + " varchar , "
                + CHANNEL_NAME + " TEXT , " + CHANNEL_ORDERID + " INTEGER , " + CHANNEL_SELECTED + " SELECTED)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Old versions 1 and 2 fall through their empty blocks to the break shared with 3 to 5, so
        // only an old version outside 1 to 5 reaches the rebuild.
        switch (oldVersion){
            case 1:{
            }
            case 2:{
            }
            case 3:
            case 4:
            case 5:
                break;
            default:
                // rebuild the history tables, keeping their data
                db.execSQL(ALTER_2_TEMP_NEWS_VIEW_HIS);
                // The CREATE can reuse the name only because the rename above moved the old table
                // aside; the temporary copy is dropped only after its rows are copied back.
                db.execSQL(CREATE_VIEW_HIS);
                db.execSQL(COPY_OLD_NEWS_VIEW_HIS);
                db.execSQL(DROP_TEMP_NEWS_VIEW_HIS);
                db.execSQL(ALTER_2_TEMP_SEARCHHIS);
                db.execSQL(CREATE_SEARCHHIS);
                db.execSQL(COPY_OLD_SEARCHHIS_DATA);
                db.execSQL(DROP_TEMP_SEARCHHIS);
        }
    }



}
