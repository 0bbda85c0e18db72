/*
 * Shows the invite screen and, through invitingFriend, passes a fixed title, message, image link
 * and landing link to ToolClass.realizeShare, using this activity as the context.
 */
package com.lanvirel.mobilesibu.j_setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

/**
 * 邀请好友页面
 */
public class InvitingFriendsActivity extends Activity {
	
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inviting_friends);
		context = this;
	}
	
	
	/**
	 * 分享给好友
	 */
	public void invitingFriend(View v){
		String title="示例应用";
		String content="精彩内容，尽在点击！";
		String imageUrl="http://img.example/font/mapp/default/logo.png";
		String clickSkipUrl="http://app.example/";
		ToolClass.realizeShare(context,title,content,imageUrl,clickSkipUrl);
	}	
}
