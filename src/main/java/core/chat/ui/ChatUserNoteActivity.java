/*
 * Lets the user enter a note name for one chat contact and saves it as that contact's nick. jump
 * starts the screen with the contact id in the "userId" extra. onCreate injects the views,
 * initIntent looks up the contact and conversation through SixinChatAPI, and setupUI labels the
 * title bar. Tapping the right title view stores the text and closes the screen.
 */
package core.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import core.chat.api.SixinChatAPI;
import core.chat.api.message.SixinContact;
import core.chat.api.message.SixinConversation;

 public class ChatUserNoteActivity extends ChatBaseActivity{
	@ViewInject(R.id.chat2_tv_letf)
	TextView tvLeft;
	@ViewInject(R.id.chat2_tv_title)
	TextView tvTitle;
	@ViewInject(R.id.chat2_tv_right)
	TextView tvRight;

	@ViewInject(R.id.edt_userset_note)
	EditText usersetNote;

	private SixinContact toChatContact;
	private SixinConversation toChatConversation;

	private String toChatUserId;


	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_chatusernote);
		 ViewUtils.inject(this);
		 initIntent();
		 setupUI();
	 }

	 private void initIntent() {
		 // This extra is the one jump writes.
		 toChatUserId = getIntent().getStringExtra("userId");
		 if(TextUtils.isEmpty(toChatUserId)){
			 le("toChatUserId是空的！！！设置为默认null");
			 // A missing or empty id becomes the literal string "null", so the lookups below still
			 // receive a non-empty id.
			 toChatUserId = "null";
		 }
		 toChatContact=SixinChatAPI.getInstance().getSixinContact(toChatUserId);
		 toChatConversation=SixinChatAPI.getInstance().getConversation(toChatUserId);
	 }

	 private void setupUI() {
		 this.tvTitle.setText("备注");
		 this.tvRight.setText("保存");
	 }

	 @OnClick({R.id.chat2_tv_letf,R.id.chat2_tv_title,R.id.chat2_tv_right})
	 private void titleBarListen(View view)
	 {
		 switch (view.getId())
		 {
			 case R.id.chat2_tv_letf:
				 finish();
				 break;
			 case R.id.chat2_tv_right:
				 String notename=usersetNote.getText().toString();
                 // Empty input keeps the current nick, but the screen still closes.
                 if (!TextUtils.isEmpty(notename)){
                     toChatContact.setUsernick(notename);
                 }
				 finish();
				 break;
		 }
	 }

	 public static void jump(Context context, String toChatUserId) {
		 Intent intent = new Intent(context, ChatUserNoteActivity.class);
		 intent.putExtra("userId", toChatUserId);
		 // If an instance of this activity is already in the task, the activities above it are
		 // finished so a second copy is not stacked.
		 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 context.startActivity(intent);
	 }

 }
