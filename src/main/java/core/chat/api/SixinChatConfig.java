/*
 * Holds static, mutable settings for the chat module: manifest actions, app name, speaker mode,
 * the long-connection and server-chooser endpoints, client type, device token and notification
 * defaults. Other classes read the fields directly.
 */
package core.chat.api;

/**
 * 纯聊天相关的可配置项在此类中
 */
public class SixinChatConfig {

	/**************** Manifest相关配置 ****************/
	public static final String ACTION_CHATACTIVITY = "core.ui.chat.intent.CHATACTIVITY";  //应用主聊天页面
	public static final String ACTION_CHATHISTORYACTIVITY = "core.ui.chat.intent.CHATHISTORYACTIVITY";  //聊天历史页面

	public static String appName_ShouQuan = "ShouQuan";
	public static String appName_KuaiGou = "KuaiGou";
	public static String appName_SiXin = "SiXin";
	/**
	 * The appName_ fields are the allowed names; appName starts with the same text as
	 * appName_ShouQuan.
	 */
	public static String appName = "ShouQuan";  //应用名称
	
	/**
	 * 开启声音模式
	 */
	public static boolean isUseSpeaker = true;

	/** 长连接服务器ip **/
	 public static String IP = "203.0.113.1";
	public static int Port = 8889;
	
	/**
	 * The system property "sibu.chat.chooser" overrides this host when it is set.
	 */
	public static String IP_CHOOSESERVER = System.getProperty("sibu.chat.chooser", "203.0.113.2");  //选择服务器的地址
	public static int Port_CHOOSESERVER =9999;

	public static String clientType = "android";  //此tag配置主要是根据不同的系统进行选择
	public static String deviceToken = "";  //设备标志
	public static int notifySoundSourceId = 0; 
	
	public static String defaultNotifyContent = "新消息";
	public static String defaultNotifyTilte = "提醒:";
}
