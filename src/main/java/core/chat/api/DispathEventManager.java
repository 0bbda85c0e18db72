/*
 * Turns each raw JSON reply from the chat server into local state changes and EventBus events,
 * choosing the branch by the reply's "operation" field. Login and logout replies are posted as
 * sticky events, so later subscribers still see them. Chat and notice replies are posted as plain
 * events. Incoming messages, whether offline one-to-one records or live notices, all go through
 * dealSixinMessage. That method decodes the message, drops it if the sender is blacklisted, and
 * otherwise files it in the sender's conversation and checks whether to notify. Any exception
 * while handling a reply is logged and swallowed.
 */
package core.chat.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import core.chat.api.db.ChatMessagesDB;
import core.chat.api.imevent.IMBean_Notice;
import core.chat.api.imevent.IM_GetOfflineMsgEvent;
import core.chat.api.imevent.IM_LoginEvent;
import core.chat.api.imevent.IM_LogoutEvent;
import core.chat.api.imevent.IM_NoticeEvent;
import core.chat.api.imevent.IM_TalkEvent;
import core.chat.api.imevent.MessageEncoder;
import core.chat.api.message.SixinContact;
import core.chat.api.message.SixinMessage;
import core.chat.utils.NotifyManager;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

// 处理服务器返回的数据
public class DispathEventManager {
	
	private static String TAG = "DispathEventManager";
	
	private static void logError(String msg){
		SL.e(TAG,msg);
	}
	
	public static void dispatchEvent(Object msg){
		try {
			// The text must be a JSON object with an "operation" field; otherwise a JSONException
			// goes to the catch at the end and nothing is dispatched.
			JSONObject obj = new JSONObject(msg.toString());
			logError(obj.toString());
			String operation = obj.getString("operation");
			
			// Each operation is tested with its own if, and at most one can match; an unknown
			// operation passes through every test and does nothing.
			if("getOfflineMsg".equals(operation)){
				IM_GetOfflineMsgEvent event = JSON.parseObject(msg.toString(),IM_GetOfflineMsgEvent.class);
				if(event != null && event.one2oneRecords != null){
					for(IMBean_Notice notice:event.one2oneRecords){
						logError("进入未读单聊消息处理。。。。。");
						dealSixinMessage(notice);
					}
				}
			}
			if("login".equals(operation)){
				IM_LoginEvent loginEvent = JSON.parseObject(msg.toString(),IM_LoginEvent.class);
				if(loginEvent.state.equals("success")){
					
					//登陆成功后获取未读消息
					IM_GetOfflineMsgEvent event = new IM_GetOfflineMsgEvent();
					// The offline-message request goes out here, and its reply comes back through
					// this same method under the "getOfflineMsg" branch.
					event.send();
					// The name is taken from the API singleton's login name, not from the server
					// reply.
					loginEvent.name = SixinChatAPI.getInstance().loginName;
					
						
				}
					
				// The sticky post keeps the latest login event, which the chat branch below reads
				// back with getStickyEvent.
				EventBus.getDefault().postSticky(loginEvent);
			}
			if("logout".equals(operation)){
				IM_LogoutEvent logoutEvent = JSON.parseObject(msg.toString(), IM_LogoutEvent.class);
				if(logoutEvent.state.equals("success")){
					logError("退出成功！");
					
				}
				EventBus.getDefault().postSticky(logoutEvent);
			}
			if("chat".equals(operation)){
					IM_TalkEvent talkEvent = JSON.parseObject(msg.toString(), IM_TalkEvent.class);
					if(!TextUtils.isEmpty(talkEvent.msgId)){
						SixinMessage sixinMessage = SixinChatAPI.getInstance().getMessage(talkEvent.msgId);
						// The reply's msgId points to a locally held message, which is now marked
						// as sent, or as failed when the server refused it; the status is stored.
						sixinMessage.status = "fail".equals(talkEvent.state) ? SixinMessage.Status.FAIL : SixinMessage.Status.SUCCESS;
						ChatMessagesDB.getInstance().saveMessage(sixinMessage);
					}
					
					//发送失败时，将登录状态改为fail并更新主页面的状态
					if(talkEvent.state.equals("fail")){
						// The stored sticky login event is changed in place and posted again, so
						// login-state subscribers see "fail". If no login event was ever posted,
						// nothing changes.
						IM_LoginEvent loginEvent = EventBus.getDefault().getStickyEvent(IM_LoginEvent.class);
						if(loginEvent != null){
							loginEvent.state = "fail";
							EventBus.getDefault().postSticky(loginEvent);
						}
					}	
					// This is a plain post, not a sticky one, so only subscribers registered at
					// this moment receive the chat reply.
					EventBus.getDefault().post(talkEvent);					
				}
			
			if("notice".equals(operation)){
				IM_NoticeEvent event= JSON.parseObject(msg.toString(), IM_NoticeEvent.class);
				if(event!=null){
					//如果是正常返回，会有event.record
					if(event.record!=null){
						dealSixinMessage(event.record);
					}
					//如果是disconnect，表示被踢掉线了
					if(event.type.equals(IM_NoticeEvent.TYPE_DISCONNECT)){
						SixinChatAPI.getInstance().disConnectMsg = event.msg;
					}else{
						SixinChatAPI.getInstance().disConnectMsg=null;
					}
					
				}else{
					// When parsing yields null, an empty notice event is still posted below, so
					// subscribers are always told.
					event = new IM_NoticeEvent();
				}
				EventBus.getDefault().post(event);
			}
		} catch (Exception e) {
			SL.e(TAG, "处理服务器数据发生异常！！！！！！！");
			e.printStackTrace();
		}

	}
	
	/**
	 * 处理接收到的消息：加入会话、保存消息记录并检查是否需要通知
	 * 
	 * @param notice
	 */
	public static void dealSixinMessage(IMBean_Notice notice) {
		try {
			// The content is decoded into a fresh received message created with type TXT.
			SixinMessage sixinMessage = MessageEncoder.getMsgFromJSON(notice.content, SixinMessage.createReceiveMessage(SixinMessage.Type.TXT));
			// With an empty talkerId, the message is decoded and logged but not stored or
			// notified.
			if(!TextUtils.isEmpty(notice.talkerId)){
				SixinContact session = SixinChatAPI.getInstance().getSixinContact(notice.talkerId);
				
				// A blackType of "1" stops handling here, before the message reaches any
				// conversation or notification.
				if("1".equals(session.getBlackType())){
					logError("此人已被拉黑！："+session);
					return;
				}
				
				
				sixinMessage.from_id = notice.talkerId;
				sixinMessage.to_id = notice.listenerId;
				session.setUsername(notice.talkerName);

				// The talker is recorded in the session history before the message is added to
				// that talker's conversation.
				SixinChatAPI.getInstance().queryAndAddHistorySession(notice.talkerId);  
				
				SixinChatAPI.getInstance().getConversation(notice.talkerId).addMessage(sixinMessage);
				
				//检查消息状态
				NotifyManager.getInstance().check2Notify(notice.talkerId,sixinMessage);
			}
			
			SL.i(TAG, "成功处理一条消息："+sixinMessage);
		} catch (Exception e) {
			logError("处理接收到的消息发生异常！！！");
			e.printStackTrace();
		}

	}
	
	
}
