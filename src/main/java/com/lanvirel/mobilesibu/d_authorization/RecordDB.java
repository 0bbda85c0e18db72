/*
 * Stores text records in a SQLite file that holds identical tables named table0, table1 and so on,
 * up to tableCount minus one, each with an autoincrement record_id and a text record_content
 * column. The tables are created the first time the database is opened. When the schema version
 * changes they are dropped and created again, so rows are lost on upgrade. select, insert, delete
 * and update each open the database when called and act on whatever table name the caller passes,
 * matching rows by record_id.
 */
package com.lanvirel.mobilesibu.d_authorization;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

@SuppressLint("NewApi")
public class RecordDB extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "RECORDS.db";
	private static final int DATABASE_VERSION = 2;

    private String table1;
    private String table2;
    private String table3;
    private String table4;
	public static final String RECORD_ID = "record_id";
	public static final String RECORD_CONTENT = "record_content";
    /**
     * Read only in onCreate and onUpgrade, which the helper runs when the database is first
     * opened, not in this constructor.
     */
    private int tableCount;

	public RecordDB(Context context, int tableCount) {
		// 创建数据库
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.tableCount = tableCount;

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建表
        Log.e("TAG", "---aa22---");
        // With tableCount 3 this creates table0, table1 and table2. A count of zero or less
        // creates no tables.
        for (int i = 0; i < tableCount; i++) {
            String SQL = "CREATE TABLE " + "table" + i + " (" + RECORD_ID
                    + " INTEGER primary key autoincrement, " + RECORD_CONTENT
                    + " text" + ");";
            Log.e("TAG", SQL);
            db.execSQL(SQL);
        }
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 删除表
        for (int i = 0; i < tableCount; i++) {
            // Only names below the current tableCount are dropped, so tables from a larger earlier
            // count remain after the upgrade.
            String SQL = "DROP TABLE IF EXISTS " + "table" + i;
            db.execSQL(SQL);
        }
		onCreate(db);
	}

	// 查询
	public Cursor select(String table) {
		// sqlite数据库的读写操作
		SQLiteDatabase db = getReadableDatabase();
		// 将查询操作返回的结果封装为Cursor对象
		// The caller owns the cursor and must close it.
		return db.query(table, null, null, null, null,
				null, null);
	}

	// insert记录
	public long insert(String recordContent,String table) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(RECORD_CONTENT, recordContent);
		// Returns the new row id, or -1 if SQLite rejects the insert.
		return db.insert(table, null, cv);
	}

	// 删除记录
	public void delete(int id, String table) {
		SQLiteDatabase db = getWritableDatabase();
		String where = RECORD_ID + " = ?";
		String[] whereValue = { Integer.toString(id) };
		// The id is bound as a string argument. If no row has that id, nothing changes.
		db.delete(table, where, whereValue);
	}

	public void update(int id, String recordContent,String table) {
		SQLiteDatabase db = getWritableDatabase();
		String where = RECORD_ID + " = ?";
		String[] whereValue = { Integer.toString(id) };

		ContentValues cv = new ContentValues();
		cv.put(RECORD_CONTENT, recordContent);
		db.update(table, cv, where, whereValue);
	}
}
