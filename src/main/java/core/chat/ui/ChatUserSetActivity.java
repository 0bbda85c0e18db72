/*
 * Settings screen for one chat contact. It shows the avatar, name, intro and note name, has
 * switches for blacklisting and pinning the conversation, and has buttons to clear the session or
 * edit the note. onCreate reads the contact and conversation by id and installs the switch
 * listeners. onResume refills the views from those objects on every return, so a note saved in
 * ChatUserNoteActivity appears when the user comes back. The pin switch writes straight to the
 * conversation. The black switch sends add or remove requests, except while resumeUI sets it from
 * code.
 */
package core.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import core.chat.api.SixinChatAPI;
import core.chat.api.message.SixinContact;
import core.chat.api.message.SixinConversation;
import core.chat.manager.AppManager;
import core.chat.utils.image.ImageLoaderUtil;
import core.chat.views.imageview.SmartImageView;

public class ChatUserSetActivity extends ChatBaseActivity{
	@ViewInject(R.id.chat2_tv_letf)
	TextView tvLeft;
	@ViewInject(R.id.chat2_tv_title)
	TextView tvTitle;
	@ViewInject(R.id.chat2_tv_right)
	TextView tvRight;

	@ViewInject(R.id.iv_userhead)
	SmartImageView userhead;
	@ViewInject(R.id.tv_username)
	TextView username;
	@ViewInject(R.id.iv_userintro_showWord)
	TextView userintroShowWord;
	@ViewInject(R.id.chat_userset_blackchat)
	Switch switch_black;
	@ViewInject(R.id.chat_userset_mustop)
	Switch switch_mustop;
	@ViewInject(R.id.chat_userset_notename)
	TextView notename;
	private SixinContact toChatContact;
	private SixinConversation toChatConversation;

	private String toChatUserId;
	/**
	 * True only while resumeUI sets the black switch from code; the switch listener returns early
	 * while it is set.
	 */
	private boolean showingBlackState;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chatuserset);
		ViewUtils.inject(this);

		initIntent();
		setupUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeUI();
	}

	private void resumeUI() {
        this.tvTitle.setText("消息");
		// Each view is updated only when its value is non-empty; otherwise the layout's default
		// content stays.
		if(! TextUtils.isEmpty(toChatContact.getTouxiangUrl())){
			ImageLoader.getInstance().displayImage(toChatContact.getTouxiangUrl(), userhead, ImageLoaderUtil.getNoImgOptions());
		}
		if(!TextUtils.isEmpty(toChatContact.getUsername())){
			username.setText(toChatContact.getUsername());
		}
		if(!TextUtils.isEmpty(toChatContact.getShowWord())){
			userintroShowWord.setText(toChatContact.getShowWord());
		}
		// setChecked calls the listener synchronously. Raising the flag around it stops a resume
		// from sending a new blacklist request for a state that came from the contact. Example:
		// blackType "1" turns the switch on with no call to reqAddBlacked.
		if("1".equals(toChatContact.getBlackType())){
			showingBlackState = true;
			switch_black.setChecked(true);
			showingBlackState = false;
		}
		// No guard is needed here, because the listener only writes 1 back to the same
		// conversation.
		if(toChatConversation.getIsMustTop() == 1){
			switch_mustop.setChecked(true);
		}
		if(!TextUtils.isEmpty(toChatContact.getUsernick())){
			// Shown with a "备注：" prefix; for a nick "Li" the text reads 备注：Li.
			notename.setText(String.format("备注：%s", toChatContact.getUsernick()));
		}
	}

	@OnClick({R.id.chat_setedit_clearbtn})
	public void deleteConversation(View v){
		SixinChatAPI.getInstance().deleteHistorySession(toChatUserId);
		AppManager.getAppManager().finishActivity();
		AppManager.getAppManager().finishActivity();
	}

	@OnClick({R.id.chat_userset_ll_edit})
	public void editNick(View v){
		// Opens the note editor; resumeUI shows the saved note when this screen resumes.
		ChatUserNoteActivity.jump(this, toChatUserId);
	}

	private void initIntent() {
		toChatUserId = getIntent().getStringExtra("userId");
		if(TextUtils.isEmpty(toChatUserId)){
			le("toChatUserId是空的！！！设置为默认null");
			toChatUserId = "null";
		}
		toChatContact=SixinChatAPI.getInstance().getSixinContact(toChatUserId);
        toChatConversation=SixinChatAPI.getInstance().getConversation(toChatUserId);
	}



	/**
	 * Runs in onCreate before the first onResume, so the listeners already exist when resumeUI
	 * first sets the switch states.
	 */
	private void setupUI() {

		switch_mustop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {//聊天中置顶
					toChatConversation.setIsMustTop(1);
				}else{
					toChatConversation.setIsMustTop(0);
				}
			}
		});

		switch_black.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(showingBlackState){
					return;
				}
				if(isChecked){
					// Only user toggles reach this point; toggles made by resumeUI return early
					// above.
					SixinChatAPI.getInstance().reqAddBlacked(toChatUserId);
				}else{
					SixinChatAPI.getInstance().reqRemoveBlocked(toChatUserId);
				}
			}
		});
	}

	@OnClick({R.id.chat2_tv_letf,R.id.chat2_tv_title,R.id.chat2_tv_right})
	private void titleBarListen(View view)
	{
		switch (view.getId())
		{
			case R.id.chat2_tv_letf:
				finish();
				break;
		}
	}


	/**
	 * Same "userId" extra and CLEAR_TOP launch as ChatUserNoteActivity.jump.
	 */
	public static void jump(Context context, String toChatUserId) {
		Intent intent = new Intent(context, ChatUserSetActivity.class);
		intent.putExtra("userId", toChatUserId);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

}
