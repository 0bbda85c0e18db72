/*
 * Opens the local SQLite database named by DB_NAME and, when that database is first created,
 * builds customstable with three required text columns: name, phone and address. The guarantee
 * fragments read the saved delivery details from this table and insert new rows into it.
 */
package com.lanvirel.mobilesibu.h_discovery.guarantee;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseHelper extends SQLiteOpenHelper {
	
	public static final String DB_NAME = "myorder";
	private static final int version = 1;

	public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		//第一个参数：上下文对象	第二个参数：数据库名称	第三个参数：游标工厂	第四个参数：数据库版本
		super(context, DB_NAME, factory, 1);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		
		String MyOrder_sql = "create table customstable(name varchar not null,phone varchar not null,address varchar not null)";
		Log.e("MyOrder_sql:", "创建了一个SQL");
		db.execSQL(MyOrder_sql);
		Log.e("MyOrder_sql:", "执行了SQL的创建");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
