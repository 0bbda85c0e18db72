/*
 * Keeps the chat client's in-memory state (contacts, messages and conversations, keyed by user id
 * or message id) and turns user actions into event-bus events for login, logout, sending and
 * connecting. A single instance comes from getInstance. initSixinChat should run once first: it
 * stores the application context, opens the "dlchat" preferences, starts the service and
 * keep-alive, and fills the tables from the local databases. connect then asks a chooser server
 * for a host and port on a worker thread and posts them as a sticky ConnectServerEvent, after
 * which login sends the login event. Login state is judged from isConnected and the sticky
 * IM_LoginEvent, and the login id is also kept in preferences so reLogin can resend it.
 */
package core.chat.api;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.DbUtils;

import core.chat.api.apievent.ConnectServerEvent;
import core.chat.api.db.ChatContactsDB;
import core.chat.api.db.ChatMessagesDB;
import core.chat.api.db.TimeHistoryDB;
import core.chat.api.imevent.IM_LoginEvent;
import core.chat.api.imevent.IM_LogoutEvent;
import core.chat.api.imevent.IM_TalkEvent;
import core.chat.api.imevent.MessageEncoder;
import core.chat.api.message.SixinContact;
import core.chat.api.message.SixinConversation;
import core.chat.api.message.SixinGroup;
import core.chat.api.message.SixinMessage;
import core.chat.api.message.SixinNotify;
import core.chat.api.message.TextMessageBody;
import core.chat.api.socket.SixinChatService;
import core.chat.thread.ThreadPool;
import core.chat.utils.ABPrefsUtil;
import core.chat.utils.NotifyManager;
import core.chat.utils.XQUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** IM通讯API操作：连接、登录、消息收发及会话管理
 */
public final class SixinChatAPI {

    /**
     * Current account id. login fills it, logout and clearCache null it, and getLoginId refills it
     * from the sticky login event or preferences when it is empty.
     */
    public volatile String loginId = null;
    public volatile String loginName = null;
    public String mCurrentToChatId;
    public Context context;
    /**
     * Keyed by user id. It stays null until initDB loads it or getSixinContact creates an empty
     * table.
     */
    private Hashtable<String, SixinContact> allContacts;// 联系人信息
    /**
     * Keyed by msgId. addMessage keeps the first object stored for an id, and initConversations
     * fills it from the message database.
     */
    private Hashtable<String, SixinMessage> allMessages =new Hashtable<String, SixinMessage>();// 对话消息对象记录
    private Hashtable<String, SixinConversation> allConversations=new Hashtable<String, SixinConversation>();// 会话对象记录
    /**
     * Ids of users with a history session. addIfAbsent keeps them unique, and the copy-on-write
     * list lets getTotalUnreadMessageCount iterate while other threads add or remove ids.
     */
    private CopyOnWriteArrayList<String> historySessionList=new CopyOnWriteArrayList<String>();
    /**
     * A non-null value also marks the client as initialised: initSixinChat and startKeepAlive skip
     * their work while it is set, and stopKeepAlive clears it so they can run again.
     */
    private KeepAlive mKeepAlive;// 保持
 
    private static SixinChatAPI mInstance= null;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the singleton, so the
     * first getInstance call must come from a thread that has a looper, such as the main thread.
     */
    private Handler  myHandler =new Handler() ;//主线程handler
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;

    /**
     * Remembered so that starting a new clip while one is playing can fire the old clip's
     * completion callback before that clip is stopped.
     */
    private MediaPlayer.OnCompletionListener voiceCompletion;// 播放语音回调
    public DbUtils.DaoConfig historyDaoConfig;//历史会话数据库设置
    public DbUtils.DaoConfig chatmsgDaoConfig;//聊天消息数据库设置
    public DbUtils.DaoConfig chatContactDaoConfig;//聊天联系人数据库设置

    /**
     * Private so that instances come only from getInstance.
     */
    private SixinChatAPI() {
    }

    protected String TAG=getClass().getName();
    /*
     * 日志记录
     */
    protected void le(String msg) {
        SL.e(TAG, msg);
    }

    /**
     * Looks only in the in-memory table, so an id that was never cached or loaded returns null.
     */
    public synchronized SixinMessage getMessage(String msgid) {

        return allMessages.get(msgid);
    }

    /** 收到消息，添加消息对象到本地
     * @param message
     * @return
     */
    public synchronized boolean addMessage(SixinMessage message) {
        // The database write happens before the duplicate check, so it runs even when the id is
        // already cached; only the cache insert is skipped for a repeated id.
        ChatMessagesDB.getInstance().saveMessage(message);

        String msgId = message.msgId;
        boolean addflag=true;

        // Returns false for an id that is already present and keeps the existing object; returns
        // true when the message is newly cached.
        if (allMessages.containsKey(msgId) ) {
            addflag=false;
        }else{
            allMessages.put(msgId, message);
            addflag=true;
        }

        return addflag;
    }
    /** 删除消息
     * @param message
     * @return 是否已经删除
     */
    public synchronized boolean removeMessage(SixinMessage message) {
        // The peer is to_id for sent messages and from_id for received ones. getConversation
        // creates an empty conversation when none exists, so the removal never dereferences null.
        // The result is always true.
        if (message.direct== SixinMessage.Direct.SEND){
            SixinConversation sixinConversation = getConversation(message.to_id);
            sixinConversation.removeMessage(message);
        }else{
            SixinConversation sixinConversation = getConversation(message.from_id);
            sixinConversation.removeMessage(message);
        }
        return true;
    }

    /**
     * Returns the live list itself, so changes made by a caller change this object's session list.
     */
    public CopyOnWriteArrayList<String>  getHistoryContactList(){
        SL.i(TAG, "历史联系人列表" + historySessionList);
        return historySessionList;
    }

    /** 根据id添加会话到会话列表
     * @param userid
     * @return
     */
    public synchronized String queryAndAddHistorySession(String userid){

        // A null or empty id skips every write and is returned unchanged. Otherwise the id joins
        // the history list once, and the contact saved is the one from getSixinContact, which is a
        // blank-name placeholder for an unknown id.
        if (!TextUtils.isEmpty(userid)){

            historySessionList.addIfAbsent(userid);
            ChatContactsDB.getInstance(1).saveSixinContact(getSixinContact(userid));
            TimeHistoryDB.getInstance().saveHistroyContact(userid);
        }
        return userid;
    }


    /**
     * Synchronized on the class so that two threads calling it at once cannot create two
     * instances.
     */
    public static synchronized SixinChatAPI getInstance() {
        // 采用单例模式，保证只有一个SixinChatAPI类的实例
        if (mInstance == null) {
            mInstance = new SixinChatAPI();
        }
        return mInstance;
    }

    /**
     * Name of the preference file and keys under which login and loginName persist the account
     * across restarts.
     */
    private static String  PrefsName_dlchat="dlchat",PrefsName_loginId="loginid",  PrefsName_loginName="loginname";
    /** 初始化聊天服务
     * @param context
     */
    public void initSixinChat(Context context){
        // Repeat calls only log while keep-alive runs. After logout has stopped keep-alive, a new
        // call runs the whole setup again, including reloading from the databases.
        if (mKeepAlive == null ) {
            le("initSixinChat-聊天配置中");
            // The application context is kept rather than the caller's, so the singleton does not
            // hold an Activity alive.
            this.context = context.getApplicationContext();
           ABPrefsUtil.init( context,  PrefsName_dlchat, Context.MODE_PRIVATE);
            // 开启服务
            context.startService(new Intent(context, SixinChatService.class));
            //保持服务，防止被清理掉
            startKeepAlive(this.context);

            historyDaoConfig=new DbUtils.DaoConfig(context);
            chatmsgDaoConfig=new DbUtils.DaoConfig(context);
            chatContactDaoConfig = new DbUtils.DaoConfig(context);

            NotifyManager.getInstance().init(context);
            //初始化本地数据库
            initDB();
        }else{
            SL.i(TAG, "聊天服务已经配置过了，无须再次配置" );
        }
    }

    /** 初始化聊天会话及联系人,消息信息
     * @return
     */
    public boolean initDB() {
        // Any exception from either loading step is caught and reported as a false result, leaving
        // whatever was loaded so far in the tables.
        try {
            allContacts = ChatContactsDB.getInstance(1).getContactListFromDB();
            initConversations();
        } catch (Exception e) {

            e.printStackTrace();
            return false;
        }
        return true;
    }
    public void initConversations() {
        // For each stored conversation with a user id: a contact built from its name and id
        // replaces any loaded one, the id joins the history list, its recent messages go into
        // allMessages, and the conversation is registered by user id.
        List<SixinConversation> contacts = TimeHistoryDB.getInstance().getContactList();

        if (contacts != null) {
            for (SixinConversation sc : contacts) {
                if (sc==null) continue;
                le("initConversations--sc="+sc );

                if (sc.getUserid()==null) continue;

                SixinContact sixinContact = new SixinContact(sc.getUserName(),sc.getUserid());
                allContacts.put(sc.getUserid(), sixinContact);
                historySessionList.addIfAbsent(sixinContact.getUserid());

                List<SixinMessage> mlist = ChatMessagesDB.getInstance().findAllMessages(
                        sc.getUserid(), "0,10");
                // A null message list skips the allConversations.put below, so that user's
                // conversation is later created empty by getConversation.
                if (mlist == null) continue;
                List<String> msgIds = new ArrayList<String>();
                for (int i = 0; i < mlist.size(); i++) {
                    SixinMessage message = mlist.get(i);
                    msgIds.add(message.msgId);
                    allMessages.put(message.msgId, message);
                }
                sc.setMessageIds(msgIds);
                // The saved index equals the number of loaded messages; for example, 3 messages
                // give ids of size 3 and an index of 3.
                sc.setSaveMsgIndex(msgIds.size());//收到消息时候，请自动设置为当前的索引

                allConversations.put(sc.getUserid(), sc);
            }
        }
    }
    /**
     * Also stores the application context, so it works even when initSixinChat was not called
     * first; a second call while keep-alive runs only logs.
     */
    public void startKeepAlive(Context context) {
        this.context=context.getApplicationContext();
        if (mKeepAlive == null) {
            mKeepAlive = new KeepAlive(context,myHandler);
            // start
            mKeepAlive.startKeepAlive();
        }else{
            le("mKeepAlive已经启动了");
        }
    }

    public void stopKeepAlive() {
        if (mKeepAlive != null) {
            mKeepAlive.stopKeepAlive();
            mKeepAlive=null;
        }
    }

    /*
     * 清除所有
     */
    public boolean clearCache() {
        // Empties the memory tables and the "dlchat" preferences. The result is the preference
        // commit's result, and false when the preferences or editor are missing or an exception
        // occurs. loginName and keep-alive are left as they are.
        try {
            loginId = null;
            allConversations.clear();
            allMessages.clear();
            allContacts.clear();
            historySessionList.clear();
            //清空缓存
            ABPrefsUtil abPrefsUtil = ABPrefsUtil.getPrefsUtil(PrefsName_dlchat);
            if (abPrefsUtil!=null&&abPrefsUtil.editor!=null)
                return abPrefsUtil.editor.clear().commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    public void clearNotifyUnreadStatus() {
         // Cancels every notification, but only once NotifyManager has a system manager.
         if (NotifyManager.getInstance().manager!=null) NotifyManager.getInstance().manager.cancelAll();
    }

    public void setMessageReadIncrement(int increment) {
    }

    /**
     * If already logged in as a different uid, logs out and returns without storing the new uid,
     * so the caller must call login again. If already logged in as the same uid, no login event is
     * sent but the ids are refreshed. Otherwise a non-empty uid sends a new login event. Example:
     * logged in as "a", login("b", n) ends with loginId null.
     */
    public void login(String uid, String name) {
        getInstance().disConnectMsg=null;
         //加个判断,登陆时，上次登陆账号是否和当前账号相同
        if (getLoginState()){
            if (!uid.equals(loginId)){
                le("错误：与上次登陆账号不一样！" );
                logout();
                return;

            }
        }else if (!TextUtils.isEmpty(uid)){
            disConnectMsg=null;
           IM_LoginEvent event = new IM_LoginEvent(uid) ;
            event.name=name;
            event.send();

        }

        loginId =uid;
        loginName=name;

        // Only non-empty values are persisted, so a blank name does not overwrite the stored one.
        if (!TextUtils.isEmpty(loginId))
         ABPrefsUtil.getPrefsUtil(PrefsName_dlchat).putString(PrefsName_loginId, loginId).commit();
        if (!TextUtils.isEmpty(loginName))
         ABPrefsUtil.getPrefsUtil(PrefsName_dlchat).putString(PrefsName_loginName, loginName).commit();

        // Restarts keep-alive if a previous logout stopped it, provided a context was stored
        // earlier.
        if (mKeepAlive == null) {
            if (context!=null)
                startKeepAlive(context) ;
        }
    }


    /**
     * Stops keep-alive first, which also lets initSixinChat run again. loginId is cleared but the
     * stored preference is not, so getLoginId can still recover the id afterwards.
     */
    public void logout() {
         stopKeepAlive();
        loginId = null;
        IM_LogoutEvent event = new IM_LogoutEvent() ;
        event.send();
         le("执行退出操作完成");

    }

    /**
     * Reason for the last disconnect. login clears it, and reLogin refuses to act when it equals
     * DISCONNECTMSG_ANOTHERUSER.
     */
    public String disConnectMsg ;
    /** 账号在另外一个地方登陆，主动断开连接 */
    public static final String DISCONNECTMSG_ANOTHERUSER="another user";
    /**
     * Read by reLogin, getLoginState and connect; nothing in this class sets it to true.
     */
    public boolean isConnected=false;

    /** 重新登录
     * @return 提示信息
     */
    public String reLogin() {
      // The cases are checked in this order: kicked by another login, then connected and logged in
      // (returns an empty prompt), then connected but not logged in (resends login), then not
      // connected. Each non-empty result is a message for the user.
      if (!TextUtils.isEmpty(disConnectMsg)&&disConnectMsg.equals(DISCONNECTMSG_ANOTHERUSER))   {
          le("已经在其他地方登录，不执行自动重新登录" );
          return "你的账号已经在其他地方登录！";
      }else if (isConnected){
          if(getLoginState()){
              le("已经登陆了，不需要重新登录！" );
              return "";
          }else{
              loginId = getLoginId();
              if (!TextUtils.isEmpty(loginId)) {
                  // Reuses the sticky login event when there is one, so fields set by earlier
                  // logins are kept, and falls back to a default name built from the id.
                  IM_LoginEvent loginEvent = EventBus.getDefault().getStickyEvent(IM_LoginEvent.class);
                  if (loginEvent==null)
                  loginEvent = new IM_LoginEvent(loginId) ;
                  if (TextUtils.isEmpty(loginName))
                  loginName = "Android默认用户"+loginId;
                  loginEvent.name=loginName;
                  loginEvent.send();
                  return  "正在重新登录...";
              }else{
                  le("重新登录-loginId不能为空！" );
                  return  "重新登录-loginId不能为空！";
              }

          }
      }else{
          le("网络未连接，无法登录！" );
          return  "网络未连接，无法登录！";
      }

    }


    /**
     * True only when connected and a sticky IM_LoginEvent exists whose state is not "fail"; any
     * other state string counts as logged in.
     */
    public boolean getLoginState(){

        boolean sates=false;
        if (isConnected){
            IM_LoginEvent loginEvent = EventBus.getDefault().getStickyEvent(IM_LoginEvent.class);
            if (loginEvent==null) {}
            else if (loginEvent.state.equals("fail")) {}
            else {
                le("已登录！" );
                sates=true;
            }
        }
        return sates;

    }

    public void reqSearchGroup(String content) {

        return;
    }

    /**
     * Never returns null: an unknown id gets a blank-name contact that is cached at once. An empty
     * id is only logged and still used as a key, while a null id cannot be, since Hashtable
     * rejects null keys.
     */
    public synchronized SixinContact getSixinContact(String userid) {
        if (TextUtils.isEmpty(userid)) le("getSixinContact--userid不能为空！！！" );
        if (allContacts == null) {
            allContacts = new Hashtable<String, SixinContact>();
        }

         SixinContact sixinContact = allContacts.get(userid);

        if (sixinContact == null) {
            sixinContact = new SixinContact("",userid);
            allContacts.put(userid, sixinContact);
        }
        return sixinContact;
    }

    /**
     * Fallback order: the field, then the id in the sticky login event, then the stored
     * preference. The value found is written back to loginId and may still be null or empty.
     */
    public String getLoginId(){
        if (TextUtils.isEmpty(loginId)){
            IM_LoginEvent loginEvent = EventBus.getDefault().getStickyEvent(IM_LoginEvent.class);
            if (loginEvent!=null){
                 if (loginEvent.id!=null) loginId=loginEvent.id;
            }
        }

        if (TextUtils.isEmpty(loginId)){
            ABPrefsUtil abPrefsUtil = ABPrefsUtil.getPrefsUtil(PrefsName_dlchat);
            if (abPrefsUtil!=null)
                loginId= abPrefsUtil.getString(PrefsName_loginId);

        }
        le("获取当前登陆用户="+loginId );
        return loginId;
    }

    /**
     * Create-on-miss: callers such as removeMessage, markSessionIsTop and sendMessage always get a
     * conversation, and an empty one is registered for an unknown id.
     */
    public synchronized SixinConversation getConversation(String userid) {

        SixinConversation localConversation = allConversations.get(userid);
        if (localConversation == null) {
            localConversation = new SixinConversation( userid);
            allConversations.put(userid, localConversation);
        }

        return localConversation;
    }

    public CopyOnWriteArrayList<String> getHistorySessionList() {
        return historySessionList;
    }

    /*
         * 获取指定用户/组最后一条消息
         *
         * @param target
         *            用户/组消息参数
         * @return 消息对象
         */
    public SixinMessage getLastMessage(SixinContact target) {
        // Null guards return no message instead of creating a conversation for a missing id.
        if (target == null || target.getUserid() == null) {
            return null;
        }
        return getConversation(target.getUserid()).getLastMessage();
    }

    /**
     * 获取指定用户/组的消息列表
     * @param target
     *            用户/组    消息参数
     * @param more
     *            是否从数据库加载更多
     *
     * @return 消息对象列表
     */
    public List<SixinMessage> getMessageList(SixinContact target,
                                             boolean more) {
        if (target == null) {
            return null;
        }

        return null;
    }

    public int getUnreadMessageCount(SixinContact target) {
        if (target == null || target.getUserid() == null) {
            return 0;
        }
        return getConversation(target.getUserid()).getUnreadMsgCount();
    }

    /**
     * Only ids in the history list are counted; for example, A with 2 unread and B with 3 gives 5.
     * An id in the list that has no conversation gets an empty one, which adds 0.
     */
    public int getTotalUnreadMessageCount() {


        int totalUnread=0;
        for(String userId : historySessionList){
            totalUnread += getConversation(userId).getUnreadMsgCount();
            le("getTotalUnreadMessageCount--未读消息用户id="+userId+"  totalUnread"+totalUnread);
        }
        return totalUnread;
    }

    public void markMessagesAsRead(SixinContact target, boolean send2server) {

        sessionStateChanged();

    }

    public void markOneMessageAsRead(SixinMessage msg, boolean send2server) {

        sessionStateChanged();

        return;
    }

    public void deleteMessage(SixinMessage msg) {

        sessionStateChanged();

        return;
    }

    public void clearMessages(SixinContact target) {

        sessionStateChanged();

        return;
    }

     public void activeSession(SixinContact contact) {



        return;
    }

    public void markNotifyIsRead(SixinNotify n) {


        sessionStateChanged();

    }

    /**
     * Cancels only the notification whose id XQUtils.getAsc derives from this user id, and does
     * nothing until NotifyManager has a system manager.
     */
    public void clearNotification(String userId) {
        if (NotifyManager.getInstance().manager!=null)
        NotifyManager.getInstance().manager.cancel(XQUtils.getAsc(userId));

        return;
    }

    /**
     * An empty session id changes nothing; otherwise the flag is stored as 1 for top and 0 for not
     * top on a conversation that getConversation creates if needed.
     */
    public void markSessionIsTop(String sessionId, boolean isTop) {

        if (!TextUtils.isEmpty(sessionId)){
            SixinConversation conversation = SixinChatAPI.getInstance().getConversation(sessionId);
            if (isTop)
                conversation.setIsMustTop(1);
            else
                conversation.setIsMustTop(0);

            sessionStateChanged();
        }

    }

    public List<SixinNotify> getNotifyList() {
        return null;
    }

    public List<SixinContact> getLocalFriendList() {

        return  null;
    }

    public void reqFriendList() {

        return;
    }

    public List<SixinContact> getLocalBlackedList() {

        return null;
    }

    public List<SixinGroup> getLocalGroupSearchList() {

        return null;
    }

    public List<SixinGroup> getLocalGroupList() {

        return null;
    }

    /**
     * The message is added to the recipient's conversation and marked in progress before it is
     * encoded and sent as a talk event carrying the same msgId.
     */
    public void sendMessage(SixinMessage message) {

        SixinConversation conversation = getConversation(message.to_id);

        conversation.addMessage(message);

        message.status = SixinMessage.Status.INPROGRESS;
        String JSONMsg = MessageEncoder.getJSONMsg(message);

        IM_TalkEvent talkMsg=new IM_TalkEvent(message.to_id,JSONMsg);
        talkMsg.msgId=message.msgId;

        if (message.type==SixinMessage.Type.TXT) {
            // The body is cast to TextMessageBody, so TXT messages must carry that body type.
            TextMessageBody textMsgbody = (TextMessageBody) message.body;
            // dataPush is a short preview: a 45-character text becomes its first 40 characters
            // plus "...", and a text of up to 39 characters goes unchanged. Other listed types get
            // a bracketed label, and unlisted types leave dataPush unset.
            if (textMsgbody.getMessage().length()>39)
                talkMsg.dataPush=String.format("%s...",textMsgbody.getMessage().substring(0,40));
            else
                talkMsg.dataPush=textMsgbody.getMessage();
        }else if (message.type==SixinMessage.Type.IMAGE)
            talkMsg.dataPush="[图片]";
        else  if (message.type==SixinMessage.Type.VOICE)
            talkMsg.dataPush="[语音]";
        else  if (message.type==SixinMessage.Type.VIDEO)
            talkMsg.dataPush="[视频]";
        else  if (message.type==SixinMessage.Type.ORDER)
            talkMsg.dataPush="[订单]";

        talkMsg.send();
    }

    public void reqModifyUserInfo(SixinContact sixinContact) {
        return;
    }

    public void resetUserSearch() {

        return;
    }

    public List<SixinContact> getLocalUserSearchList() {

        return null;
    }

    public List<SixinContact> reqSearchUserList(int pageindex,
                                                String username, String direct, int sortType) {

        return null;
    }

    public void report(int type, String reason, SixinMessage message) {

        return;
    }

    public void playMessage(SixinMessage message) {

        return;
    }

    public SixinContact getUserDetail(String uid, boolean forceReq) {

        return null;
    }

    /**
     * Returns the given contact unchanged unless it is a group, which yields null; getGroupDetail
     * below is the mirror case.
     */
    public SixinContact getUserDetail(SixinContact uid, boolean forceReq) {
        if (uid instanceof SixinGroup) {
            return null;
        }
        return uid;
    }

    public void reqBlockedList() {

        return;
    }

    public void requestAddFriend(SixinContact sixinContact) {

        return;
    }

    public void requestAddFriend(String uid) {

        return;
    }

    /**
     * Changes only the local contact's block type, to "1". getSixinContact never returns null, so
     * the check always passes and an unknown id gets a placeholder contact.
     */
    public void reqAddBlacked(String uid) {
        SixinContact sixinContact=getSixinContact(uid);
        if (sixinContact!=null){
            sixinContact.setBlackType("1");
        }
        return;
    }

    public void reqRemoveFriend(SixinContact sixinContact) {

        return;
    }

    public void reqRemoveBlocked(String uid) {

        // Same as reqAddBlacked, with block type "0".
        SixinContact sixinContact=getSixinContact(uid);
        if (sixinContact!=null){
            sixinContact.setBlackType("0");
        }
        return;
    }

    public SixinContact getGroupDetail(SixinContact group, boolean forceReq) {
        if (!(group instanceof SixinGroup)) {
            return null;
        }

        return group;
    }

    public void reqModifyGroupInfo(SixinGroup group) {

        return;
    }

    public void leaveGroup(SixinGroup group) {

        return;
    }

    public void dismissGroup(SixinGroup group) {

        return;
    }

    public void kickoutGroupMember(SixinGroup group, SixinContact kickee) {

        return;
    }

    public void reqGroupList() {

        return ;
    }

    public void reqGroupMemberList(SixinGroup group, int pageidx) {

        return;
    }

    public void inviteUserToGroup(SixinContact agree, SixinGroup group,
                                  String message) {

        return;
    }

    public void joinGroup(SixinGroup group) {

        return;
    }

    public void reqJoinGroup(SixinGroup group, String message) {

        return;
    }

    public void replyJoinGroup(SixinNotify notifi, String message, boolean agree) {

        return;
    }

    public void changeGroupowner(SixinGroup group, SixinContact owner) {

        return;
    }

    public boolean startPlayVoice(String voicePath,
                                  MediaPlayer.OnCompletionListener completionListener) {

        // Needs the context stored by initSixinChat or startKeepAlive before the first call,
        // because the AudioManager is fetched lazily from it.
        if (audioManager == null) {
            audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
        }
        boolean isOk = false;
        // A clip already playing has its remembered completion callback fired by hand and its
        // player released, so the branch below builds a fresh player; an idle player is reset and
        // reused.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // 在播放原先的语音，则停止
            if (voiceCompletion != null) {
                voiceCompletion.onCompletion(mediaPlayer);
                voiceCompletion = null;
            }
            stopPlayVoice();
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }

        File f = new File(voicePath);
        // A missing path or a directory skips playback and returns false.
        if (f.exists() && f.isFile()) {
            // SixinChatConfig.isUseSpeaker chooses between loudspeaker routing on the ring stream
            // and earpiece routing in call mode on the voice-call stream.
            if (SixinChatConfig.isUseSpeaker) {
                // 扬声器外放
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            } else {
                // 听筒播放
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            }
            try {
                mediaPlayer.setDataSource(voicePath);
                mediaPlayer.setOnPreparedListener(new  MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        SL.i(TAG, "onPrepared完成--语音开始播放！" );
                        mp.start();
                    }
                });
                // prepare() is synchronous, and playback itself starts in the onPrepared callback.
                // Any exception from the data source or from preparing leaves isOk false.
                mediaPlayer.prepare();
                // The caller's listener is stored in voiceCompletion only when it is not null, so
                // a later interruption can fire it.
                if (completionListener != null) {
                    voiceCompletion = completionListener;
                    mediaPlayer.setOnCompletionListener(completionListener);
                }
                isOk = true;
            } catch (Exception e) {
                le( "播放语音发生异常！！！");
                e.printStackTrace();
            }
        }

        return isOk;
    }

    /**
     * Releasing and nulling the player means the next startPlayVoice builds a new MediaPlayer.
     */
    public void stopPlayVoice() {


        if (mediaPlayer != null) {
            SL.e(TAG, "停止语音播放！" );
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }else
            SL.i(TAG, "语音未播放，不需要停止");
    }

    public SixinMessage startTalk(SixinContact talkToWho, boolean isCall,
                                  int flag) {

        return null;
    }

    /**
     * 删除历史会话列表
     * @param sesionId
     */
    public void deleteHistorySession(String sesionId) {
        // Removes the id only from the in-memory list; the stored history is untouched, so
        // initConversations can bring it back.
        if (historySessionList!=null) historySessionList.remove(sesionId);
        sessionStateChanged();
    }

    private void sessionStateChanged() {

    }


    public void enableTextFilter(SixinMessage message, boolean isaccept) {

        return;
    }

    /**
     * Reuses the sticky ConnectServerEvent so its IP and Port are kept, switches the flag to
     * disconnect, and reposts it sticky so current and later subscribers see it.
     */
    public void disConnect(){
 
        ConnectServerEvent connectServerEvent = EventBus.getDefault().getStickyEvent(ConnectServerEvent.class);
        if (connectServerEvent==null)
        connectServerEvent=new ConnectServerEvent(ConnectServerEvent.FLAG_DISCONNECT);
        connectServerEvent.flag=ConnectServerEvent.FLAG_DISCONNECT;
        EventBus.getDefault().postSticky(connectServerEvent);

    }

    public void connect(){


            // Skips work when already connected or logged in.
            if (getInstance().isConnected) {
                le("connect..已连接成功!!" );
                return;
            }

            if (getLoginState()) {
                le("connect..登录状态!!" );
                return;
            }

            // The server lookup uses blocking socket I/O, which Android forbids on the main
            // thread, so it runs on ThreadPool.
            ThreadPool.go(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The chosen host and port are written both to SixinChatConfig and to the
                        // sticky event. Any failure, such as a refused socket or a missing field,
                        // is only printed, and no event is posted.
                        JSONObject json = chooseServer(SixinChatConfig.IP_CHOOSESERVER, SixinChatConfig.Port_CHOOSESERVER);
                        le("发起连接！！获取到选择服务器返回的数据"+json);
                         //得到IM连接地址
                        ConnectServerEvent connectServerEvent = EventBus.getDefault().getStickyEvent(ConnectServerEvent.class);
                        if (connectServerEvent==null)
                        connectServerEvent=new ConnectServerEvent(ConnectServerEvent.FLAG_CONNECT);
                        SixinChatConfig.IP=json.getString("host");
                        SixinChatConfig.Port=json.getInteger("port");
                        connectServerEvent.IP=json.getString("host");
                        connectServerEvent.Port=json.getInteger("port");
                        connectServerEvent.flag = ConnectServerEvent.FLAG_CONNECT;
                        EventBus.getDefault().postSticky(connectServerEvent);
                        le("发送自动连接通知！！connectServerEvent="+connectServerEvent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
    }


    /**
     * Sends a JSON chooseServer command ended by a zero byte, then reads bytes until a zero byte
     * or end of stream and parses them as UTF-8 JSON. The socket closes in finally on both paths,
     * and a failed connect throws IOException to the caller. With no read timeout set, the read
     * waits until the server answers or closes.
     */
    private JSONObject chooseServer(String addr, int port) throws IOException {
        Socket socket = new Socket(addr, port);

        try {
            OutputStream outputStream = socket.getOutputStream();
            Charset utf8 = Charset.forName("utf-8");
            String chooseServerCmd = String.format("{\"operation\": \"chooseServer\",\"appName\":\"%s\"}\0", SixinChatConfig.appName);
            // 以\0标记消息结束
            le("选择服务器命令:" + chooseServerCmd);

            outputStream.write(chooseServerCmd.getBytes(utf8));

            InputStream inputStream =  socket.getInputStream();
            // The reply length is unknown in advance, so bytes are collected in a list and then
            // copied into an array of the exact size.
            ArrayList<Byte> byteList = new ArrayList<Byte>();
            for (;;) {
                int num = inputStream.read();
                if (num == -1) {
                    break; // EOF
                }

                byte b = (byte) num;
                // 0表示服务端发送结束
                if (b == 0) {
                    break;
                }
                byteList.add(b);
            }

            byte[] result = new byte[byteList.size()];
            for (int ii = 0; ii < byteList.size(); ii++) {
                result[ii] = byteList.get(ii);
            }

            String res = new String(result, "utf-8");
            return JSONObject.parseObject(res);

        } finally {
            socket.close();
        }
    }
}
