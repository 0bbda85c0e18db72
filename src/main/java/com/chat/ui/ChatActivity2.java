/*
 * Runs a one-to-one chat screen: it reads the peer id from the launching intent, opens that peer's
 * conversation, and lists its messages in a pull-to-refresh list. Users can send text (split into
 * 250-character pieces), emoji, or hold-to-talk voice clips. The activity registers with EventBus,
 * and each notice, talk, login or message event shows a toast or refreshes the list on the main
 * thread. Voice capture pairs a touch listener with handler loops: one replays the stored touch
 * every second and one polls the volume every 200 ms. On destroy it records the contact and, if
 * messages were added since opening, asks the chat API to add a history session.
 */
package com.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.adapter.ChatMessageAdapter2;
import com.chat.photo.ChatPhotoGridViewActivity;
import com.chat.photo.ChatPictureActvity;
import com.lanvirel.mobilesibu.h_discovery.order_goods.XListView;
import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.raldezo.bean.TipCountEvent;

import core.chat.api.SL;
import core.chat.api.SixinChatAPI;
import core.chat.api.SixinChatConfig;
import core.chat.api.db.TimeHistoryDB;
import core.chat.api.imevent.IM_LoginEvent;
import core.chat.api.imevent.IM_NoticeEvent;
import core.chat.api.imevent.IM_TalkEvent;
import core.chat.api.message.SixinContact;
import core.chat.api.message.SixinConversation;
import core.chat.api.message.SixinMessage;
import core.chat.api.message.TextMessageBody;
import core.chat.api.message.VoiceMessageBody;
import core.chat.utils.PathUtil;
import core.chat.utils.VoiceRecorder;
import core.chat.utils.XQUtils;
import core.ui.emoji.EmojiEditText;
import core.ui.emoji.EmojiKeyboard;

import de.greenrobot.event.EventBus;

/**
 * Also serves as the XListView listener, so the list's pull-to-refresh calls onRefresh here.
 */
public class ChatActivity2 extends Activity implements XListView.IXListViewListener {
	private String TAG = getClass().getName();
	@ViewInject(R.id.chat2_mXListView)
	XListView mChat2XListView;

	@ViewInject(R.id.chat2_root_layout)
	FrameLayout rootLayout;
	@ViewInject(R.id.chat2_layout_more)
	View layoutMore;// 点击带虚拟键盘整体layoutMore
	@ViewInject(R.id.chat2_more_other)
	View layoutMoreOther;// 点击添加，显示 拍照，以及图片的 选项

	@ViewInject(R.id.chat2_more_emo_container)
	EmojiKeyboard emojiContainer;// 点击表情是显示的 虚拟键盘

	/**
	 * Intent extra key, written by jumpChatActivity and read by initIntent.
	 */
	public static final String USERID = "userId";
	/**
	 * True while the text field is shown and false while the press-to-speak button replaces it;
	 * the send button and the emoji button both flip it.
	 */
	boolean isKeyBord = true;

	@ViewInject(R.id.chat2_emoji_editext)
	EmojiEditText emojiEditext;

	/**
	 * what codes for chatActivityHandler: this one drives the one-second touch replay, the next
	 * one drives the 200 ms volume poll.
	 */
	private static final int pressSpeakFlag = 51;
	private static final int voiceValueFlag = 52;
	private int pressSpeakTimeLimit = 60;// 最长录音时间60s
	/**
	 * Non-zero means a recording is running; onTouch derives the elapsed seconds from it and
	 * onDestroy uses it to decide whether to discard.
	 */
	private long pressSpeakTime = 0;// 记录按下启动录音的 时间戳
	private int voiceValue;// 录音的音量
	private int time;// 录音时长

	private VoiceRecorder voiceRecorder;// 录音器
	private PressToSpeakListen pressToSpeakListen;// 按下录音的动作监听
	/**
	 * A private copy made with MotionEvent.obtain and relabelled ACTION_MOVE; setting it to null
	 * is what stops the replay loop.
	 */
	private MotionEvent motionEvent;// 记录按下的触摸事件

	private String toChatUserId;
	private ChatMessageAdapter2 adapter;

	SixinConversation conversation;
	/**
	 * Message count captured when the screen opened, so onDestroy can tell whether anything was
	 * added during this visit.
	 */
	int conversationInitSize;

	private void logMessage(String msg) {
		SL.e(TAG, msg);
	}

	@ViewInject(R.id.chat2_tv_letf)
	TextView tvLeft;
	@ViewInject(R.id.chat2_tv_right)
	TextView tvRight;
	@ViewInject(R.id.chat2_tv_title)
	TextView tvTitle;
	@ViewInject(R.id.chat2_recording_container)
	View recordingContainer;
	@ViewInject(R.id.chat2_recording_hint)
	TextView recordingHintTv;// 录音提示
	@ViewInject(R.id.chat2_recording_mic_iv)
	ImageView recordingMicIv;// 录音的动画
	@ViewInject(R.id.chat2_voice_keybord_sendmsg)
	Button voiceKeybordsendmsg;
	@ViewInject(R.id.chat2_press2speak)
	Button press2speak;

	@ViewInject(R.id.chat2_emoji_btn)
	Button emojiBtn;// 显示 表情

	@ViewInject(R.id.chat2_more_btn)
	Button moreBtn;// 更多

	@ViewInject(R.id.chat2_tv_camera)
	TextView moreCameraTv;

	@ViewInject(R.id.chat2_tv_picture)
	TextView morePictureTv;

	@ViewInject(R.id.chat2_tv_video)
	TextView moreVideoTv;

	/**
	 * The init calls must keep this order: inject views, then resolve the peer id and
	 * conversation, then build the recorder and listener, then the UI and adapter that need both.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat2);
		ViewUtils.inject(this);
		initIntent();
		initSetup();
		initSetupUI();
		// Registration comes last, so event handlers that call chatActivityRefresh always find the
		// adapter already built.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		// This check must run before stopSpeakLoops, because that call resets pressSpeakTime to 0
		// and would hide an unfinished recording.
		if (pressSpeakTime != 0) {
			voiceRecorder.discardRecording();
		}
		stopSpeakLoops();
		EventBus.getDefault().unregister(this);
		TimeHistoryDB.getInstance().saveHistroyContact(toChatUserId);
		// Example: if the screen opened with 5 messages and now holds 7, the API is asked to add
		// the history session; with no new messages it is skipped.
		if (conversation.getMsgCount() > conversationInitSize) {
			SixinChatAPI.getInstance().queryAndAddHistorySession(toChatUserId);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * EventBus delivers onEventMainThread methods on the UI thread, so the toasts and list updates
	 * here need no extra posting.
	 */
	public void onEventMainThread(IM_NoticeEvent noticeEvent) {
		logMessage("接收消息回调：" + noticeEvent);
		if (noticeEvent.type.equals(IM_NoticeEvent.TYPE_DISCONNECT)) {
			Toast.makeText(ChatActivity2.this, "已断开连接！！原因是：" + noticeEvent.msg, Toast.LENGTH_LONG).show();
		}

		// Chat notices always refresh the list; a "fail" state only adds a toast before the
		// refresh.
		if (noticeEvent.type.equals(IM_NoticeEvent.TYPE_CHAT)) {
			if (noticeEvent.state.equals("fail")) {
				Toast.makeText(ChatActivity2.this, "消息发送失败！！原因是：" + noticeEvent.msg, Toast.LENGTH_LONG).show();
			}
			chatActivityRefresh();
		}
	}

	public void onEventMainThread(SixinMessage message) {
		logMessage("发送多媒体消息回调：" + message);
		chatActivityRefresh();
	}

	public void onEventMainThread(IM_TalkEvent talkEvent) {
		logMessage("发送消息回调：" + talkEvent);
		// A failed send shows the error, calls reLogin on the chat API, and then refreshes the
		// list like any other talk event.
		if (talkEvent.state.equals("fail")) {
			Toast.makeText(ChatActivity2.this, "消息发送失败！！原因是：" + talkEvent.errMsg, Toast.LENGTH_LONG).show();
			SixinChatAPI.getInstance().reLogin();
		}
		chatActivityRefresh();
	}

	/**
	 * 登陆状态回调
	 * 
	 * @param event
	 */
	public void onEventMainThread(IM_LoginEvent event) {
		SL.e(getClass().getName(), "登陆回调成功！" + event);

		// Only the exact state "fail" counts as a failure; any other value shows the success
		// toast.
		if (event.state.equals("fail")) {
			Toast.makeText(this, event.errMsg, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "登陆成功！", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Handles both real touches on press2speak and the synthetic moves replayed by
	 * chatActivityHandler. DOWN starts recording, MOVE updates the hint, UP sends or discards
	 * depending on finger position, and any other action discards.
	 */
	class PressToSpeakListen implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The handler replays the stored down event every second as ACTION_MOVE, so time keeps
			// updating while the finger is still. Once it reaches pressSpeakTimeLimit (60 s),
			// the action is rewritten to ACTION_UP, which stops the recording and sends it.
			if (pressSpeakTime != 0) {
				// Example: pressed at t0 and replayed at t0 + 61,500 ms gives time = 61, which is
				// at least 60, so this event is turned into an UP.
				time = (int) ((System.currentTimeMillis() - pressSpeakTime) / 1000);
				SL.i(TAG, "录音时长：" + time);
				if (time >= pressSpeakTimeLimit) {
					// This mutates the event it receives; during replay that event is the stored
					// copy, so the forced UP keeps the original DOWN coordinates.
					event.setAction(MotionEvent.ACTION_UP);
				}
			}

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Without external storage the gesture is refused; returning false stops later
				// MOVE and UP events from reaching this listener.
				if (!XQUtils.isExitsSdcard()) {
					Toast.makeText(ChatActivity2.this, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
					return false;
				}
				try {
					// Only the first DOWN of a recording stamps the start time and starts the
					// replay loop, so the elapsed time is measured from the first press.
					if (pressSpeakTime == 0) {
						pressSpeakTime = System.currentTimeMillis();
						motionEvent = MotionEvent.obtain(event);
						motionEvent.setAction(MotionEvent.ACTION_MOVE);
						chatActivityHandler.sendEmptyMessage(pressSpeakFlag);// 记录时长
					}
					v.setPressed(true);

					// 停止语音播放
					SixinChatAPI.getInstance().stopPlayVoice();

					recordingContainer.setVisibility(View.VISIBLE);
					recordingHintTv.setText(getString(R.string.move_up_to_cancel));
					recordingHintTv.setBackgroundColor(Color.TRANSPARENT);
					voiceRecorder.startRecording(toChatUserId, getApplicationContext());
				} catch (Exception e) {
					e.printStackTrace();
					v.setPressed(false);
					if (voiceRecorder != null)
						voiceRecorder.discardRecording();
					recordingContainer.setVisibility(View.INVISIBLE);
					stopSpeakLoops();
					Toast.makeText(ChatActivity2.this, "录音失败，请重试", Toast.LENGTH_LONG).show();
					return false;
				}

				// Returning true claims the gesture, so the following MOVE and UP events come back
				// here.
				return true;
			case MotionEvent.ACTION_MOVE:
				// A negative y means the finger has moved above the button's top edge, where a
				// release cancels the clip.
				if (event.getY() < 0) {
					recordingHintTv.setText(getString(R.string.release_to_cancel));
					recordingHintTv.setBackgroundResource(R.drawable.chat_voice_recording_cancle_bg);
				} else {
					// Example: at time 52, residueTime is 8, so a red countdown shows; at time 45,
					// residueTime is 15 and the normal hint stays.
					int residueTime = pressSpeakTimeLimit - time;
					SL.i(TAG, "录音时长还剩：" + residueTime);
					if (residueTime > 10) {
						recordingHintTv.setText(getString(R.string.move_up_to_cancel));
						recordingHintTv.setBackgroundColor(Color.TRANSPARENT);
					} else {
						recordingHintTv.setText("录音时长还剩：" + residueTime);
						recordingHintTv.setBackgroundColor(Color.RED);
					}

				}
				return true;
			case MotionEvent.ACTION_UP:
				v.setPressed(false);
				// The loops are stopped first so no replayed MOVE arrives after the recording has
				// ended.
				stopSpeakLoops();
				recordingContainer.setVisibility(View.INVISIBLE);
				// A forced UP at the time limit carries the stored DOWN position, so it takes the
				// send branch.
				if (event.getY() < 0) {
					// discard the recorded audio.
					voiceRecorder.discardRecording();
				} else {
					// stop recording and send voice file
					try {
						int length = voiceRecorder.stopRecoding();
						// A length of 0 or less is reported as too short, and nothing is sent.
						if (length > 0) {
							sendVoice(voiceRecorder.getVoiceFilePath(), length);
						} else {
							Toast.makeText(ChatActivity2.this, "录音时间太短", Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(ChatActivity2.this, "发送失败，请检测服务器是否连接", Toast.LENGTH_LONG).show();
					}
				}
				pressSpeakTime = 0;// 停止录音 重置录音时长
				return true;
			// Actions such as ACTION_CANCEL end up here: the clip is discarded and false is
			// returned.
			default:
				recordingContainer.setVisibility(View.INVISIBLE);
				if (voiceRecorder != null)
					voiceRecorder.discardRecording();
				stopSpeakLoops();
				return false;
			}
		}

	}

	/** Ends both recording loops and clears the recording marker, so the next DOWN starts anew. */
	private void stopSpeakLoops() {
		chatActivityHandler.removeMessages(pressSpeakFlag);// 记录时长
		chatActivityHandler.removeMessages(voiceValueFlag);// 取消音量大小获取
		// Nulling the copy makes the pressSpeakFlag branch do nothing if one more message was
		// already queued.
		motionEvent = null;
		pressSpeakTime = 0;// 停止录音 重置录音时长
	}

	/**
	 * Two self-rescheduling loops run while recording. pressSpeakFlag replays the touch every 1000
	 * ms and also starts volume polling. voiceValueFlag updates the mic image every 200 ms. Only
	 * stopSpeakLoops ends them.
	 */
	public Handler chatActivityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case pressSpeakFlag:
				if (motionEvent != null) {
					// The replay can reach the time limit, turn into an UP, and call
					// stopSpeakLoops, which nulls motionEvent; that is why it is checked again
					// before rescheduling.
					pressToSpeakListen.onTouch(press2speak, motionEvent);
					if (motionEvent != null) {
						chatActivityHandler.sendEmptyMessageDelayed(pressSpeakFlag, 1000);// 记录时长
						chatActivityHandler.sendEmptyMessage(voiceValueFlag);// 取音量大小
					}
				}
				break;

			case voiceValueFlag:
				setVoiceValue();
				chatActivityHandler.sendEmptyMessageDelayed(voiceValueFlag, 200);// 每200ms切换一次录音动画图片
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Maps the recorder volume to one of 14 mic frames. Below 10 shows frame 01, each 4-unit band
	 * above that moves one frame up, and 58 or more shows frame 14. For example, 23 falls in 22–26
	 * and shows frame 05.
	 */
	private void setVoiceValue() {
		voiceValue = voiceRecorder.getMp3Recorder().getVolume();
		SL.e(TAG, "录制音量：" + voiceValue);
		if (voiceValue < 10) {
			recordingMicIv.setImageResource(R.mipmap.record_animate_01);
		} else if (voiceValue >= 10 && voiceValue < 14) {
			recordingMicIv.setImageResource(R.mipmap.record_animate_02);
		} else if (voiceValue >= 14 && voiceValue < 18) {
			recordingMicIv.setImageResource(R.mipmap.record_animate_03);
		} else if (voiceValue >= 18 && voiceValue < 22) {
			recordingMicIv.setImageResource(R.mipmap.record_animate_04);
		} else if (voiceValue >= 22 && voiceValue < 26) {
			recordingMicIv.setImageResource(R.mipmap.record_animate_05);
		} else if (voiceValue >= 26 && voiceValue < 30) {
			recordingMicIv.setImageResource(R.mipmap.record_animate_06);
		} else if (voiceValue >= 30 && voiceValue < 34) {
			recordingMicIv.setImageResource(R.mipmap.record_animate_07);
		} else if (voiceValue >= 34 && voiceValue < 38) {
			recordingMicIv.setImageResource(R.mipmap.record_animate_08);
		} else if (voiceValue >= 38 && voiceValue < 42) {
			recordingMicIv.setImageResource(R.mipmap.record_animate_09);
		} else if (voiceValue >= 42 && voiceValue < 46) {
			recordingMicIv.setImageResource(R.mipmap.record_animate_10);
		} else if (voiceValue >= 46 && voiceValue < 50) {
			recordingMicIv.setImageResource(R.mipmap.record_animate_11);
		} else if (voiceValue >= 50 && voiceValue < 54) {
			recordingMicIv.setImageResource(R.mipmap.record_animate_12);
		} else if (voiceValue >= 54 && voiceValue < 58) {
			recordingMicIv.setImageResource(R.mipmap.record_animate_13);
		} else if (voiceValue >= 58) {
			recordingMicIv.setImageResource(R.mipmap.record_animate_14);
		}
	}

	/**
	 * Must run before any touch on press2speak; the listener and the onDestroy/default discards
	 * all use voiceRecorder.
	 */
	private void initSetup() {
		// 语音录制相关设置
		voiceRecorder = new VoiceRecorder();// 录音机器
		pressToSpeakListen = new PressToSpeakListen();// 按下的 动作监听
		press2speak.setOnTouchListener(pressToSpeakListen);

	}

	private void initSetupUI() {
		tvLeft.setText("返回");
		// The title falls back to the raw peer id when no contact or no username is known.
		SixinContact sixinContact = SixinChatAPI.getInstance().getSixinContact(toChatUserId);
		if (sixinContact == null || sixinContact.getUsername() == null) {
			tvTitle.setText(toChatUserId);
		} else {
			tvTitle.setText(sixinContact.getUsername());
		}

		adapter = new ChatMessageAdapter2(this, toChatUserId);
		mChat2XListView.setPullLoadEnable(false);
		mChat2XListView.setPullRefreshEnable(true);
		mChat2XListView.setXListViewListener(this);
		mChat2XListView.pullRefreshing();
		mChat2XListView.setDividerHeight(0);
		mChat2XListView.setAdapter(adapter);

		// Any touch on the list closes the extra panels and the keyboard; returning false lets the
		// list still scroll and click.
		mChat2XListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (layoutMore.getVisibility() == View.VISIBLE) {
					layoutMore.setVisibility(View.GONE);
					emojiContainer.setVisibility(View.GONE);
					layoutMoreOther.setVisibility(View.GONE);
				}
				hideSoftInputView();
				return false;
			}
		});
		// The shared button shows the voice icon while the field is empty and a "发送" label as soon
		// as it has text.
		emojiEditext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s)) {
					voiceKeybordsendmsg.setBackgroundResource(R.drawable.chat2_btn_voice_selector);
					voiceKeybordsendmsg.setText(null);
				} else {
					voiceKeybordsendmsg.setBackgroundResource(R.drawable.chat2_emoji_btn_bg_selector);
					voiceKeybordsendmsg.setText("发送");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Tapping the text field closes the emoji and more panels; returning false lets the field
		// still take focus and show the keyboard.
		emojiEditext.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					layoutMore.setVisibility(View.GONE);
					emojiContainer.setVisibility(View.GONE);
					layoutMoreOther.setVisibility(View.GONE);
				}
				return false;
			}
		});

		emojiContainer.setEventListener(faceboardListener);

	}

	/**
	 * Emoji picks and backspaces from the emoji keyboard are applied straight to emojiEditext
	 * through EmojiKeyboard's static helpers.
	 */
	private EmojiKeyboard.EventListener faceboardListener = new EmojiKeyboard.EventListener() {
		@Override
		public void onEmojiSelected(String res) {
			// 选中Emoji表情的事件监听
			EmojiKeyboard.input(emojiEditext, res);
		}

		@Override
		public void onBackspace() {
			// 点击表情键盘退格键的事件监听
			EmojiKeyboard.backspace(emojiEditext);
		}
	};

	/**
	 * 聊天界面启动入口
	 * 
	 * @param context
	 * @param userIdentity
	 *            聊天对象的id
	 */
	public static void jumpChatActivity(Context context, String userIdentity) {
		// The storage folders are prepared before the activity starts, so later file paths have a
		// place to live.
		PathUtil.getInstance().initDirs("chat", "data", context.getApplicationContext());// 初始化存储的文件夹
		Intent intent = new Intent(context, ChatActivity2.class);
		intent.putExtra(USERID, userIdentity);
		// 清除栈中位于其上的Activity
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	private void initIntent() {
		// If the extra is missing, a fixed id built from a config constant is used instead.
		toChatUserId = getIntent().getStringExtra(USERID);
		if (toChatUserId == null) {
			toChatUserId = SixinChatConfig.appName_ShouQuan + "10";
		}

		// 创建会话
		conversation = SixinChatAPI.getInstance().getConversation(toChatUserId);
		// The count is captured before the unread count is cleared; onDestroy compares against it.
		conversationInitSize = conversation.getMsgCount();
		conversation.setUnreadMsgCount(0);// 打开聊天Activity，设置消息数量为0
		SL.e(TAG, toChatUserId + "initIntent=" + conversation.toString());

		// 记录当前正在聊天的id
		SixinChatAPI.getInstance().mCurrentToChatId = toChatUserId;
		// 发送未读提示事件
		EventBus.getDefault().post(new TipCountEvent(null));
	}

	@OnClick(R.id.chat2_more_camera)
	public void moreCamera(View view) {
		// 图片 针对单个聊天
		Intent intent = new Intent(ChatActivity2.this, ChatPictureActvity.class);
		intent.putExtra("camera", Boolean.valueOf(true));// true : 为相机拍照
		startActivityForResult(intent, ChatPictureActvity.CHAT_PICTURE);
	}

	/**
	 * Toggles the emoji panel. If voice mode is showing, it first restores the text field and the
	 * correct send-button look, because emoji only make sense in text mode.
	 */
	@OnClick(R.id.chat2_emoji_btn)
	private void emojiBtnListen(View view) {
		hideSoftInputView();
		layoutMoreOther.setVisibility(View.GONE);

		if (emojiContainer.getVisibility() == View.GONE) {
			if (isKeyBord == false) {
				emojiEditext.setVisibility(View.VISIBLE);
				press2speak.setVisibility(View.GONE);

				String s = emojiEditext.getText().toString();
				if (TextUtils.isEmpty(s)) {
					voiceKeybordsendmsg.setBackgroundResource(R.drawable.chat2_btn_voice_selector);// 背景恢复
				} else {
					voiceKeybordsendmsg.setBackgroundResource(R.drawable.chat2_emoji_btn_bg_selector);
					voiceKeybordsendmsg.setText("发送");
				}

				isKeyBord = true;
			}
			layoutMore.setVisibility(View.VISIBLE);
			emojiContainer.setVisibility(View.VISIBLE);
		} else {
			layoutMore.setVisibility(View.GONE);
			emojiContainer.setVisibility(View.GONE);
		}

	}

	/**
	 * Toggles the camera and picture panel, always hiding the emoji panel; closing it brings the
	 * soft keyboard back.
	 */
	@OnClick(R.id.chat2_more_btn)
	private void moreBtn(View view) {
		if (emojiContainer.getVisibility() == View.VISIBLE) {
			emojiContainer.setVisibility(View.GONE);
		}
		if (layoutMoreOther.getVisibility() == View.GONE) {
			hideSoftInputView();
			layoutMore.setVisibility(View.VISIBLE);
			layoutMoreOther.setVisibility(View.VISIBLE);
		} else {
			layoutMore.setVisibility(View.GONE);
			layoutMoreOther.setVisibility(View.GONE);
			showSoftInputView();
		}
	}

	@OnClick(R.id.chat2_more_picture)
	public void morePicture(View view) {// 选择多媒体的图片
		Intent intentpic = new Intent(this, ChatPhotoGridViewActivity.class);
		startActivity(intentpic);
	}

	/**
	 * A three-way button. In text mode with an empty field it switches to voice mode; in text mode
	 * with text it sends; in voice mode it switches back to text and opens the keyboard.
	 */
	@OnClick(R.id.chat2_voice_keybord_sendmsg)
	private void VoiceOrKeyBordOrSendmsgListen(View view) {
		if (layoutMore.getVisibility() == View.VISIBLE) {
			layoutMore.setVisibility(View.GONE);
		}

		if (isKeyBord) {// 是键盘

			String s = emojiEditext.getText().toString();
			if (TextUtils.isEmpty(s)) {// 空闲
				voiceKeybordsendmsg.setBackgroundResource(R.drawable.chat2_btn_keybord_selector);// 背景恢复
				voiceKeybordsendmsg.setText(null);
				emojiEditext.setVisibility(View.GONE);
				press2speak.setVisibility(View.VISIBLE);
				isKeyBord = false;
				hideSoftInputView();
			} else {
				// Text is sent first and the field cleared afterward, so the refresh and button
				// reset reflect the empty field.
				sendTextSplied(s);
				emojiEditext.setText("");

				chatActivityRefresh();
				voiceKeybordsendmsg.setBackgroundResource(R.drawable.chat2_btn_voice_selector);// 背景恢复
				voiceKeybordsendmsg.setText(null);
			}
		} else {// 语音改变为 键盘
			voiceKeybordsendmsg.setText(null);
			voiceKeybordsendmsg.setBackgroundResource(R.drawable.chat2_btn_voice_selector);// 背景恢复
			emojiEditext.setVisibility(View.VISIBLE);
			press2speak.setVisibility(View.GONE);
			isKeyBord = true;
			showSoftInputView();
		}
	}

	/** 发送 文本分割 */
	private void sendTextSplied(String content) {
		// Example: a 600-character message is sent as three messages of 250, 250 and 100
		// characters, in order.
		String[] textStrings = autoSplit(content, 250);// 每250字分割一段
		int i = 1;
		for (String string : textStrings) {
			sendText(string);

			SL.i(TAG, "分割文本：" + i + "=" + string);
		}

		emojiEditext.setText("");
	}

	/**
	 * 发送文本
	 * 
	 * @param content
	 */
	private void sendText(String content) {
		// Empty pieces are skipped, so an empty string creates no message.
		if (content.length() > 0) {
			SixinMessage message = SixinMessage.createSendMessage(SixinMessage.Type.TXT, toChatUserId);
			TextMessageBody txtBody = new TextMessageBody(content);
			// 设置消息body
			message.body = txtBody;
			// The message is added to the peer's conversation and the adapter refreshed so it
			// appears at once.
			SixinChatAPI.getInstance().getConversation(toChatUserId).addMessage(message);
			adapter.refresh();
		}
	}

	/**
	 * 发送语音
	 * 
	 * @param voiceLocalPath
	 *            本地路径
	 * @param timeLength
	 *            声音的长度
	 */
	public void sendVoice(String voiceLocalPath, int timeLength) {
		SL.e(getClass().getName(), "voiceLocalPath=" + voiceLocalPath + "   timeLength=" + timeLength);
		// A null path sends nothing; the duration passed in is stored on the body with the path.
		if (voiceLocalPath != null) {
			VoiceMessageBody vBody = new VoiceMessageBody(voiceLocalPath, null);
			vBody.setVoiceLength(timeLength);
			// 创建一个要发送的消息, 声音消息
			SixinMessage message = SixinMessage.createSendMessage(SixinMessage.Type.VOICE, toChatUserId);
			// 设置消息body
			message.body = vBody;
			SixinChatAPI.getInstance().getConversation(toChatUserId).addMessage(message);
			adapter.refresh();
		}
	}

	public void hideSoftInputView() {
		InputMethodManager manager = ((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE));
		// Does nothing when the window's soft-input mode is the state-hidden value; the keyboard
		// also needs a focused view to supply the window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void showSoftInputView() {
		// Focus is requested first so getCurrentFocus is usually non-null and the keyboard
		// attaches to the text field.
		emojiEditext.requestFocus();
		if (getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(emojiEditext, 0);
		}
	}

	@Override
	public void onRefresh() {
		adapter.refresh();
		chatActivityHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mChat2XListView.stopRefresh();
			}
		}, 200);
	}

	@Override
	public void onLoadMore() {
		SL.e(TAG, "Xlistview==onLoadMore");
	}

	@OnClick({ R.id.chat2_tv_letf, R.id.chat2_tv_right, R.id.chat2_tv_title })
	private void titleBarListen(View view) {
		// Only the left "返回" label acts, by finishing; the right label and title fall through to
		// default.
		switch (view.getId()) {
		case R.id.chat2_tv_letf:
			finish();
			break;

		default:
			break;
		}
	}

	/** 保存历史联系人，有新消息时更新历史会话 */
	private void checkHistorySession() {
		// 自动增加最近联系人
		TimeHistoryDB.getInstance().saveHistroyContact(toChatUserId);

		if (conversation.getMsgCount() > conversationInitSize) {
			SixinChatAPI.getInstance().queryAndAddHistorySession(toChatUserId);
		}

		SL.e(TAG, conversationInitSize + "initIntent=" + conversation.toString());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the list and scrolls to the newest row each time the screen returns to the
		// front.
		if (adapter != null) {
			chatActivityRefresh();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard as the screen loses focus.
		hideSoftInputView();
	}

	public void chatActivityRefresh() {
		SL.e(TAG, "chatActivityRefresh" + "收到TALK" + "---刷新");
		adapter.refresh();
		// getCount() - 1 is the last row index; for example, 12 messages select row 11.
		mChat2XListView.setSelection(adapter.getCount() - 1);
	}

	/**
	 * Splits content into pieces of at most numberOfeveryLine characters. Example with 600 and
	 * 250: ceil(2.4) gives 3 slots, the loop takes [0,250) and [250,500), and once endIndex (750)
	 * passes the length, the tail [500,600) fills the last slot. Content of 250 or fewer
	 * characters returns a single piece.
	 */
	private static String[] autoSplit(String content, int numberOfeveryLine) {
		int length = content.length();
		String[] lines = null;
		// 如果小于1行高度 直接返回
		if (length <= numberOfeveryLine) {
			lines = new String[1];
			lines[0] = content;
			return lines;
		} else {
			// 计算需要的行数
			int linecount = (int) Math.ceil((float) length / numberOfeveryLine);
			lines = new String[linecount];
		}
		// 循环截取每行文本
		int fromIndex = 0;
		int endIndex = numberOfeveryLine;
		int i = 0;
		while (fromIndex < length) {
			// A full piece is cut only while more than one piece's worth remains; the last piece,
			// even an exact 250, is taken by the endIndex check below.
			if (content.subSequence(fromIndex, length).length() > numberOfeveryLine) {
				lines[i] = (String) content.subSequence(fromIndex, endIndex);
				fromIndex += numberOfeveryLine;
				i++;
			}
			if (endIndex > length) {
				lines[i] = (String) content.subSequence(fromIndex, length);
				break;
			} else {
				endIndex += numberOfeveryLine;
			}
		}
		return lines;
	}
}
