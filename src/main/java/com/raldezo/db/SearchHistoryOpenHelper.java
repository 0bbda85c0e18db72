/*
 * Opens the search history SQLite database at version 1. On first creation it makes one table,
 * history, keyed by an autoincrement _id.
 */
package com.raldezo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索历史数据库：表 history(username 搜索内容, uid 搜索人)。
 */
public class SearchHistoryOpenHelper extends SQLiteOpenHelper {

	public SearchHistoryOpenHelper(Context context) {
		super(context, "searchhistory.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, username VARCHAR(40), uid VARCHAR(20))");
	}

	/**
	 * The upgrade step is empty, so raising the version would leave the existing table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
