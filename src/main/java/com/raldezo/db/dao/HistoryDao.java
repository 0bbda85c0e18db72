/*
 * Stores, removes and lists search-history rows of the history table, each row holding a username
 * and a uid, through SearchHistoryOpenHelper. Each method opens its own writable database and
 * closes it before returning, so no connection is shared between calls.
 */
package com.raldezo.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raldezo.db.SearchHistoryOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class HistoryDao {
	private Context context;
	private SearchHistoryOpenHelper helper;
	public HistoryDao(Context context) {
		this.context=context;
		helper=new SearchHistoryOpenHelper(context);
	}
	
	//添加一条搜索记录
	public  void addSearchHistory(String username,String uid) {
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("username", username);
		values.put("uid",uid);
		// Duplicates are not checked, so adding the same username and uid twice stores two rows.
		sqLiteDatabase.insert("history", null,values);
		sqLiteDatabase.close();
	}
	
	//删除一条搜索记录
	public void deleteSearchHistory(String username){
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		// Matches on username alone, so the row is removed under every uid that stored it.
		sqLiteDatabase.delete("history", "username=?", new String[] { username });
		sqLiteDatabase.close();
	}
	
	//删除全部的搜索历史
	public void deleteAll(String uid){
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		// Removes only the rows of this uid; rows of other uids stay.
		sqLiteDatabase.delete("history", "uid=?", new String[] {uid });
		sqLiteDatabase.close();
	}
	
	//查询搜索人
	public List<String> querySearchUser(String uid){
		List<String> userList = new ArrayList<String>();
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM history WHERE uid = ?", new String[] { uid });
		while(cursor.moveToNext()){
			// 返回字段的索引值,从0开始
			String usernameStr = cursor.getString(cursor.getColumnIndex("username"));
			// Inserting at index 0 reverses the cursor order: rows read as a, b, c give the list
			// c, b, a.
			userList.add(0,usernameStr);
		}
		cursor.close();
		sqLiteDatabase.close();
		return userList;
	}

}
