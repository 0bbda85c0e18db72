/*
 * Shows the dealer's superior, read from the sticky MySubordinatesEvent on EventBus, and opens a
 * chat with that superior when asked. The send button checks the event's code, then inChatUI
 * either starts a chat login and returns, or sets the contact name and jumps to ChatActivity2. A
 * login result arrives later through onEventMainThread, which calls inChatUI again. This second
 * step needs the screen to be registered with EventBus between onCreate and onDestroy. Codes are
 * compared as strings: "0" means success and "c_40151" means there is no superior.
 */
package com.raldezo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.ui.ChatActivity2;
import com.lanvirel.mobilesibu.h_discovery.wallet.utils.ShowErrorDialog;
import com.lanvirel.mobilesibu.z_tools.L;
import com.lanvirel.mobilesibu.z_tools.T;
import com.lanvirel.sibuhome_v3.R;
import com.raldezo.activity.utils.SharedPreferencesUitls;

import core.chat.api.SL;
import core.chat.api.SixinChatAPI;
import core.chat.api.SixinChatConfig;
import core.chat.api.imevent.IM_LoginEvent;
import core.chat.api.message.SixinContact;

import de.greenrobot.event.EventBus;

public class DealerSuperiorUserInfoActivity extends Activity implements View.OnClickListener{
	private TextView userinfo_personname;// 上级名字
	private TextView userinfo_companyname;// 上级公司名字
	private TextView userinfo_phonenumber;// 上级电话
	private TextView userinfo_weixinname;//上级微信名字
	private TextView userinfo_weixinnum;//上级微信号
	private TextView userinfo_qqnum;//上级QQ号
	private  TextView userinfo_tv_send_message;//发送消息
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dealer_superior_userinfo);
	   findView();
	   setupUI();
	   // Registration lets login results reach onEventMainThread, and onDestroy undoes it so a
	   // finished activity gets no more events.
	   EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public  void  findView(){
		userinfo_personname=(TextView) findViewById(R.id.userinfo_personname_con);
		userinfo_companyname=(TextView) findViewById(R.id.tv_userinfo_companyname_con);
		userinfo_phonenumber=(TextView) findViewById(R.id.tv_userinfo_phonenumber);
		userinfo_weixinname=(TextView) findViewById(R.id.tv_userinfo_weixinname);
		userinfo_weixinnum=(TextView) findViewById(R.id.tv_userinfo_weixinnum);
		userinfo_qqnum=(TextView) findViewById(R.id.tv_userinfo_qqnum);
		userinfo_tv_send_message=(TextView) findViewById(R.id.userinfo_tv_send_message);
		
		userinfo_tv_send_message.setOnClickListener(this);
	}

	
	public void onClick(View v) {
		switch (v.getId()) {
	
		
		case R.id.userinfo_tv_send_message:
			// The event is read from the bus on each click rather than cached, so it reflects
			// whichever event was last posted sticky.
			MySubordinatesEvent event = EventBus.getDefault().getStickyEvent(MySubordinatesEvent.class);
			if(event==null || event.code==null){
				T.showShort(DealerSuperiorUserInfoActivity.this,"请求失败！");
				return ;
			}
			if("c_40151".equals(event.code)){
				T.showShort(DealerSuperiorUserInfoActivity.this,"没有上级！");
				return ;
			}
			inChatUI();
	
			break;
		 
		}
	}
	
	public void setupUI() {
		// The sticky event is null if none was posted yet, and setMySubordinates then shows
		// nothing.
		MySubordinatesEvent event = EventBus.getDefault().getStickyEvent(MySubordinatesEvent.class);
		setMySubordinates(event);
	}
	
	/**
	 * 显示上级信息
	 */ 
	public  void setMySubordinates(MySubordinatesEvent event){
		L.e("MySubordinatesEvent>>" + event);
	// A null event leaves the fields empty and shows no message, and any code other than the two
	// known ones counts as a failure.
	if(event != null ){
		if("0".equals(event.code)){//成功
			 	
            MySubordinatesEvent.Superior superior =  event.superior;
            userinfo_personname.setText(superior.realname);
            userinfo_companyname.setText(superior.company_name);
            userinfo_phonenumber.setText(superior.mobile);
            userinfo_weixinname.setText(superior.weixin_name);
            userinfo_weixinnum.setText(superior.weixin);
            userinfo_qqnum.setText(superior.qq);
			}
		else if ("c_40151".equals(event.code)) {//没有上级
			new ShowErrorDialog(DealerSuperiorUserInfoActivity.this).showDialog("暂无上级信息");

		} else {
			T.showShort(DealerSuperiorUserInfoActivity.this,"请求失败！");
		}
	}
}
	public  void onEventMainThread(IM_LoginEvent event){
		 SL.e("登陆回调成功！" + event);
		if(event.state.equals("fail")){
			Toast.makeText(this, event.errMsg, Toast.LENGTH_LONG).show();
		}else{
			inChatUI();
		}
	}
	/**
	 * 进入聊天首先判断是否已经登录聊天
	 */
	private void inChatUI(){
		IM_LoginEvent  loginEvent = EventBus.getDefault().getStickyEvent(IM_LoginEvent.class);
      SL.e(getClass().getName(),"点击了inChatUI--loginEvent=" + loginEvent);
       // No login event at all, or any sticky state other than "success", counts as not logged in.
       if(loginEvent == null || !loginEvent.state.equals("success")){//未登录聊天
    	          String uid=SharedPreferencesUitls.getString(DealerSuperiorUserInfoActivity.this, "uid",null);
    	          String id = SixinChatConfig.appName + uid;
    	           T.showLong(DealerSuperiorUserInfoActivity.this, "正在登录聊天...你的id=" + id);
    	           // Login is tried only with a non-empty uid. Either way this call ends here, and
    	           // the chat opens only when a later login event with a state other than "fail"
    	           // reaches onEventMainThread.
    	           if(!TextUtils.isEmpty(uid)){
    	           	SixinChatAPI.getInstance().login(id , null);
    	           }
    	          return ;
       }
    //进入
        MySubordinatesEvent subordinatesEvent = EventBus.getDefault().getStickyEvent(MySubordinatesEvent.class);
       MySubordinatesEvent.Superior superior = subordinatesEvent == null ? null : subordinatesEvent.superior;
       // A missing superior and the no-superior code both end here without any message.
       if(superior == null || "c_40151".equals(subordinatesEvent.code)){
    	   return;
       }
       String sbid = superior.uid;//上级id
       // A chat id is the app name prefix plus a uid, built the same way as the user's own login
       // id above. For example, superior uid 42 gives appName followed by 42.
       String toUid =  SixinChatConfig.appName + sbid;//发短消息对象的id
       if(TextUtils.isEmpty(sbid)){
    	   Log.e(getClass().getName(),"进入聊天界面toUId不能为空！！");
    	   return;
       }
       //增加联系人
       //进入聊天
       addSixinContact(toUid);
       ChatActivity2.jumpChatActivity(DealerSuperiorUserInfoActivity.this, toUid);
	}
	/**
	 * 增加联系人
	 * @param toId 增加联系人对象的id
	 *
	 */
	private void addSixinContact(String toId){
	  SixinContact sixinContact = SixinChatAPI.getInstance().getSixinContact(toId);
	  MySubordinatesEvent subordinatesEvent = EventBus.getDefault().getStickyEvent(MySubordinatesEvent.class);
     // Relies on inChatUI having already confirmed that the event and its superior are present.
     MySubordinatesEvent.Superior superior = subordinatesEvent.superior;
	  sixinContact.setUsername(superior.realname);
	}
}
