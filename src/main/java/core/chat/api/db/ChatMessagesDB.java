/*
 * Stores chat messages in a SQLite file per logged-in user, with one table per contact named from
 * the login id and the contact id, created on first use. Writes go through setMsgToContentValues,
 * which flattens a message into columns (flags as 0/1, enums as ordinals, body as its string
 * form). Reads go back through loadMsgFromCursor, which parses the body as JSON keyed by TYPE. The
 * methods that build table names resolve the current login id at call time, and the inner helper
 * swaps its database file when that id changes, so the same singleton serves whoever is logged in.
 */
package core.chat.api.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import core.chat.api.SL;
import core.chat.api.SixinChatAPI;
import core.chat.api.message.ImageMessageBody;
import core.chat.api.message.SixinMessage;
import core.chat.api.message.TextMessageBody;
import core.chat.api.message.VoiceMessageBody;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 聊天消息的存储
 * 1、使用SQLITE存储
 * 每个联系人的聊天各存到一个表中，手动创建表结构
 */
public class ChatMessagesDB {
    private String TAG = getClass().getName();
    private static ChatMessagesDB InstanceChatDB = null;
    /**
     * Captured once when the class is initialized, so SixinChatAPI's context must already be set
     * when this class is first used; a null here fails later in SixinChatMessageDB.getInstance
     * when it calls getApplicationContext.
     */
    private static Context appContext = SixinChatAPI.getInstance().context;
    /**
     * Handed to SQLiteOpenHelper; because onCreate and onUpgrade are empty, raising it changes no
     * schema.
     */
    private static int DATABASE_VERSION = 1;
    /**
     * 表头
     */
    private static String COLUMN_CONTACT_FROMID = "fromid";//from (as people1)
    private static String COLUMN_CONTACT_TOID = "toid";//to (as people2)
    private static String COLUMN_CONTACT_GROUPWHOSAYID = "groupwhosayid";//群聊的时候，代表那个群员发送的
    private static String COLUMN_MSG_DIRECT = "msgdir";
    private static String COLUMN_MSG_ID = "msgid";
    private static String COLUMN_MSG_TIME = "msgtime";
    private static String COLUMN_MSG_ISACKED = "isacked";
    private static String COLUMN_MSG_ISDELIVERED = "isdelivered";
    private static String COLUMN_MSG_STATUS = "status";
    private static String COLUMN_MSG_DEALSTATUS = "dealstatus";
    private static String COLUMN_MSG_BODY = "msgbody";
    private static String COLUMN_MSG_UNREAD = "unread";

    /**
     * Lazily built single instance that holds no per-user state, since table names and the helper
     * are resolved from the current login id on every call.
     */
    public static ChatMessagesDB getInstance() {
        if (null == InstanceChatDB) {
            InstanceChatDB = new ChatMessagesDB();
        }
        return InstanceChatDB;
    }

    /**
     * 删除与指定userid的聊天记录
     *
     * @param userid
     */
    public void deleteConversationUnreadrecord(String userid) {
        // Uses the same table naming as the save and load paths: login "A" with contact "B" gives
        // xqAtoB. Dropping the table removes every stored message with that contact, and the next
        // save or load recreates it empty.
        String tableName = String.format("xq%sto%s", SixinChatAPI.getInstance().getLoginId(), userid);
        String sql = String.format("DROP TABLE IF EXISTS %s", quoteIdentifier(tableName));
        try {
            SQLiteDatabase localSQLiteDatabase = SixinChatMessageDB.getInstance(appContext).getWritableDatabase();
            localSQLiteDatabase.execSQL(sql);
            SL.e(TAG, "\u5220\u9664\u804a\u5929\u8bb0\u5f55\u6210\u529f:" + userid);
        } catch (Exception e) {
            e.printStackTrace();
            SL.e(TAG, "deleteConversationUnreadrecord has error: " + e);
        }
    }

    /**
     * Rebuilds one message from the cursor's current row. An unknown or missing TYPE leaves body
     * null, and callers drop such rows. Malformed JSON, a TXT body without content, or a VOICE
     * body without voiceLength throws inside the try, and the method then returns null.
     */
    private SixinMessage loadMsgFromCursor(Cursor cursor) {
        String msg = cursor.getString(cursor.getColumnIndex(COLUMN_MSG_BODY));
        SixinMessage localMessage = new SixinMessage();
        try {
            JSONObject msgBodyObj = new JSONObject(msg);
            String type = msgBodyObj.optString("TYPE");
            if ("TXT".equals(type)) {
                localMessage.type = SixinMessage.Type.TXT;
                TextMessageBody tBody = new TextMessageBody(msgBodyObj.getString("content"));
                localMessage.body = tBody;
            } else if ("IMAGE".equals(type)) {
                localMessage.type = SixinMessage.Type.IMAGE;
                ImageMessageBody iBody = new ImageMessageBody(msgBodyObj.optString("localUrl"), msgBodyObj.optString("serverUrl"));
                localMessage.body = iBody;
            } else if ("VOICE".equals(type)) {
                localMessage.type = SixinMessage.Type.VOICE;
                String localUrl = msgBodyObj.optString("localUrl");
                String serverUrl = msgBodyObj.optString("serverUrl");
                VoiceMessageBody vBody = new VoiceMessageBody(localUrl, serverUrl);
                vBody.setVoiceLength(msgBodyObj.getInt("voiceLength"));
                localMessage.body = vBody;
            }
            localMessage.msgId = cursor.getString(cursor.getColumnIndex(COLUMN_MSG_ID));
            localMessage.msgTime = cursor.getLong(cursor.getColumnIndex(COLUMN_MSG_TIME));
            //whosayId
            String group_whosayid = cursor.getString(cursor.getColumnIndex(COLUMN_CONTACT_GROUPWHOSAYID));
            // A null column keeps the new message's default whosayId rather than overwriting it
            // with null.
            if (group_whosayid != null) {
                localMessage.whosayId = group_whosayid;
            }
            //from_id
            String from_id = cursor.getString(cursor.getColumnIndex(COLUMN_CONTACT_FROMID));
            String to_id = cursor.getString(cursor.getColumnIndex(COLUMN_CONTACT_TOID));
            localMessage.from_id = from_id;
            localMessage.to_id = to_id;
            //direct
            int msgdir = cursor.getInt(cursor.getColumnIndex(COLUMN_MSG_DIRECT));
            // Any stored value other than the SEND ordinal reads as RECEIVE.
            if (msgdir == SixinMessage.Direct.SEND.ordinal()) {
                localMessage.direct = SixinMessage.Direct.SEND;
            } else {
                localMessage.direct = SixinMessage.Direct.RECEIVE;
            }
            //status
            int status = cursor.getInt(cursor.getColumnIndex(COLUMN_MSG_STATUS));
            // Unlike direct and dealStatus, an unmatched status value leaves the field at its
            // default.
            if (status == SixinMessage.Status.CREATE.ordinal()) {
                localMessage.status = SixinMessage.Status.CREATE;
            } else if (status == SixinMessage.Status.INPROGRESS.ordinal()) {
                localMessage.status = SixinMessage.Status.INPROGRESS;
            } else if (status == SixinMessage.Status.SUCCESS.ordinal()) {
                localMessage.status = SixinMessage.Status.SUCCESS;
            } else if (status == SixinMessage.Status.FAIL.ordinal()) {
                localMessage.status = SixinMessage.Status.FAIL;
            }
            //dealStatus
            int dealStatus = cursor.getInt(cursor.getColumnIndex(COLUMN_MSG_DEALSTATUS));
            // Unmatched values fall back to DEALFAIL.
            if (dealStatus == SixinMessage.DealStatus.DEALOK.ordinal()) {
                localMessage.dealStatus = SixinMessage.DealStatus.DEALOK;
            } else if (dealStatus == SixinMessage.DealStatus.DEALING.ordinal()) {
                localMessage.dealStatus = SixinMessage.DealStatus.DEALING;
            } else {
                localMessage.dealStatus = SixinMessage.DealStatus.DEALFAIL;
            }
            //isAcked
            int ack = cursor.getInt(cursor.getColumnIndex(COLUMN_MSG_ISACKED));
            // Flags are written as 0/1 by setMsgToContentValues; any nonzero value reads as true.
            if (ack == 0) {
                localMessage.isAcked = false;
            } else {
                localMessage.isAcked = true;
            }
            //isDelivered
            int delivered = cursor.getInt(cursor.getColumnIndex(COLUMN_MSG_ISDELIVERED));
            if (delivered == 0) {
                localMessage.isDelivered = false;
            } else {
                localMessage.isDelivered = true;
            }
            //unread
            int unread = cursor.getInt(cursor.getColumnIndex(COLUMN_MSG_UNREAD));
            if (unread == 0) {
                localMessage.unread = false;
            } else {
                localMessage.unread = true;
            }
            SL.e(TAG, "loadMsgFromCursor\u4ece\u6570\u636e\u5e93\u8bfb\u53d6\u7684" + localMessage.toString());
            return localMessage;
        } catch (Exception e) {
            SL.e(TAG, "loadMsgFromCursor has error: " + e);
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns up to mlimit of the newest messages with contactId in ascending _id order, oldest
     * first. It creates the table if needed, so a new contact yields an empty list. Returns null
     * when no one is logged in or any step throws. mlimit is spliced into the SQL as text, so it
     * must be a numeric string.
     */
    public ArrayList<SixinMessage> findAllMessages(String contactId, String mlimit) {
        if (TextUtils.isEmpty(SixinChatAPI.getInstance().getLoginId())) {
            SL.e(getClass().getName(), "\u67e5\u8be2\u6307\u5b9a\u8054\u7cfb\u4eba\u7684\u8868\u4e2d\u7684\u6240\u6709\u6d88\u606f--\u767b\u5f55ID\u662f\u7a7a\u7684--\u5931\u8d25\uff01\uff01\uff01");
            return null;
        }
        ArrayList<SixinMessage> lists = new ArrayList<SixinMessage>();
        String tableName = String.format("xq%sto%s", SixinChatAPI.getInstance().getLoginId(), contactId);
        try {
            SQLiteDatabase localSQLiteDatabase = SixinChatMessageDB.getInstance(appContext).getWritableDatabase();
            createMsgTable(localSQLiteDatabase, tableName);//  看看 相关的消息表存在吗，如果不存在就建立消息表
            Cursor localCursor = null;
            if (contactId != null) {
                // Example: rows with _id 1 to 10 and mlimit "3" come back as 10, 9, 8; walking
                // from the last row with moveToPrevious below turns that into 8, 9, 10.
                String sqlString = String.format("select * from %s  order by _id DESC limit %s", quoteIdentifier(tableName), mlimit);//  order by _id 倒序，limit
                localCursor = localSQLiteDatabase.rawQuery(sqlString, new String[]{});
            }
            // moveToLast fails only on an empty result, which just closes the cursor and leaves
            // the list empty.
            if (!localCursor.moveToLast()) {
                localCursor.close();
            } else {
                do {
                    SixinMessage message = loadMsgFromCursor(localCursor);
                    // Rows whose body could not be parsed or had an unknown type are skipped
                    // instead of failing the whole load.
                    if (message != null && message.body != null) {
                        lists.add(message);
                    }
                } while (localCursor.moveToPrevious());
                if (localCursor != null)
                    localCursor.close();
            }
        } catch (Exception ex) {
            lists = null;
            SL.e(TAG, "findAllMessages  has error!!! ");
            ex.printStackTrace();
        }
        return lists;
    }

    /**
     * 批量保存消息，每条消息存到对应联系人的表中
     *
     * @param msgList
     */
    public void saveMessageList(List<SixinMessage> msgList) {
        SQLiteDatabase localSQLiteDatabase = null;
        try {
            localSQLiteDatabase = SixinChatMessageDB.getInstance(appContext).getWritableDatabase();
            for (SixinMessage message : msgList) {
                String contactId = message.to_id;
                // The contact is the other party: to_id for sent messages and from_id for received
                // ones. Both directions of a chat with "B" therefore land in the same xq<login>toB
                // table.
                if (message.direct.ordinal() == SixinMessage.Direct.RECEIVE.ordinal()) {
                    contactId = message.from_id;
                }
                String tableName = String.format("xq%sto%s", SixinChatAPI.getInstance().getLoginId(), contactId);
                createMsgTable(localSQLiteDatabase, tableName);
                ContentValues localContentValues = setMsgToContentValues(message);
                localSQLiteDatabase.insert(quoteIdentifier(tableName), null, localContentValues);
            }

        } catch (Exception e) {
            if (localSQLiteDatabase != null) {
                localSQLiteDatabase.close();
            }
            e.printStackTrace();
            SL.e(TAG, "saveMessageList has error: " + e);
        }
        // The database is closed at the end of every call, so later calls reopen it through
        // getWritableDatabase.
        if (localSQLiteDatabase != null) {
            localSQLiteDatabase.close();
            SL.e(TAG, "saveMessageList \u4fdd\u5b58\u5b8c\u6210\uff0c\u5173\u95ed\u6570\u636e\u5e93 ");
        }

    }


    /**
     * Creates the per-contact table when sqlite_master has no object of that name. The lookup
     * binds the raw name while the CREATE statement quotes it, and both refer to the same stored
     * name. msgid is UNIQUE NOT NULL and body, fromid and toid are NOT NULL, so messages missing
     * any of these fail to save.
     */
    public void createMsgTable(SQLiteDatabase db, String tableName) {
        String sql = "select * from sqlite_master where name=?";
        Cursor cursor = db.rawQuery(sql, new String[]{tableName});
        int count = cursor.getCount();
        cursor.close();
        if (count == 0) {
            String TABLE_CREATE = "CREATE TABLE " + quoteIdentifier(tableName) + " " +
                    "(" +
                    "_id integer primary key autoincrement, " +
                    COLUMN_MSG_ID + " TEXT UNIQUE NOT NULL, " +
                    COLUMN_MSG_TIME + " INTEGER, " +
                    COLUMN_MSG_DIRECT + " INTEGER, " +
                    COLUMN_MSG_ISACKED + " INTEGER, " +
                    COLUMN_MSG_ISDELIVERED + " INTEGER, " +
                    COLUMN_MSG_STATUS + " INTEGER, " +
                    COLUMN_MSG_DEALSTATUS + " INTEGER, " +
                    COLUMN_MSG_UNREAD + " INTEGER, " +
                    COLUMN_MSG_BODY + " TEXT NOT NULL, " +
                    COLUMN_CONTACT_FROMID + " TEXT NOT NULL, " +
                    COLUMN_CONTACT_TOID + " TEXT NOT NULL, " +
                    COLUMN_CONTACT_GROUPWHOSAYID + " TEXT" +
                    "); ";
            db.execSQL(TABLE_CREATE);
        }
    }

    /**
     * Wraps a name in double quotes and doubles any inner quote, so a table name is read as one
     * identifier; a"b becomes "a""b".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Enums are stored by ordinal, so reordering the constants of Status, DealStatus or Direct
     * changes the meaning of rows already saved. The body is stored as its toString form, which
     * loadMsgFromCursor later parses as JSON with a TYPE field, so body classes must serialize
     * that way to round-trip.
     */
    private ContentValues setMsgToContentValues(SixinMessage message) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(COLUMN_MSG_ID, message.msgId);
        localContentValues.put(COLUMN_MSG_TIME, message.msgTime);
        if (message.isAcked) {
            localContentValues.put(COLUMN_MSG_ISACKED, 1);
        } else {
            localContentValues.put(COLUMN_MSG_ISACKED, 0);
        }

        if (message.isDelivered) {
            localContentValues.put(COLUMN_MSG_ISDELIVERED, 1);
        } else {
            localContentValues.put(COLUMN_MSG_ISDELIVERED, 0);
        }

        if (message.unread) {
            localContentValues.put(COLUMN_MSG_UNREAD, 1);
        } else {
            localContentValues.put(COLUMN_MSG_UNREAD, 0);
        }
        localContentValues.put(COLUMN_MSG_DEALSTATUS, message.dealStatus.ordinal());
        localContentValues.put(COLUMN_MSG_DIRECT, message.direct.ordinal());
        localContentValues.put(COLUMN_CONTACT_FROMID, message.from_id);
        localContentValues.put(COLUMN_CONTACT_TOID, message.to_id);
        localContentValues.put(COLUMN_CONTACT_GROUPWHOSAYID, message.whosayId);
        localContentValues.put(COLUMN_MSG_STATUS, message.status.ordinal());
        String bString = message.body.toString();
        SL.i(TAG, "\u5b58\u50a8\u7684json\u5b57\u7b26\u4e32=" + bString);
        localContentValues.put(COLUMN_MSG_BODY, bString);
        return localContentValues;
    }

    /**
     * Stores one message in its contact's table and returns false if anything throws. replace
     * deletes any row with the same msgid and inserts a new one, so an updated message gets a new
     * _id and moves to the newest end of findAllMessages' order.
     */
    public boolean saveMessage(SixinMessage message) {
        String contactId = message.to_id;
        if (message.direct.ordinal() == SixinMessage.Direct.RECEIVE.ordinal()) {
            contactId = message.from_id;
        }
        String tableName = String.format("xq%sto%s", SixinChatAPI.getInstance().getLoginId(), contactId);
        SL.i(TAG, "\u4fdd\u5b58\u5355\u4e2a\u6d88\u606f\u5230\u6570\u636e\u5e93 ing...: " + tableName);
        try {
            SQLiteDatabase localSQLiteDatabase = SixinChatMessageDB.getInstance(appContext).getWritableDatabase();
            createMsgTable(localSQLiteDatabase, tableName);
            ContentValues localContentValues = setMsgToContentValues(message);
            localSQLiteDatabase.replace(quoteIdentifier(tableName), null, localContentValues);
        } catch (Exception ex) {
            SL.i(TAG, "\u4fdd\u5b58\u5355\u4e2a\u6d88\u606f\u5230\u6570\u636e\u5e93 has error!!!");
            ex.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Open helper for the current login's database file, chat_<loginId>.db. onCreate and onUpgrade
     * do nothing because every table is created on demand by createMsgTable.
     */
    private static class SixinChatMessageDB extends SQLiteOpenHelper {
        private static SixinChatMessageDB instance = null;

        private SixinChatMessageDB(Context context, String userid) {
            super(context,getUserChatDbName(), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /**
         * 当前登录用户的聊天数据库文件名
         *
         * @return 数据库文件名
         */
        public static String getUserChatDbName() {
            String dbName = String.format("chat_%s.db", SixinChatAPI.getInstance().getLoginId());
            SL.e("ChatMessagesDB", "getUserDatabaseName="+dbName );
            return dbName;
        }
        /**
         * 在已有的数据库库文件存放目录中，获取当前登录用户的数据库对象
         *
         * @param context 上下文
         * @return SixinChatMessageDB
         */
        public static SixinChatMessageDB getInstance(Context context) {
            // The instance is reused while the login id still matches its file name.
            if (instance != null && !getUserChatDbName().equals(instance.getDatabaseName())) {
                // The login changed since the helper was built. For example, after login "7" then
                // "9", chat_7.db is closed and a helper for chat_9.db is made below.
                instance.close();
                instance = null;
            }
            if (instance == null) {
                // getApplicationContext keeps this long-lived helper from referencing a
                // shorter-lived context.
                instance = new SixinChatMessageDB(context.getApplicationContext(), SixinChatAPI.getInstance().getLoginId());
            }
            return instance;
        }

        /**
         * Closes the database and drops the helper, so the next getInstance builds a fresh one for
         * the current login.
         */
        public static void closeDB() {
            if (instance != null) {
                try {
                    SQLiteDatabase localSQLiteDatabase = instance.getWritableDatabase();
                    localSQLiteDatabase.close();
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
                instance = null;
            }
        }
    }

}
