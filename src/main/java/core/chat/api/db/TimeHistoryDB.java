/*
 * Keeps the list of conversations the current user has chatted in, stored through an xUtils
 * DbUtils database named after the login id. getInstance compares the stored name with one
 * computed from the current login and builds a new instance when they differ, so each user's list
 * stays in its own file. Saving merges the contact's name and avatar into the conversation object
 * before an insert-or-update. The query, save and delete methods log the errors they catch instead
 * of throwing.
 */
package core.chat.api.db;

import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import core.chat.api.SL;
import core.chat.api.SixinChatAPI;
import core.chat.api.message.SixinContact;
import core.chat.api.message.SixinConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史聊天联系人数据库管理
 */
public class TimeHistoryDB {
    private static TimeHistoryDB instance;
    private DbUtils db_histroy;
    private String historyDbName;
    private String TAG = getClass().getName();


    /**
     * The shared historyDaoConfig is renamed before DbUtils.create reads it, so this order must
     * hold; the config keeps the last name set.
     */
    private TimeHistoryDB() {
        historyDbName = getHistoryDbName();
        SixinChatAPI.getInstance().historyDaoConfig.setDbName(historyDbName);
        db_histroy = DbUtils.create(SixinChatAPI.getInstance().historyDaoConfig);
        db_histroy.configAllowTransaction(true);
        db_histroy.configDebug(SL.isDebug);
    }

    public String getHistoryDbName() {
        // Falls back to "0" when no one is logged in, so work done before login goes to a database
        // named 0.
        String dbName="0";
        String loginId = SixinChatAPI.getInstance().getLoginId();
        if (TextUtils.isEmpty(loginId)) {
            SL.e(TAG,"\u83b7\u53d6\u5386\u53f2\u8054\u7cfb\u4eba\u7684\u6570\u636e\u5931\u8d25\uff0c\u56e0\u4e3aloginId="+loginId);
        }else{
            dbName = String.format("chat_timehistory_%s.db", loginId);
            SL.e(TAG,"\u83b7\u53d6\u5386\u53f2\u8054\u7cfb\u4eba\u7684dbName="+dbName);
        }
        return dbName;
    }

    /**
     * 获取聊天历史中的联系人列表
     */
    public List<SixinConversation> getContactList() {
        List<SixinConversation> contactsList = null;
        try {
            contactsList = db_histroy.findAll(SixinConversation.class);
        } catch (DbException e) {
            e.printStackTrace();
            // An empty list is returned on a database error, so callers can iterate without a
            // failure check.
            contactsList = new ArrayList<SixinConversation>();
            SL.e(TAG, "\u83b7\u53d6\u5386\u53f2\u804a\u5929\u8054\u7cfb\u4eba\u7684\u5217\u8868\u51fa\u73b0\u5f02\u5e38\uff01\uff01\uff01");
        }
        return contactsList;
    }

    /**
     * 保存到历史联系人中，有则更新，无则添加
     */
    public void saveHistroyContact(String userId) {
        try {
            SixinContact s = SixinChatAPI.getInstance().getSixinContact(userId);
            SixinConversation sc = SixinChatAPI.getInstance().getConversation(userId);
            // A missing name or avatar on the contact leaves the conversation's values as they
            // are. A null contact or conversation throws and is only logged.
            if (s.getUsername() != null) {
                sc.setUserName(s.getUsername());
            }
            if (s.getTouxiangUrl() != null) {
                sc.setUserTouxiangUrl(s.getTouxiangUrl());
            }
            db_histroy.saveOrUpdate(sc);
            SL.e(TAG, "\u4fdd\u5b58\u4e00\u4e2a\u5386\u53f2\u804a\u5929\u8054\u7cfb\u4eba\u6210\u529f\uff1a" + userId);
        } catch (Exception e) {
            SL.e(TAG, "\u4fdd\u5b58\u4e00\u4e2a\u5386\u53f2\u804a\u5929\u8054\u7cfb\u4eba\u7684\u4fe1\u606f\u51fa\u73b0\u5f02\u5e38\uff01\uff01\uff01");
            e.printStackTrace();
        }
    }

    /**
     * 删除历史聊天列表中的联系人
     *
     * @param userId—聊天记录列表中的联系人用户id
     */
    public void deleteContact(String userId) {
        try {
            db_histroy.deleteById(SixinConversation.class, userId);
            SL.e(TAG, "\u5220\u9664\u6210\u529f:" + userId);
        } catch (Exception e) {
            e.printStackTrace();
            SL.e(TAG, "\u5220\u9664\u5931\u8d25\uff1a" + userId);
        }
    }


    /**
     * Lazily created; recreated when the database name for the current login id changes.
     */
    public static TimeHistoryDB getInstance() {
        // Example: with the instance built for login "7", a switch to login "9" computes
        // chat_timehistory_9.db, which differs from the stored name, so a new instance is created.
        if (instance == null || !instance.historyDbName.equals(instance.getHistoryDbName())) {
            instance = new TimeHistoryDB();
        }
        return instance;
    }
}
