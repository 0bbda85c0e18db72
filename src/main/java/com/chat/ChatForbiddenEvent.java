/*
 * Fetches the list of user ids this account may chat with and doubles as the JSON model of that
 * reply. getAllowChatList skips the request while the sticky ChatForbiddenEvent has msg "ok";
 * otherwise it sends a GET through the shared client, parses the body with fastjson, copies each
 * realname onto the contact whose id is the app name followed by the returned id, and posts the
 * parsed object as a sticky event. A failed request only logs, so the next call requests again.
 */
package com.chat;

import com.alibaba.fastjson.JSON;
import com.chat.utils.UploadFileTool;
import com.loopj.android.http.AsyncHttpResponseHandler;

import core.chat.api.SL;
import core.chat.api.SixinChatAPI;
import core.chat.api.SixinChatConfig;
import core.chat.api.message.SixinContact;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;

public class ChatForbiddenEvent {
	public static String TAG = ChatForbiddenEvent.class.getSimpleName();
	// token/uid
	public static String chatListUrl = "https://agentapi.example/agency/user?at=getuidforchat&token=%s&uid=%s";

	static public String Tips_levelErro = "非直属下级，暂时无法聊天!";
	static public String Tips_freezeErro = "授权已冻结，暂时无法聊天!";

	public static void getAllowChatList(String loginId, String token) {
		// 检查允许聊天的id列表是否已经获取过
		ChatForbiddenEvent chatForbiddenEvent = EventBus
				.getDefault().getStickyEvent(ChatForbiddenEvent.class);
		// A stored reply with any other msg, or none, does not count, so the request is sent
		// again.
		if (chatForbiddenEvent != null && "ok".equals(chatForbiddenEvent.msg)) {
			SL.i(TAG, "允许聊天的id列表已获取，不再请求！chatForbiddenEvent=" + chatForbiddenEvent);
		} else {
			SL.i(TAG, "正在请求允许聊天的id列表loginId=" + loginId);
			UploadFileTool.client.get(
					String.format(chatListUrl, token, loginId),
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] arg2) {
							ChatForbiddenEvent chatForbiddenEvent = JSON
									.parseObject(new String(arg2),
											ChatForbiddenEvent.class);
							SL.e(TAG, "请求成功！chatForbiddenEvent="
									+ chatForbiddenEvent);
							if (chatForbiddenEvent != null
									&& chatForbiddenEvent.uidArray != null) {
								for (UidArray ua : chatForbiddenEvent.uidArray) {
									if (ua != null && ua.id != null) {
										// Example: with an app name of "x" and id "42", the
										// contact looked up is "x42".
										String toChatId = SixinChatConfig.appName
												+ ua.id;
										SixinContact contact = SixinChatAPI
												.getInstance().getSixinContact(
														toChatId);
										contact.setUsername(ua.realname);
									}

								}
							}

							// Posted even when uidArray is null, so later calls see this reply and
							// decide by its msg.
							EventBus.getDefault().postSticky(
									chatForbiddenEvent);
						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] responseBody, Throwable arg3) {
							SL.e(TAG, "请求失败！arg2=" + (responseBody == null ? null : new String(responseBody)));
						}

					});
		}
	}

	/**
	 * Field names must match the JSON keys of the reply, since fastjson maps by name.
	 */
	public String code;
	public String msg;
	public String size;
	public String updateuserinfo;
	public List<UidArray> uidArray;

	static public class UidArray {
		public String id;
		public String realname;

		@Override
		public String toString() {
			return "UidArray [id=" + id + ", realname=" + realname + "]";
		}
	}

	@Override
	public String toString() {
		return "NameEvent [uidArrays=" + uidArray + ", code=" + code + ", msg="
				+ msg + ", size=" + size + ", updateuserinfo=" + updateuserinfo
				+ "]";
	}

}
