/*
 * Launches activities inside dynamically loaded plugin packages, plus two chat screens reached by
 * intent action. Each plugin launcher first looks up the plugin's record in a stored JSON list
 * through getPluginBean. It then loads the APK through DLPluginManager if it is not loaded yet,
 * fills a DLIntent with the package and target class, and starts it either directly or for a
 * result. Outcomes are reported as the int codes declared at the top rather than thrown, since
 * every launch failure inside the try is caught and mapped to START_FAIL.
 */
package core.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import core.bean.PluginBean;
import core.dl.internal.DLAttachable;
import core.dl.internal.DLIntent;
import core.dl.internal.DLPluginManager;
import core.dl.utils.DL;

import java.util.Iterator;
import java.util.List;

/**
 * 启动关联插件工具类
 *
 */
public class StartKnownPlugin {
	
	/** 跳转无效不存在该插件或者插件未加载出来 **/
	public static final int NO_INSTALL = -1;
	
	/** 跳转无效不存在该界面 **/
	public static final int NO_CLASSNAME = -2;
	
	/** 跳转成功 */
	public static final int START_SUCCESS = 0;
	
	/** 跳转失败 */
	public static final int START_FAIL = 1;
	
	/**
	 * Package names callers pass to startPlugin; getPluginBean matches them against the stored
	 * list by suffix, not by equality.
	 */
	public static final String SCAN2CODE_PACKAGENAME = "cn.pritera.plugin.scan2code";
	public static final String MALL_PACKAGENAME = "cn.pritera.plugin.mall";
	public static final String FASTSHOPPINGORDER_PACKAGENAME = "cn.pritera.plugin.fastshoppingorder";
	public static final String HEALTHSCALE_PACKAGENAME = "cn.pritera.plugin.healthscale";
	public static final String ANTIFAKE_PACKAGENAME = "cn.pritera.plugin.antifake";
	public static final String SELLER_PACKAGENAME = "cn.pritera.plugin.seller";
	public static final String WALLET_PACKAGENAME = "cn.pritera.plugin.wallet";
	public static final String AUTHORIZE_PACKAGENAME = "cn.pritera.plugin.authorize";
	public static final String LOGIN_PACKAGENAME = "cn.pritera.plugin.login";
	public static final String DLCHAT_PACKAGENAME = "cn.pritera.plugin.dlchat";

	public static final String MAINAPK_PACKAGENAME = "cn.pritera.plugin.mainapk";

	public static final String ORDER_PACKAGENAME = "cn.pritera.plugin.order";

	/**
	 * Activity class names inside the chat plugin, usable as the className argument of the
	 * class-specific launchers.
	 */
	public static final String DLCHAT_CLASSNAME_CHATACTIVITY = "core.chat.ui.ChatActivity3";
	public static final String DLCHAT_CLASSNAME_HISTORYCHATACTIVITY = "core.chat.ui.ChatHistroyActivity";

	/** 调到私聊，使用Intent启动Activity
	 * @param toChatUserTouxiangUrl */
	public static int startChatActivity(Context context, String toChatUserId, String toChatUserName, String toChatUserTouxiangUrl){
		// Starts by implicit action, without the plugin manager or the stored list, so it fails
		// only at startActivity, for example when no activity handles the action; that exception
		// becomes START_FAIL.
		int state = START_SUCCESS;
		try {
			Intent i = new Intent("core.ui.chat.intent.CHATACTIVITY");
			i.putExtra("userId", toChatUserId);
			i.putExtra("username", toChatUserName);
			i.putExtra("usertouxiangurl", toChatUserTouxiangUrl);
			context.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
			state = START_FAIL;
		}
		return state;
	}

	/** 调到聊天记录，使用Intent启动Activity */
	public static int startChatHistoryActivity(Context context){
		int state = START_SUCCESS;
		try {
			Intent i = new Intent("core.ui.chat.intent.CHATHISTORYACTIVITY");
			context.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
			state = START_FAIL;
		}
		return state;
	}
	
	/**
	 * 启动插件的主界面
	 * @param context
	 * @param pluginPackageName 插件包名 例如：cn.pritera.plugin.mall
	 * @param data 数据
	 * @return -1：跳转无效不存在该插件或者插件未加载出来  0：成功 ，1：失败
	 */
	public static int startPlugin(Context context, String pluginPackageName, DLIntent data){
		// Only diagnostic: when the login plugin is requested from an attachable context, logs
		// which plugin activity asked for it; launching is unaffected.
		if(LOGIN_PACKAGENAME.equals(pluginPackageName)){
			if(context instanceof DLAttachable){
				DL.e("跳转到登录是谁：" + ((DLAttachable)context).getPluginActivity());
			}
		}
		int result = START_SUCCESS;
		PluginBean pluginBean = getPluginBean(context, pluginPackageName);
		// A missing record or a record without an APK path means nothing can be loaded, so the
		// user sees a retry toast and NO_INSTALL is returned before the manager is touched.
		if(pluginBean==null || (pluginBean != null && TextUtils.isEmpty(pluginBean.pluginPath))){
			TS.show(context, "数据加载中，请稍后再试！");
			return NO_INSTALL;
		}
		// Loaded state is checked once, so loadApk runs only on the first launch of a package;
		// getPackage below relies on the package being registered, otherwise its null result
		// throws and yields START_FAIL.
		boolean isLoaded = DLPluginManager.getInstance(context)
				.isLoaded(pluginPackageName);
		try {
			if (!isLoaded) {// 如果没加载，则加载插件
				DLPluginManager.getInstance(context).loadApk(pluginBean.pluginPath);
			}
			PackageInfo mPluginPackage = DLPluginManager.getInstance(context)
					.getPackage(pluginPackageName).packageInfo;
			// A null data gets a fresh DLIntent, so callers may pass null when they have no
			// extras.
			if(data == null) data = new DLIntent();
			data.setPluginPackage(mPluginPackage.packageName);
			// Targets the first activity declared in the plugin manifest as its main screen; a
			// package with no activities throws here and the catch returns START_FAIL.
			data.setPluginClass(mPluginPackage.activities[0].name);
			DLPluginManager.getInstance(context).startPluginActivity(context,
					data);
		} catch (Exception e) {
			e.printStackTrace();
			result = START_FAIL;
		}
		return result;
	}
	
	/**
	 * Same steps as startPlugin without className, but the launch goes through
	 * startPluginActivityForResult with requestCode so the caller receives the plugin's result;
	 * unlike startPlugin it does no login logging.
	 */
	public static int startPluginForResult(Context context, int requestCode, String pluginPackageName, DLIntent data){
		int result = START_SUCCESS;
		PluginBean pluginBean = getPluginBean(context, pluginPackageName);
		if(pluginBean==null || (pluginBean != null && TextUtils.isEmpty(pluginBean.pluginPath))){
			TS.show(context, "数据加载中，请稍后再试！");
			return NO_INSTALL;
		}
		boolean isLoaded = DLPluginManager.getInstance(context)
				.isLoaded(pluginPackageName);
		try {
			if (!isLoaded) {// 如果没加载，则加载插件
				DLPluginManager.getInstance(context).loadApk(pluginBean.pluginPath);
			}
			PackageInfo mPluginPackage = DLPluginManager.getInstance(context)
					.getPackage(pluginPackageName).packageInfo;
			if(data == null) data = new DLIntent();
			data.setPluginPackage(mPluginPackage.packageName);
			data.setPluginClass(mPluginPackage.activities[0].name);
			DLPluginManager.getInstance(context).startPluginActivityForResult(context,
					data, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			result = START_FAIL;
		}
		return result;
	}
	
	/**
	 * 启动插件的某一个界面
	 * @param context
	 * @param pluginPackageName 插件包名 例如：cn.pritera.plugin.mall
	 * @param data 数据
	 * @return -1：跳转无效不存在该插件或者插件未加载出来 -2:跳转无效不存在此界面  0：成功 ，1：失败
	 */
	public static int startPlugin(Context context, String pluginPackageName, String className, DLIntent data){
		int result = START_SUCCESS;
		PluginBean pluginBean = getPluginBean(context, pluginPackageName);
		if(pluginBean==null || (pluginBean != null && TextUtils.isEmpty(pluginBean.pluginPath))){
			TS.show(context, "数据加载中，请稍后再试！");
			return NO_INSTALL;
		}
		boolean isLoaded = DLPluginManager.getInstance(context)
				.isLoaded(pluginPackageName);
		try {
			if (!isLoaded) {// 如果没加载，则加载插件
				DLPluginManager.getInstance(context).loadApk(pluginBean.pluginPath);
			}
			PackageInfo mPluginPackage = DLPluginManager.getInstance(context)
					.getPackage(pluginPackageName).packageInfo;
			if(data == null) data = new DLIntent();
			data.setPluginPackage(mPluginPackage.packageName);
			// className must exactly equal a declared activity name; a null or unknown className
			// leaves the flag false.
			boolean isClassName = false;
			for(ActivityInfo activityInfo: mPluginPackage.activities){
				if(activityInfo.name.equals(className)){
					isClassName = true;
					break;
				}
			}
			if(isClassName){
				data.setPluginClass(className);
				DLPluginManager.getInstance(context).startPluginActivity(context,
						data);
			} else {
				// Returned from inside the try, so this code bypasses result; the plugin stays
				// loaded even though nothing was started.
				return NO_CLASSNAME;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = START_FAIL;
		}
		return result;
	}
	
	/**
	 * 启动插件的某一个界面 根据参数 className来启动
	 * @param context
	 * @param pluginPackageName 插件包名 例如：cn.pritera.plugin.mall
	 * @param data 数据
	 * @return -1：跳转无效不存在该插件或者插件未加载出来 -2:跳转无效不存在此界面  0：成功 ，1：失败
	 */
	public static int startPluginForResult(Context context, int requestCode, String pluginPackageName, String className, DLIntent data){
		int result = START_SUCCESS;
		PluginBean pluginBean = getPluginBean(context, pluginPackageName);
		if(pluginBean==null || (pluginBean != null && TextUtils.isEmpty(pluginBean.pluginPath))){
			TS.show(context, "数据加载中，请稍后再试！");
			return NO_INSTALL;
		}
		boolean isLoaded = DLPluginManager.getInstance(context)
				.isLoaded(pluginPackageName);
		try {
			if (!isLoaded) {// 如果没加载，则加载插件
				DLPluginManager.getInstance(context).loadApk(pluginBean.pluginPath);
			}
			PackageInfo mPluginPackage = DLPluginManager.getInstance(context)
					.getPackage(pluginPackageName).packageInfo;
			if(data == null) data = new DLIntent();
			data.setPluginPackage(mPluginPackage.packageName);
			boolean isClassName = false;
			// Same exact-match check as the non-result variant; for example
			// DLCHAT_CLASSNAME_CHATACTIVITY passes only if the chat plugin declares that class.
			for(ActivityInfo activityInfo: mPluginPackage.activities){
				if(activityInfo.name.equals(className)){
					isClassName = true;
					break;
				}
			}
			if(isClassName){
				data.setPluginClass(className);
				DLPluginManager.getInstance(context).startPluginActivityForResult(context,
						data, requestCode);
			} else {
				return NO_CLASSNAME;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = START_FAIL;
		}
		return result;
	}
	
	private static PluginBean getPluginBean(Context context, String pluginPackageName) {
		// Empty or null names short-circuit here, so endsWith below never receives null as the
		// receiver.
		if(TextUtils.isEmpty(pluginPackageName)) return null;
		// Reads the stored plugin list JSON, passing null as the fallback; an empty value means no
		// list has been saved yet, which callers turn into the retry toast.
		String pluginsPluginListJson = SPUtil.getString(context, "sibu_pluginList", null);
		if(TextUtils.isEmpty(pluginsPluginListJson)){
			return null;
		}
		List<PluginBean> pluginBeans = null;
		try {
			// A malformed JSON string is logged and leaves pluginBeans null, which then returns
			// null just like a missing list.
			pluginBeans = JSON.parseObject(pluginsPluginListJson, new TypeReference<List<PluginBean>>() {});
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(pluginBeans == null){
			return null;
		}
		if (pluginBeans.size() == 0) {
			return null;
		}
		Iterator<PluginBean> iterator = pluginBeans.iterator();
		while (iterator.hasNext()) {
			PluginBean pluginBean = iterator.next();
			// Suffix match rather than equality, so a requested "a.b.mall" matches a stored
			// packageName "b.mall"; the first matching record in list order wins.
			if (pluginPackageName.endsWith(pluginBean.packageName)) {
				return pluginBean;
			}
		}
		// No record matched the requested name, which every launcher reports as NO_INSTALL.
		return null;
	}
}
