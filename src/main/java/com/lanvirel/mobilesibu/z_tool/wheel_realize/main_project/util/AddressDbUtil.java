/*
 * Keeps a SQLite database of area records that form a tree through parentid, and answers lookups
 * by level and parent. The constructor sets up a shared open helper and the database folder, then
 * copies address.db from assets when no database file exists yet. developUse rebuilds the database
 * instead: it parses system_area.xml from assets into records grouped by parentid, writes that map
 * as JSON in the database folder, reads it back, creates table province0 plus one table per
 * top-level record, and fills them. The build steps share addressMap, so jsonToMap must run before
 * createDataBase and initDataBase.
 */
package com.lanvirel.mobilesibu.z_tool.wheel_realize.main_project.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Xml;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvirel.mobilesibu.z_tool.wheel_realize.main_project.RecodeEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class AddressDbUtil {
	String DATABASE_NAME = "address.db";
	String JSON_NAME = "address.json";
	String XML_NAME = "system_area.xml";
	/**
	 * Table names are this prefix plus a number, so table 0 is province0 and a top-level record
	 * with id 11 gets province11.
	 */
	String TABLE_PRE = "province";
	/**
	 * Folder that holds address.db; the JSON file is also written to and read from here.
	 */
	String dbDir;

	private Context context;
	/**
	 * Static, so every instance shares one helper, and each new constructor call replaces it.
	 */
	private static DataBaseOpenHelper openHelper;
	/**
	 * Maps a parentid to the records directly under it; records with parentid 0 are the top level.
	 */
	private Map<Integer, List<RecodeEntity>> addressMap;
	static String TAG = "AddressDbUtil";

	public AddressDbUtil(Context context) {
		// 获取上下文
		this.context = context;

		// The helper must exist before checkDataBase and the queries run.
		openHelper = new DataBaseOpenHelper(context, DATABASE_NAME);
		dbDir = context.getDatabasePath(DATABASE_NAME).getParent();

		// 客户使用，初始化数据库
		guestUse();

	}
	
	public void guestUse(){
		checkDataBase();
	}

	/**
	 * 开发使用：由xml生成json，再生成数据库
	 */
	public void developUse() {
		// 从xml中读取地址信息，并生成json
		Log.e("wheeldev", "开始生成db");
		saveToJson();

		// 将json文件还原为map
		jsonToMap();

		// 创建所有的表
		createDataBase();

		// 初始化数据库
		initDataBase();
		Log.e("wheeldev", "生成db成功！");
	}

	/**
	 * 创建数据库
	 */
	private void createDataBase() {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.beginTransaction();
		try {
		StringBuffer buffer;
		buffer = new StringBuffer("create table province0");
		buffer.append("(");
		buffer.append("_id bigint auto_increment primary key ");
		buffer.append(" ,");
		buffer.append("id  bigint");
		buffer.append(",");
		buffer.append("areaname varchar");
		buffer.append(",");
		buffer.append("parentid bigint");
		buffer.append(",");
		buffer.append("level int");
		buffer.append(");");
		
		// 所有省的表
		db.execSQL(buffer.toString());

		// One table is created per record whose parentid is 0.
		List<RecodeEntity> provinces = addressMap.get(0);
		for (RecodeEntity recodeEntity : provinces) {
			Log.e("wheeldev", "省：recodeEntity:" + recodeEntity);
			
			buffer = new StringBuffer("create table province");
			buffer.append(recodeEntity.id);
			buffer.append("(");
			buffer.append("_id bigint auto_increment primary key ");
			buffer.append(" ,");
			buffer.append("id  bigint");
			buffer.append(",");
			buffer.append("areaname varchar");
			buffer.append(",");
			buffer.append("parentid bigint");
			buffer.append(",");
			buffer.append("level int");
			buffer.append(");");
			
			// 每个省的所有市的表
			db.execSQL(buffer.toString());
		}

		// Only marked successful after every create statement ran; if one throws, endTransaction
		// in finally rolls all of them back.
		db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * 初始化数据库
	 */
	public void initDataBase() {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.beginTransaction();

		// 首先将所有省放到表0中
		List<RecodeEntity> provinces = addressMap.get(0);
		// province0 holds only the top-level records themselves.
		saveToDataBase(db, 0, provinces);

		// 递归初始化所有表
		for (RecodeEntity recodeEntity : provinces) {
			// The top-level id is passed as both table and parent, so its whole subtree, children
			// and grandchildren alike, lands in that one table and is told apart by level and
			// parentid.
			mapToDataBase(db, recodeEntity.id, recodeEntity.id);
		}

		db.setTransactionSuccessful();
		db.endTransaction();

		db.close();
	}

	/**
	 * 递归将map保存到对应的表中
	 * 
	 * @param tableId
	 *            对应表的id
	 * @param pid
	 *            父id
	 */
	private void mapToDataBase(SQLiteDatabase db, int tableId, int pid) {
		// A null list means no record names this id as its parent, which ends that branch of the
		// recursion.
		List<RecodeEntity> data = addressMap.get(pid);

		// 如果没有下级数据，就直接返回
		if (data == null || 0 == data.size()) {
			return;
		}

		// 将数据插入数据库
		saveToDataBase(db, tableId, data);

		// 递归向下查找数据
		for (RecodeEntity recodeEntity : data) {
			mapToDataBase(db, tableId, recodeEntity.id);
		}
	}

	/**
	 * 将内存保存到数据库
	 * 
	 * @param data
	 */
	private void saveToDataBase(SQLiteDatabase db, int tableId, List<RecodeEntity> data) {

		for (RecodeEntity recodeEntity : data) {

			StringBuffer sbBuffer = new StringBuffer("insert into province");
			sbBuffer.append(tableId);

			sbBuffer.append("(");
			sbBuffer.append("id,");
			sbBuffer.append("areaname,");
			sbBuffer.append("parentid,");
			sbBuffer.append("level");
			sbBuffer.append(")");

			// Values go through placeholders; only the table number is joined into the SQL text.
			sbBuffer.append("values(?,?,?,?)");

			db.execSQL(sbBuffer.toString(), new Object[] { recodeEntity.id,
					recodeEntity.areaname, recodeEntity.parentid,
					recodeEntity.level });
		}
	}

	/**
	 * 将json文件转化为map格式数据
	 */
	private void jsonToMap() {
		// Gson turns the JSON object's string keys back into Integer keys because of the
		// TypeToken.
		Gson gson = new Gson();
		// readJson returns null when the file can't be read, and Gson then yields null, leaving
		// addressMap null.
		addressMap = gson.fromJson(readJson(),
				new TypeToken<Map<Integer, List<RecodeEntity>>>() {
				}.getType());
	}

	/**
	 * 读取数据库目录下的json文件
	 * 
	 * @return
	 */
	private String readJson() {
		InputStreamReader inputReader = null;
		try {

			// Reads the file saveToJson writes into dbDir.
			inputReader = new InputStreamReader(new FileInputStream(
					dbDir + File.separator + JSON_NAME));

			StringBuffer dataBuffer = new StringBuffer("");
			// Reads in chunks of 2048 chars until the end of the file.
			char[] bytes = new char[1024 * 2];
			int length = -1;
			while ((length = inputReader.read(bytes)) != -1) {
				dataBuffer.append(bytes, 0, length);
			}

			return dataBuffer.toString();
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (inputReader != null) {
				try {
					inputReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only after an exception, so callers get null rather than partial text.
		return null;
	}

	/**
	 * 按层级和父id查询数据，当pid=-1 时返回空列表
	 * 
	 * @param tableId
	 * @param pid
	 * @param level
	 * @return
	 */
	public List<RecodeEntity> getData(int tableId, int pid, int level) {
		List<RecodeEntity> list;

		// A pid of -1 gets an empty list without touching the database.
		if (pid == -1) {
			 list = new ArrayList<RecodeEntity>();
			 return  list;
		}

		SQLiteDatabase db = openHelper.getReadableDatabase();
		// For example, getData(11, 1101, 3) runs "select * from province11 where level=3 and
		// parentid=1101".
		String sql = "select * from " + TABLE_PRE + tableId + " where " + "level="
				+ level + " and parentid=" + pid;
		Log.e("wheeldev", "getData:sql:" + sql);
		Cursor cursor = db.rawQuery(sql, null);

		list = new ArrayList<RecodeEntity>();
		
		while (cursor.moveToNext()) {
			RecodeEntity entity = new RecodeEntity();
			entity.id = cursor.getInt(cursor.getColumnIndex("id"));
			entity.areaname = cursor.getString(cursor.getColumnIndex("areaname"));
			entity.parentid = cursor.getInt(cursor.getColumnIndex("parentid"));
			// Taken from the argument, which the where clause already forces the row to match.
			entity.level = level;
			list.add(entity);
		}
		cursor.close();
		return list;
	}

	/**
	 * 查询表中指定层级的所有数据
	 * 
	 * @param tableId
	 * @param level
	 * @return
	 */
	public List<RecodeEntity> getProvinceData(int tableId, int level) {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// No parent filter, so every row of that level in the table is returned;
		// getProvinceData(0, 1) reads all level-1 rows of province0.
		String sql = "select * from " + TABLE_PRE + tableId + " where " + "level="
				+ level;
		Log.e("wheeldev", "getProvinceData:" + sql);
		Cursor cursor = db.rawQuery(sql, null);

		List<RecodeEntity> list = new ArrayList<RecodeEntity>();
		while (cursor.moveToNext()) {
			RecodeEntity entity = new RecodeEntity();
			entity.id = cursor.getInt(cursor.getColumnIndex("id"));
			entity.areaname = cursor.getString(cursor.getColumnIndex("areaname"));
			entity.parentid = cursor.getInt(cursor.getColumnIndex("parentid"));
			entity.level = level;
			list.add(entity);
		}
		cursor.close();
		
		return list;
	}

	/**
	 * 检查是否已经存在数据库，如果不存在就从asset复制一个数据库
	 */
	private void checkDataBase() {

		Log.e(TAG, "checkDataBase数据是否存在");
		File dbFile = context.getDatabasePath(DATABASE_NAME);
		// When the file exists it is used as is, even if its contents are out of date.
		if (!dbFile.exists()) {
			try {
				// mkdirs creates the path, parents included, as a directory; that directory is
				// removed and an empty file made in its place, so the parent folder exists for the
				// copy.
				if (dbFile.mkdirs()) {
					if (dbFile.isDirectory()) {
						dbFile.delete();
					}

					dbFile.createNewFile();
				}
				// Runs even when mkdirs returns false; any failure is only printed.
				copyDataBase();
			}
			catch (Exception e1) {

				e1.printStackTrace();
			}
		} else {
			Log.e(TAG, "数据库文件存在："+context.getDatabasePath(DATABASE_NAME).length());
		}
	}

	/**
	 * 复制数据库文件到本地目录
	 */
	private void copyDataBase() throws IOException {

		// Open your local db as the input stream

		InputStream myInput = context.getAssets().open(DATABASE_NAME);

		// Path to the just created empty db

		String outFileName = dbDir + File.separator + DATABASE_NAME;

		// Open the empty db as the output stream

		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile

		byte[] buffer = new byte[1024];

		int length;

		// Copies in 1024-byte chunks until read reports no more data.
		while ((length = myInput.read(buffer)) > 0) {

			myOutput.write(buffer, 0, length);

		}

		// Close the streams

		myOutput.flush();

		// Closed only after a full copy.
		myOutput.close();

		myInput.close();

		Log.e(TAG, "复制数据库完成");

	}

	/**
	 * 将数据转化为json文件并保存到数据库目录下
	 */
	private void saveToJson() {
		Gson g = new Gson();
		File f = null;
		// initMapFromXML also fills addressMap as a side effect.
		String js = g.toJson(initMapFromXML());
		try {
			f = new File(dbDir);
			// The folder must exist before the JSON file can be created in it.
			f.mkdirs();

			f = new File(dbDir + File.separator + JSON_NAME);
			f.createNewFile();
			PrintWriter pw = new PrintWriter(f);

			// 写入
			pw.write(js);

			pw.flush();
			pw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Logs the size only when the file is there; a failed write is otherwise only printed.
		if (f != null && f.exists()) {
			Log.e(TAG, "文件创建成功：" + JSON_NAME + "=" + f.length());
		}
	}

	/**
	 * 初始化数据，xml->list->map
	 */
	public Map<Integer, List<RecodeEntity>> initMapFromXML() {
		// 首先生成数据放入集合中
		List<RecodeEntity> list = PullParserXML();

		// 将集合生产新的map
		addressMap = new HashMap<Integer, List<RecodeEntity>>();
		List<RecodeEntity> recodeEntitys;

		// Keeps XML order within each group; records (id 11, parentid 0) and (id 1101, parentid
		// 11) become {0: [11], 11: [1101]}.
		for (RecodeEntity recodeEntity : list) {
			if (addressMap.containsKey(recodeEntity.parentid)) {
				recodeEntitys = addressMap.get(recodeEntity.parentid);
			} else {
				recodeEntitys = new ArrayList<RecodeEntity>();
				addressMap.put(recodeEntity.parentid, recodeEntitys);
			}
			recodeEntitys.add(recodeEntity);
		}
		return addressMap;
	}

	/**
	 * 解析xml（pull）
	 */
	private List<RecodeEntity> PullParserXML() {
		List<RecodeEntity> datas = null;
		RecodeEntity retEntity = null;
		try {
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(context.getAssets().open(XML_NAME), "UTF-8");

			// The first event is START_DOCUMENT, which creates the list.
			int event = xmlPullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				// 文档开始
				case XmlPullParser.START_DOCUMENT:

					datas = new ArrayList<RecodeEntity>();
					break;
				case XmlPullParser.START_TAG:
					String tag = xmlPullParser.getName();

					// A RECORD tag starts a new entity, and the id, areaname, parentid and level
					// tags that follow fill it from their trimmed text.
					if ("RECORD".equals(tag)) {
						retEntity = new RecodeEntity();

					} else if ("id".equals(tag)) {
						retEntity.id = Integer.parseInt(xmlPullParser.nextText()
								.trim());
					} else if ("areaname".equals(tag)) {
						retEntity.areaname = xmlPullParser.nextText().trim();
					} else if ("parentid".equals(tag)) {
						retEntity.parentid = Integer.parseInt(xmlPullParser
								.nextText().trim());
					} else if ("level".equals(tag)) {
						retEntity.level = Integer.parseInt(xmlPullParser
								.nextText().trim());
					}
					break;
				case XmlPullParser.END_TAG:
					// The entity is added only when its closing RECORD tag is reached.
					if ("RECORD".equals(xmlPullParser.getName())) {
						datas.add(retEntity);
						retEntity = null;
					}
					break;
				}
				event = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// After an exception this holds whatever records were completed before it.
		return datas;
	}

	/**
	 * Version 1, and the empty callbacks mean tables come only from the copied asset or from
	 * createDataBase.
	 */
	public class DataBaseOpenHelper extends SQLiteOpenHelper {

		public DataBaseOpenHelper(Context context, String dataBaseName) {
			super(context, dataBaseName, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

	}
}
