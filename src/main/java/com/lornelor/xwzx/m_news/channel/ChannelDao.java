/*
 * Stores the user's news channels in the CHANNEL SQLite table through DbOpenHelper, and mirrors
 * the unselected ones into the "chan_01" preference. saveUserChannel and saveOtherChannel set the
 * order and selection flag on each bean and insert it through addCache. getUserChannel and
 * getOtherChannel read rows back through listCache and rebuild beans from them. The userExist
 * flag, set when getUserChannel finds selected rows, decides which branch getOtherChannel takes
 * when no unselected rows exist. The CRUD methods swallow their exceptions and report failure as
 * false, an empty map or an empty list.
 */
package com.lornelor.xwzx.m_news.channel;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.lornelor.xwzx.model.local.DbOpenHelper;
import com.lornelor.xwzx.model.mybeans.MouldBean;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.pysh.SharePreferenceU;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelDao implements ChannelDaoInface {

	 DbOpenHelper dbOpenHelper;
	 /**
	  * Set to true by getUserChannel once selected rows are found; nothing in this class sets it
	  * back to false.
	  */
	 private boolean userExist = false;
	 
	 public ChannelDao(DbOpenHelper dbOpenHelper) {
		 this.dbOpenHelper = dbOpenHelper;
	 }

     /**
      * 增加缓存数据
      */
     @Override
	 public boolean addCache(MouldBean.DataBean value) {
	     SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
         boolean flag = false;
	        try{
	            ContentValues cv = new ContentValues();
                cv.put("CHANNEL_NAME", value.getName());
                cv.put("CHANNEL_ID",value.getModuleId());
                cv.put("CHANNEL_ORDERID", value.getOrderId());
                cv.put("CHANNEL_SELECTED", value.getSelected());
	    		// insert returns -1 on failure, so flag is true only when a row was stored; an
	    		// exception in the preference step below still leaves flag true.
	    		long rowid = db.insert("CHANNEL", null, cv);
				flag = rowid != -1;
				Log.e("结果",""+flag);
				// "chan_01" keeps the channels moved aside (selected 0) as a JSON array of JSON
				// strings, the form NewsFragment reads.
				List<String> strings = GSON.toList(SharePreferenceU.read("chan_01", ""), new TypeToken<List<String>>(){}.getType());
				// A missing preference gives a fresh list; the list is written back even when the
				// bean is selected and nothing was added.
				if (strings == null) strings = new ArrayList<>();
				if (value.getSelected() == 0) strings.add(GSON.toJson(value));
				SharePreferenceU.write("chan_01", GSON.toJson(strings));
	        }
	        catch(Exception e) {
	        }
	        finally {
	        }
	        return flag;
	 }
    /**
     * 删除缓存数据
     * @param where 可以为null
     * @param whereArgs 可以为null
     */
     @Override
	 public boolean deleteCache(String where, String[] whereArgs) {
	        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
	        boolean flag = false;
	        try{
	    		// A null where deletes every row; flag is true only if at least one row was
	    		// removed.
	    		int row = db.delete("CHANNEL", where, whereArgs);
                flag = row > 0 ;
	        }
	        catch(Exception e) {
	        }
	        finally {
	        }
	        return flag;
	 }
    /**
     * 修改缓存数据
     * @param where  可以为null
     * @param whereArgs  可以为null
     */
     @Override
	 public boolean updateCache(ContentValues value, String where, String[] whereArgs) {
	     SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
         boolean flag = false;
	        try{
	    		// value maps column names to new values; the result is true only when at least one
	    		// row was updated.
	    		int row = db.update("CHANNEL", value, where, whereArgs);
                flag = row > 0;
	        }
	        catch(Exception e) {
	        }
	        finally {
	        }
	        return flag;
	 }
    /**
     * 查询缓存数据，返回一条记录
     * @param where 可以为null
     * @param whereArgs 可以为null
     */
     @Override
	 public Map<String, String> viewCache(String where, String[] whereArgs) {
         SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		 Cursor cursor = null;
		 Map<String, String> map = new HashMap<String, String>();
	     try{
            // A DISTINCT query over all columns; when several rows match, each overwrites the same
            // keys, so the map holds the last row's values, and it stays empty when none match.
            cursor =  db.query(true, "CHANNEL", null, where, whereArgs, null, null, null, null);
	     	int cols_len = cursor.getColumnCount();
            while(cursor.moveToNext()) {
               for(int i=0; i<cols_len; i++){
            	   String cols_name = cursor.getColumnName(i);
            	   String cols_value = cursor.getString(cursor.getColumnIndex(cols_name));
            	   // NULL columns become empty strings, so callers never get null for a column
            	   // that exists.
            	   if(cols_value == null){  cols_value = ""; }
            	   map.put(cols_name, cols_value);
               }
            }
	     }
	     catch(Exception e) {
	     }
	     finally {
	    	 if(cursor != null){ cursor.close(); }
	     }
		 return map;
	 }
    /**
     * 查询缓存数据，返回所有记录
     * @param where 可以为null
     * @param whereArgs 可以为null
     */
     @Override
	public List<Map<String, String>> listCache(String where, String[] whereArgs) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		 Cursor cursor = null;
		 List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	        try{
	            Log.e("get","766");
	            // There is no ORDER BY, so rows come in whatever order SQLite returns them, one
	            // map per row.
	            cursor = db.query(false, "CHANNEL", null, where, whereArgs, null, null, null, null);
	     	int cols_len = cursor.getColumnCount();
            while(cursor.moveToNext()) {
               Map<String, String> map = new HashMap<String, String>();
               for(int i=0; i<cols_len; i++){
            	   String cols_name = cursor.getColumnName(i);
            	   String cols_value = cursor.getString(cursor.getColumnIndex(cols_name));
            	   if(cols_value == null){  cols_value = ""; }
            	   map.put(cols_name, cols_value);
               }
                Log.e("get","866");
                list.add(map);
            }
                Log.e("777","6");
	     }
	     catch(Exception e) {
                   // On failure the rows read so far are still returned, and the cursor is closed
                   // in finally.
                   Log.e("get",e.toString());
	     }
	     finally {
	    	 if(cursor != null){ cursor.close(); }
	     }
		        return list;
	 }
    /**
     * 清空缓存数据
     */
    @Override
    public void clearFeedTable() {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Deleting without a WHERE clause removes every row; chan_01 is emptied as well so the
        // mirror keeps no stale channels.
        String sql = "DELETE FROM " + "CHANNEL" + ";";
        db.execSQL(sql);
        SharePreferenceU.write("chan_01", "");
        // This must follow the delete, because SQLite takes the larger of seq and the highest
        // remaining rowid; on the empty table new ids start at 1 again.
        revertSeq();
    }
    /**
     * 表自增恢复默认值
     */
    private void revertSeq() {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        String sql = "update sqlite_sequence set seq=0 where name='CHANNEL'";
        db.execSQL(sql);
    }
    /**
     * 删除所有缓存数据，并恢复初始值表自增
     */
    public void deleteAllChannel() {
        clearFeedTable();
    }

    // 获取用户频道表 是否第一次使用后， 都去数据库查询


    public List<MouldBean.DataBean> getUserChannel() {
        Log.e("get","666");
        // Only rows flagged selected (1) count as user channels.
        List<Map<String,String>> userList = listCache("CHANNEL_SELECTED= ?", new String[]{"1"});
        // 数据库中没有用户频道时返回null
        if(userList == null || userList.isEmpty()) {
            // Callers get null rather than an empty list when no user channel is stored.
            return null;
        }

        Log.e("get","667");
        userExist=true;
        int count = userList.size();
        List<MouldBean.DataBean> list = new ArrayList<MouldBean.DataBean>();
        for(int i=0; i<count; i++){
            Log.e("get","668");
            MouldBean.DataBean channel = new MouldBean.DataBean();
            Map<String, String> row = userList.get(i);
            // Each value arrives as a string from listCache and is parsed; CHANNEL_ORDERID is
            // copied but not used for sorting.
            channel.setModuleId( Integer.parseInt(row.get("CHANNEL_ID")));
            channel.setModule(row.get("CHANNEL_CODE"));
            channel.setName(row.get("CHANNEL_NAME"));
            channel.setOrderId(Integer.valueOf(row.get("CHANNEL_ORDERID")));
            channel.setSelected(Integer.valueOf(row.get("CHANNEL_SELECTED")));
            list.add(channel);
            Log.e("结果 ","66");
        }

        return list;
    }

    public List<MouldBean.DataBean> getOtherChannel() {
        List<Map<String,String>> userList = listCache("CHANNEL_SELECTED= ?", new String[]{"0"});
        int count = 0;
        List<MouldBean.DataBean> list = new ArrayList<MouldBean.DataBean>();
        if(userList == null || userList.isEmpty()){

        }else{
            count = userList.size();
        }
        if(count > 0){
            for(int i=0; i<count; i++){
            	Map<String, String> row = userList.get(i);
                MouldBean.DataBean channel = new MouldBean.DataBean();
                channel.setModuleId( Integer.valueOf(row.get("CHANNEL_ID")));
                channel.setName(row.get("CHANNEL_NAME"));
                channel.setModule(row.get("CHANNEL_CODE"));
                channel.setOrderId(Integer.valueOf(row.get("CHANNEL_ORDERID")));
                channel.setSelected(Integer.valueOf(row.get("CHANNEL_SELECTED")));
                list.add(channel);
            }
            return list;
        }

        //避免已经添加到用户频道，还会存在其他频道列表里面
        if(userExist){
            return list;
        }
        return (List) userList;

    }

    public void saveUserChannel(List<MouldBean.DataBean> userList) {

        // Each bean is changed in place, so [A, B, C] is stored with orders 0, 1, 2 and selected
        // 1; insert results are ignored.
        for (int i = 0; i < userList.size(); i++) {
        	MouldBean.DataBean channelItem = userList.get(i);
            channelItem.setOrderId(i);
            channelItem.setSelected(1);
            addCache(channelItem);
        }

    }

    public void saveOtherChannel(List<MouldBean.DataBean> otherList) {

        // Same as saveUserChannel but with selected 0, so addCache also appends each bean to
        // chan_01.
        for (int i = 0; i < otherList.size(); i++) {
        	MouldBean.DataBean channelItem = otherList.get(i);
            channelItem.setOrderId(i);
            channelItem.setSelected(0);
            addCache(channelItem);
        }


    }
    private void initDefaultChannel() {
        // Clears the table, the preference and the id counter through clearFeedTable.
        deleteAllChannel();
    }

}
