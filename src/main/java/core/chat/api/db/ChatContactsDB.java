/*
 * Stores each user's chat contacts in a database through xUtils DbUtils. The file name comes from
 * the current login id, so getInstance rebuilds the singleton when the login changes. Loading
 * reads every contact into a Hashtable keyed by user id and rebuilds each group member list from
 * its stored text. Saving turns the list into text first, then inserts or updates the row.
 */
package core.chat.api.db;

import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import core.chat.api.SL;
import core.chat.api.SixinChatAPI;
import core.chat.api.message.SixinContact;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * @ desc 核心聊天与外界应用交互时会话数据库提供者
 */
public class ChatContactsDB {

	private static ChatContactsDB instance;
	private DbUtils db_sixin;
	private String contactsDbName;

	private String TAG = getClass().getName();

	private ChatContactsDB() {
		contactsDbName = getContactsDbName();
		// The name has to be set on the shared config before DbUtils.create, which opens the
		// database named there.
		SixinChatAPI.getInstance().chatContactDaoConfig.setDbName(contactsDbName);
		db_sixin = DbUtils.create(SixinChatAPI.getInstance().chatContactDaoConfig);
		db_sixin.configAllowTransaction(true);
		db_sixin.configDebug(SL.isDebug);
	}

	// flag为0时重新创建实例
	public synchronized static ChatContactsDB getInstance(int flag) {
		// Any flag other than 0 returns the cached instance while the login id still matches its
		// database name.
		if (instance == null ||flag==0 || !instance.contactsDbName.equals(instance.getContactsDbName())) {
			instance = new ChatContactsDB();
		}
		return instance;
	}

	/**
	 * @ desc 关于IM好友会话数据库的名称获取
	 */
	public String getContactsDbName() {
		// With no login id, the name "0" is used, so contacts saved before login go into a
		// database named "0".
		String dbName = "0";
		String loginId = SixinChatAPI.getInstance().getLoginId();
		if (TextUtils.isEmpty(loginId)) {
			SL.e(TAG, "loginEvent.userId是空的" + loginId);
		} else {
			dbName = String.format("contacts_%s.db", loginId);  //存储联系人的数据库、
			SL.e(TAG, "getContactsDbName=" + dbName);
		}
		return dbName;
	}

	/**
	 * 从数据库中获取好友列表
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Hashtable<String, SixinContact> getContactListFromDB() {
		List<SixinContact> contacts;
		try {
			contacts = db_sixin.findAll(SixinContact.class);
		} catch (DbException e) {
			e.printStackTrace();
			SL.e(TAG, "获取所有聊天联系人的信息出现异常！！！");
			// A failed read returns an empty map, never null.
			return new Hashtable<String, SixinContact>();
		}

		Hashtable<String, SixinContact> sixinContactMap = new Hashtable<String, SixinContact>();
		if(contacts!=null){
			for (int i = 0; i < contacts.size(); i++) {
				SixinContact mContact = contacts.get(i);
				// A Hashtable cannot take a null key, so rows without a userid are skipped.
				if(mContact==null || mContact.getUserid() == null)  continue;
				
				//群成员的id以String形式存储，取出时还原为列表
				String strGroupMembers = mContact.getStrGroupMemebers();
				if (strGroupMembers != null) {
					// The stored text comes from List.toString. For example, "[a, b]" becomes "a"
					// and "b", and "[]" becomes no items.
					strGroupMembers = strGroupMembers.replace("[", "").replace("]", "");
					
					// The empty check is needed because "".split(", ") gives one empty string, not
					// zero items.
					String[] split = strGroupMembers.isEmpty() ? new String[0] : strGroupMembers.split(", ");
					// Arrays.asList returns a fixed-size list, so adding to or removing from the
					// group members throws.
					List<String> asList = Arrays.asList(split);
					mContact.setGroupMembers(asList);
				}

				SL.e(getClass().getName(), "getContactListFromDB--mContact=" + mContact);
				
				// If two rows share a userid, the later one replaces the earlier one in the map.
				sixinContactMap.put(mContact.getUserid(), mContact);
				
				if(mContact.getNotifyType()==4) SL.e(TAG,"添加到黑名单的mContact="+mContact);
			}
		}
		SL.i(TAG, "获得本地数据库好友数据=" + sixinContactMap.size());
		return sixinContactMap;
	}

	/**
	 * 保存sixincontact信息到数据库中
	 * 
	 * @param contact
	 */
	public void saveSixinContact(final SixinContact contact) {
		try {
			SL.i(TAG, contact.getUsername()+"--即将保存的群成员列表："+contact.getGroupMembers());
			if (contact.getGroupMembers() != null) {
				// The reader strips the brackets and splits on ", ", so this List.toString format
				// must stay the same on both sides.
				contact.setStrGroupMemebers(contact.getGroupMembers().toString());
			}
			db_sixin.saveOrUpdate(contact);
		} catch (Exception e) {
			// Save failures are only printed; the caller is not told.
			e.printStackTrace();
		}

	}

}
