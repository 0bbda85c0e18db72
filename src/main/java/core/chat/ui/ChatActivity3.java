/*
 * Runs a chat screen for one conversation id taken from the launching Intent. initIntent loads the
 * contact and conversation through SixinChatAPI, and initSetupUI binds them to a
 * ChatMessageAdapter4 list, both after view injection and before EventBus registration. Text,
 * order cards and voice clips are added straight to the conversation, while EventBus callbacks for
 * send results and incoming messages refresh and scroll the list. Press-to-speak shares state with
 * chatActivityHandler: a press stores its start time and a copied touch event that the handler
 * replays every second, until release or the 60 second limit.
 */
package core.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import core.chat.adapter.ChatMessageAdapter4;
import core.chat.api.SL;
import core.chat.api.SixinChatAPI;
import core.chat.api.imevent.IM_NoticeEvent;
import core.chat.api.imevent.IM_TalkEvent;
import core.chat.api.message.OrderMessageBody;
import core.chat.api.message.SixinContact;
import core.chat.api.message.SixinConversation;
import core.chat.api.message.SixinMessage;
import core.chat.api.message.TextMessageBody;
import core.chat.api.message.VoiceMessageBody;
import core.chat.http.bean.ChatGetUserEvent;
import core.chat.photo.ChatPhotoGridViewActivity;
import core.chat.photo.ChatPictureActvity;
import core.chat.utils.ABAppUtil;
import core.chat.utils.VoiceRecorder;
import core.chat.utils.XQUtils;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;
import in.srain.cube.views.ptr.indicator.PtrIndicator;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;
import core.ui.emoji.EmojiEditText;
import core.ui.emoji.EmojiKeyboard;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.Random;

public class ChatActivity3 extends ChatBaseActivity {

    /**
     * Bottom container that holds both the emoji keyboard and the other-functions panel; resetUI
     * hides it and both children, and each bottom button then shows the container plus exactly one
     * child.
     */
    @ViewInject(R.id.chat2_layout_more)
    View layoutMore;                                 //底部"+"框架
    @ViewInject(R.id.chat2_more_other)
    View layoutMoreOther;                            //底部其他功能的布局
    @ViewInject(R.id.chat2_more_emo_container)
    EmojiKeyboard emojiContainer;                    //表情框架
    @ViewInject(R.id.chat2_emoji_btn)
    Button emojiBtn;
    @ViewInject(R.id.chat2_more_btn)
    Button moreBtn;
    @ViewInject(R.id.chat2_press2speak)
    Button press2speak;                              //按住说话按钮
    @ViewInject(R.id.chat2_emoji_editext)
    EmojiEditText emojiEditext; //输入框

    @ViewInject(R.id.chat2_tv_picture)
    TextView morePictureTv;

    @ViewInject(R.id.chat2_tv_camera)
    TextView moreCameraTv;

    @ViewInject(R.id.chat2_tv_video)
    TextView moreVideoTv;

    /**
     * True while the text field is shown and false while the press-to-speak button replaces it;
     * the emoji button and the shared voice/keyboard/send button read it to decide which mode to
     * switch to.
     */
    boolean isKeyBord = true;

    private ChatMessageAdapter4 adapter;

    @ViewInject(R.id.chat2_tv_letf)
    TextView tvLeft;

    @ViewInject(R.id.chat2_tv_right)
    TextView tvRight;

    @ViewInject(R.id.chat3_mRecyclerView)
    RecyclerView mChatRecyclerView;
    LinearLayoutManager mRecyclerLayoutManager;

    @ViewInject(R.id.chat2_recording_container)
    View recordingContainer;

    @ViewInject(R.id.chat2_voice_keybord_sendmsg)
    Button voiceKeybordsendmsg;

    @ViewInject(R.id.chat2_recording_hint)
    TextView recordingHintTv;

    /**
     * Message codes for chatActivityHandler: pressSpeakFlag drives the once-a-second replay of the
     * kept touch event and voiceValueFlag drives the 200 ms volume poll; they only need to differ
     * from each other.
     */
    private static final int pressSpeakFlag = 51;
    private static final int voiceValueFlag = 52;
    @ViewInject(R.id.chat2_tv_title)
    TextView tvTitle;

    /**
     * Texts cycled through the pull-to-refresh header and the title; initPtr picks one by taking
     * its load counter modulo the array length, so with two entries it alternates.
     */
    final String[] mStringList = {"CHAT", "SIXIN-IM"};

    @ViewInject(R.id.chat2_recording_mic_iv)
    ImageView recordingMicIv;

    private VoiceRecorder voiceRecorder;

    private PressToSpeakListen pressToSpeakListen;        //发送录音监听
    /**
     * Copy of the DOWN event, turned into a MOVE, that the handler replays into
     * PressToSpeakListen; null means no replay is wanted.
     */
    private MotionEvent motionEvent;
    private int voiceValue;
    /**
     * Whole seconds since the press started, recomputed on every touch while recording and read by
     * the MOVE branch to show the remaining time.
     */
    private int time;
    private int pressSpeakTimeLimit = 60;                //最长录音时间
    /**
     * Start of the current press in epoch milliseconds; 0 means no recording is running, and
     * stopSpeakLoops resets it.
     */
    private long pressSpeakTime = 0;


    /**
     * 重置UI
     */
    private void resetUI() {
        // Collapses the keyboard and every bottom panel so that the caller can then show exactly
        // one of them.
        hideSoftInputView();
        layoutMore.setVisibility(View.GONE);
        layoutMore.setVisibility(View.GONE);
        emojiContainer.setVisibility(View.GONE);
        layoutMoreOther.setVisibility(View.GONE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat3);

        // Fills every @ViewInject field and wires the @OnClick methods, so it must come before the
        // init methods, which all touch injected views.
        ViewUtils.inject(this);

        // initIntent sets toChatUserId and the conversation, which initSetupUI needs to build the
        // adapter, so this order matters.
        initIntent();
        initSetup();
        initPtr();
        // Registration comes last because the event callbacks call chatActivityRefresh, which
        // needs the adapter created in initSetupUI.
        initSetupUI();

        //注册事件回调
        EventBus.getDefault().register(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // A non-zero start time means the screen is closing mid-recording, so the partial
        // recording is thrown away instead of being sent.
        if (pressSpeakTime != 0) {
            voiceRecorder.discardRecording();
        }
        // Removing the pending handler messages keeps the replay and volume loops from touching
        // views after the activity is gone.
        stopSpeakLoops();
        //移除事件回调
        EventBus.getDefault().unregister(this);

        //有新消息时，把此会话加入历史会话列表
        checkHistorySession();
        super.onDestroy();
    }

    /**
     * Ends both recording loops and drops the kept event. pressSpeakTime zero marks "not
     * recording", so the next DOWN starts a new timer and a new replay loop.
     */
    private void stopSpeakLoops() {
        chatActivityHandler.removeMessages(pressSpeakFlag);
        chatActivityHandler.removeMessages(voiceValueFlag);
        motionEvent = null;
        pressSpeakTime = 0;
    }

    /**
     * 有新消息时，把此会话加入历史会话列表
     */
    private void checkHistorySession() {

        // Compares the current message count with the count saved when the screen opened; only a
        // grown conversation is added to the history list, while an equal count does nothing.
        if (conversation.getMsgCount() > conversationInitSize) {
            SixinChatAPI.getInstance().queryAndAddHistorySession(toChatUserId);
        }
        SL.e(TAG, conversationInitSize + "检查是否需要添加到历史会话列表=" + conversation.toString());
    }

    /**
     * 多媒体消息的回调
     *
     * @param message
     */
    public void onEventMainThread(SixinMessage message) {
        le("发送多媒体消息回调："
                + message);
        // EventBus calls onEventMainThread methods on the main thread, so the list can be
        // refreshed and scrolled directly here.
        chatActivityRefresh();
    }

    /**
     * 发送消息的回调方法
     *
     * @param talkEvent
     */
    public void onEventMainThread(IM_TalkEvent talkEvent) {
        le("发送消息回调：" + talkEvent);

        // On a "fail" state the reason is shown and a relogin is started; the list is refreshed in
        // both cases so the message's status on screen is updated.
        if (talkEvent.state.equals("fail")) {
            Toast.makeText(this, "消息发送失败！！原因是：" + talkEvent.errMsg, Toast.LENGTH_LONG).show();
            SixinChatAPI.getInstance().reLogin();
        }
        chatActivityRefresh();

    }

    /**
     * 接收消息的回调：接收TALK
     *
     * @param noticeEvent
     */
    public void onEventMainThread(IM_NoticeEvent noticeEvent) {
        le("接收消息回调：" + noticeEvent + "  总未读消息数量："
                + SixinChatAPI.getInstance().getTotalUnreadMessageCount());

        //出现了异常，断开连接了的回调
        if (noticeEvent.type.equals(IM_NoticeEvent.TYPE_DISCONNECT)) {
            // The second toast shows whatever reLogin returns, so calling it here also starts the
            // relogin attempt.
            Toast.makeText(this, "已断开连接！！原因是：" + noticeEvent.msg, Toast.LENGTH_LONG).show();
            Toast.makeText(this, "尝试重新登录：" + SixinChatAPI.getInstance().reLogin(), Toast.LENGTH_LONG).show();
        }

        //接收TALK
        if (noticeEvent.type.equals(IM_NoticeEvent.TYPE_CHAT)) {
            // The two type checks are independent; an event of any other type is only logged, with
            // no refresh.
            if (noticeEvent.state.equals("fail")) {
                Toast.makeText(this, "消息发送失败！！原因是：" + noticeEvent.msg, Toast.LENGTH_LONG).show();
            }
            chatActivityRefresh();
        }
    }

    /**
     * Message count of the conversation when initIntent ran, used by checkHistorySession to detect
     * new messages.
     */
    int conversationInitSize;

    SixinConversation conversation;

    /**
     * Called only from the voiceValueFlag branch of chatActivityHandler, so it runs on the main
     * thread about every 200 ms while a press is active.
     */
    private void setVoiceValue() {
        voiceValue = voiceRecorder.getMp3Recorder().getVolume();
        SL.e(TAG, "录制音量：" + voiceValue);
        // Maps the recorder volume to one of 14 mic frames in bands 4 wide, e.g. 23 falls in 22–26
        // and shows frame 05. A value on a band edge starts the higher band, e.g. 14 shows frame 03.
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
     * Created as a field, so it binds to the looper of the thread constructing the activity, the
     * main thread, and its callbacks may update views.
     */
    public Handler chatActivityHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Replays the kept MOVE event so the elapsed time and countdown hint update even
                // while the finger stays still; once 60 seconds have passed, onTouch turns the
                // event into an UP.
                case pressSpeakFlag:
                    if (motionEvent != null) {
                        pressToSpeakListen.onTouch(press2speak, motionEvent);
                        // Checked again because the replayed event may have ended the press, and
                        // stopSpeakLoops then clears motionEvent; without this check the loop
                        // would post itself again after the recording stopped.
                        if (motionEvent != null) {
                            chatActivityHandler.sendEmptyMessageDelayed(pressSpeakFlag, 1000);
                            chatActivityHandler.sendEmptyMessage(voiceValueFlag);
                        }
                    }
                    break;
                case voiceValueFlag:
                    setVoiceValue();
                    // This loop has no exit of its own; it only stops when stopSpeakLoops removes
                    // the pending voiceValueFlag messages.
                    chatActivityHandler.sendEmptyMessageDelayed(voiceValueFlag, 200);
                    break;

                default:
                    break;
            }
        }
    };

    private void initSetup() {
        //初始化录音

        voiceRecorder = new VoiceRecorder();
        // The same listener instance is attached to the button and called directly by
        // chatActivityHandler, so both real and replayed events share its state.
        pressToSpeakListen = new PressToSpeakListen();
        press2speak.setOnTouchListener(pressToSpeakListen);

    }

    private void initPtr() {
        final PtrFrameLayout frame = (PtrFrameLayout) findViewById(R.id.chat3_root_layout_ptr_frame);

        // header
        final StoreHouseHeader header = new StoreHouseHeader(this);
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, 0);
        // The header starts on the first string; onUIReset moves to the next one after each
        // finished pull.
        header.initWithString(mStringList[0]);

        frame.addPtrUIHandler(new PtrUIHandler() {
            private int mLoadTime = 0;

            @Override
            public void onUIReset(PtrFrameLayout frame) {
                // Counts finished pulls so the next pull shows the next string: after the first
                // reset the index is 1 % 2 = 1, after the second 2 % 2 = 0.
                mLoadTime++;
                String string = mStringList[mLoadTime % mStringList.length];
                header.initWithString(string);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                String string = mStringList[mLoadTime % mStringList.length];
                // The title is replaced by the header string when a pull starts and stays that way
                // until resumeUI runs again on the next onResume.
                tvTitle.setText(string);
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
            }
        });

        frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is only allowed when the list cannot scroll further up, so normal
                // scrolling is not taken as a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The refresh ends itself 2000 ms after it begins through refreshComplete, which
                // leads to onUIReset and the next header string.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        frame.refreshComplete();
                    }
                }, 2000);
            }
        });
    }

    private void initSetupUI() {

        //左右button文字的设置
        tvLeft.setText("");
        // Ids starting with "g" get the group icon on the right title button and every other id
        // gets the single-user icon.
        if (toChatUserId.startsWith("g")) {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic2_chat_titlebar_group);
            tvRight.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic2_chat_titlebar_single);
            tvRight.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }

        //setAdapter
        adapter = new ChatMessageAdapter4(ChatActivity3.this, toChatUserId);
        // The adapter is built for toChatUserId, so initIntent must already have set that id.
        mChatRecyclerView.setAdapter(adapter);
        mChatRecyclerView.setHasFixedSize(true);

        //设置RecyclerView 布局管理器
        mRecyclerLayoutManager = new LinearLayoutManager(this);
        mRecyclerLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mChatRecyclerView.setLayoutManager(mRecyclerLayoutManager);

        // Any touch on the message list closes the keyboard and panels; returning false lets the
        // list still scroll.
        mChatRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                resetUI();
                return false;
            }
        });

        emojiEditext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The shared button shows the voice icon with no text for empty input and "发送"
                // otherwise; its click handler reads the text again to choose between switching to
                // voice and sending.
                if (TextUtils.isEmpty(s)) {
                    voiceKeybordsendmsg.setBackgroundResource(R.drawable.chat2_btn_voice_selector);
                    voiceKeybordsendmsg.setText("");
                } else {
                    voiceKeybordsendmsg.setBackgroundResource(R.drawable.chat2_emoji_btn_bg_selector);
                    voiceKeybordsendmsg.setText("发送");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        emojiEditext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN resets the panels and shows the keyboard; returning false lets
                // the field still place the cursor and take focus.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    resetUI();
                    showSoftInputView();
                }
                return false;
            }
        });

        //表情框架的监听器
        emojiContainer.setEventListener(faceboardListener);
    }

    /**
     * Intent参数的键
     */
    public static final String USERID = "userId";
    public static final String USERNAME = "username";
    public static final String USERTOUXIANGURL = "usertouxiangurl";

    /**
     * 跳到聊天界面
     */
    public static void jumpChatActivity(Context context, String toChatUserId) {
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of this screen
        // in the task.
        Intent intent = new Intent(context, ChatActivity3.class);
        intent.putExtra(USERID, toChatUserId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 跳到聊天界面
     */
    public static void jumpChatActivity(Context context, String toChatUserId, String toChatUserName, String toChatTouxiangUrl) {
        // The extra name and avatar URL are copied onto the contact by initIntent, but only when
        // they are non-empty.
        Intent intent = new Intent(context, ChatActivity3.class);
        intent.putExtra(USERID, toChatUserId);
        intent.putExtra(USERNAME, toChatUserName);
        intent.putExtra(USERTOUXIANGURL, toChatTouxiangUrl);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Shared contact object returned by SixinChatAPI; initIntent and the ChatGetUserEvent handler
     * change its name, nick and avatar, and resumeUI reads them for the title.
     */
    private SixinContact toChatContact;
    private String toChatUserId;
    private String toChatUserName;
    private String toChatTouxiangUrl;

    private void initIntent() {
        toChatUserId = getIntent().getStringExtra(USERID);
        toChatUserName = getIntent().getStringExtra(USERNAME);
        toChatTouxiangUrl = getIntent().getStringExtra(USERTOUXIANGURL);

        // Covers both a missing and an empty extra, so the contact lookup below always gets a
        // non-empty id.
        if (TextUtils.isEmpty(toChatUserId)) {
            le("toChatUserId是空的！！！设置为默认null");
            toChatUserId = "null";
        }

        //根据此用户的Id,在总的Contract中拿到（设置信息）
        toChatContact = SixinChatAPI.getInstance().getSixinContact(toChatUserId);

        // Non-empty Intent extras overwrite what the stored contact already holds; empty ones
        // leave it unchanged.
        if (!TextUtils.isEmpty(toChatUserName)) {
            toChatContact.setUsername(toChatUserName);
        }

        if (!TextUtils.isEmpty(toChatTouxiangUrl)) {
            toChatContact.setTouxiangUrl(toChatTouxiangUrl);
        }

        //记录单次Intent的ID
        toChatUserId = getIntent().getStringExtra(USERID);
        // The id is read from the Intent again, so the conversation and everything after it use
        // this value: a missing extra becomes "5" here, and an empty one stays empty.
        if (toChatUserId == null) {
            toChatUserId = "5";
        }

        //根据此用户的Id,在全局会话列表中拿到（设置信息）
        conversation = SixinChatAPI.getInstance().getConversation(toChatUserId);
        // Saved before any message is sent on this screen, so checkHistorySession can tell whether
        // the conversation grew.
        conversationInitSize = conversation.getMsgCount();

        // Lets the chat layer know which conversation is open, so it can tell messages for this
        // screen apart from ones that need a notification.
        SL.e(TAG, toChatUserId + "initIntent=" + conversation.toString());

        //记录当前聊天页面对应的ID，与通知去区分
        SixinChatAPI.getInstance().mCurrentToChatId = toChatUserId;
    }


    /**
     * 拍照
     */
    @OnClick(R.id.chat2_more_camera)
    public void moreCamera(View view) {
        // Delegates to ChatPictureActvity, which starts the camera.
        ChatPictureActvity.jumpTakeCamera(this);
    }

    /**
     * 发送商品信息
     */
    @OnClick(R.id.chat2_more_order)
    public void moreOrder(View view) {

        // Builds an order card with fixed id, title, description and link; the quantity is 0 to 8
        // from nextInt(9), the price is 0 to 998 from nextInt(999), and the time is Date.toString
        // of now.
        SixinMessage message = SixinMessage.createSendMessage(SixinMessage.Type.ORDER, toChatUserId);
        OrderMessageBody orderMessageBody = new OrderMessageBody("15798");
        orderMessageBody.setDic("这是商品描述");
        orderMessageBody.setNum(String.valueOf(new Random().nextInt(9)));
        orderMessageBody.setPrice(String.valueOf(new Random().nextInt(999)));
        orderMessageBody.setTime(String.valueOf(new Date()));
        orderMessageBody.setTitle("这是商品标题");
        orderMessageBody.setOrderUrl("http://shop-api.example/html5/order/index.html?orderId=15798");
        message.body = orderMessageBody;

        SixinChatAPI.getInstance().getConversation(toChatUserId).addMessage(message);
        // Only the adapter is refreshed, so unlike chatActivityRefresh the list is not scrolled to
        // the new card.
        adapter.refresh();

    }

    /**
     * 发送图片点击打开图库的具体实现
     */
    @OnClick(R.id.chat2_more_picture)
    public void morePicture(View view) {
        // Opens the photo grid screen; no result is read back here.
        Intent intentpic = new Intent(this, ChatPhotoGridViewActivity.class);
        startActivity(intentpic);
    }

    /**
     * 点击表情图标监听事件
     */
    @OnClick(R.id.chat2_emoji_btn)
    private void emojiBtnListen(View view) {
        resetUI();
        // Leaving voice mode first brings back the text field and sets the button look from the
        // text already typed, so the emoji keyboard always edits a visible field.
        if (!isKeyBord) {
            emojiEditext.setVisibility(View.VISIBLE);
            press2speak.setVisibility(View.GONE);
            String s = emojiEditext.getText().toString();
            if (TextUtils.isEmpty(s)) {
                voiceKeybordsendmsg.setBackgroundResource(R.drawable.chat2_btn_voice_selector);
            } else {
                voiceKeybordsendmsg.setBackgroundResource(R.drawable.chat2_emoji_btn_bg_selector);
                voiceKeybordsendmsg.setText("发送");
            }
            isKeyBord = true;
        }

        // resetUI has just hidden every panel, so only the emoji keyboard shows inside the
        // container.
        layoutMore.setVisibility(View.VISIBLE);
        emojiContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 点击加号图片的监听事件
     */
    @OnClick(R.id.chat2_more_btn)
    private void moreBtn(View view) {
        // Same pattern as the emoji button: clear everything, then show the container with the
        // other-functions panel.
        resetUI();
        layoutMore.setVisibility(View.VISIBLE);
        layoutMoreOther.setVisibility(View.VISIBLE);
    }

    /**
     * 点击语言按钮、键盘按钮、发送按钮
     */
    @OnClick(R.id.chat2_voice_keybord_sendmsg)
    private void VoiceOrKeyBordOrSendmsgListen(View view) {
        resetUI();
        // The button has three roles: in text mode with empty input it switches to voice mode, in
        // text mode with input it sends, and in voice mode it switches back to text with the
        // keyboard.
        if (isKeyBord) {
            String s = emojiEditext.getText().toString();
            if (TextUtils.isEmpty(s)) {
                voiceKeybordsendmsg.setBackgroundResource(R.drawable.chat2_btn_keybord_selector);
                voiceKeybordsendmsg.setText("");

                emojiEditext.setVisibility(View.GONE);
                press2speak.setVisibility(View.VISIBLE);

                isKeyBord = false;
                hideSoftInputView();
            } else {
                // sendTextSplied already clears the field; clearing it here too fires
                // onTextChanged, which resets the button's text and look.
                sendTextSplied(s);
                emojiEditext.setText("");
                // Scrolls to the newest message and clears this conversation's notifications,
                // which sendText's own adapter.refresh does not do.
                chatActivityRefresh();
                voiceKeybordsendmsg.setBackgroundResource(R.drawable.chat2_btn_voice_selector);
            }
        } else {
            voiceKeybordsendmsg.setBackgroundResource(R.drawable.chat2_btn_voice_selector);
            voiceKeybordsendmsg.setText("");
            emojiEditext.setVisibility(View.VISIBLE);
            press2speak.setVisibility(View.GONE);
            isKeyBord = true;
            showSoftInputView();
        }
    }

    /**
     * 发送分割文本
     */
    private void sendTextSplied(String content) {
        // Long input is sent as several messages of at most 250 characters in order; for example,
        // 600 characters become chunks of 250, 250 and 100, and position only numbers them for the
        // log.
        String[] textStrings = autoSplit(content, 250);
        int position = 1;
        for (String s : textStrings) {
            sendText(s);
            SL.i(TAG, "分割文本：" + position + "=" + s);
            position++;
        }
        emojiEditext.setText("");
    }


    /**
     * 发送文本
     */
    private void sendText(String content) {
        // Empty chunks are skipped; autoSplit("") returns a single empty string, so an empty send
        // adds nothing.
        if (content.length() > 0) {

            SixinMessage message = SixinMessage.createSendMessage(SixinMessage.Type.TXT, toChatUserId);
            TextMessageBody txtBody = new TextMessageBody(content);
            message.body = txtBody;

            SixinChatAPI.getInstance().getConversation(toChatUserId).addMessage(message);
            adapter.refresh();
        }
    }

    /**
     * 发送语音
     */
    public void sendVoice(String voiceLocalPath, int timeLength) {
        SL.e(getClass().getName(), "voiceLocalPath=" + voiceLocalPath + "   timeLength=" + timeLength);
        // A null path adds nothing; timeLength is the value stopRecoding returned and is stored on
        // the voice body.
        if (voiceLocalPath != null) {

            VoiceMessageBody vBody = new VoiceMessageBody(voiceLocalPath, null);
            vBody.setVoiceLength(timeLength);

            SixinMessage message = SixinMessage.createSendMessage(SixinMessage.Type.VOICE, toChatUserId);
            message.body = vBody;

            SixinChatAPI.getInstance().getConversation(toChatUserId).addMessage(message);
            adapter.refresh();

        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInputView() {
        // Called from resetUI, onPause and the switch to voice mode, so the keyboard never stays
        // open over a panel or another screen.
        ABAppUtil.hideSoftInput(this, emojiEditext);
    }

    /**
     * 显示软键盘
     */
    public void showSoftInputView() {
        // Focus comes first so the keyboard opens attached to the input field.
        emojiEditext.requestFocus();
        ABAppUtil.showSoftInput(ChatActivity3.this, emojiEditext);
    }

    @OnClick({R.id.chat2_tv_letf, R.id.chat2_tv_right, R.id.chat2_tv_title})
    private void titleBarListen(View view) {
        // Left finishes the screen and right opens the user settings for this id; a click on the
        // title is registered but falls to default and does nothing.
        switch (view.getId()) {
            case R.id.chat2_tv_letf:
                finish();
                break;
            case R.id.chat2_tv_right:
                ChatUserSetActivity.jump(this, toChatUserId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume refreshes, so messages that arrived while another screen was on top appear
        // and their notifications are cleared.
        if (adapter != null) {
            chatActivityRefresh();
        }
        resumeUI();
    }

    private void resumeUI() {
        // The nick takes priority over the username, e.g. username "A" and nick "B" give "B"; when
        // both are empty the title stays as three spaces.
        String title = "   ";
        if (!TextUtils.isEmpty(toChatContact.getUsername())) {
            title = toChatContact.getUsername();
        }

        if (!TextUtils.isEmpty(toChatContact.getUsernick())) {
            title = toChatContact.getUsernick();
        }

        tvTitle.setText(title);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the keyboard so it does not stay open over the next screen.
        hideSoftInputView();
    }

    /**
     * 聊天界面刷新方法
     */
    public void chatActivityRefresh() {
        // Shared refresh path for sends, incoming messages and resume: clears notifications for
        // this id, reloads the adapter and scrolls to the last item.
        SL.e(TAG, "chatActivityRefresh收到TALK---刷新");
        //消除这个人发送过来的通知
        SixinChatAPI.getInstance().clearNotification(toChatUserId);
        //聊天界面，重新刷新UI
        adapter.refresh();

        //RecyclerView滚动到底部的方法
        mChatRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * 自定义文本分割方法
     */
    private static String[] autoSplit(String content, int width) {

        // Inputs of up to width characters are returned whole as a single piece.
        int length = content.length();
        if (length <= width) {
            String[] lineTexts = {content};
            return lineTexts;
        } else {
            // The array size is the number of pieces; for 600 characters and width 250 it is
            // ceil(2.4) = 3.
            int maxLine = (int) Math.ceil((float) length / (float) width);
            String[] lineTexts = new String[maxLine];
            int startIndex = 0;
            int endIndex = width;
            int i = 0;
            // Trace for 600 characters: [0,250) and [250,500) are cut by the first branch; then
            // endIndex 750 passes the length, so the rest [500,600) is stored and returned. For
            // exactly 500 characters the second pass takes [250,500) through the endIndex branch.
            while (startIndex < length) {
                CharSequence textSplitStr = content.subSequence(startIndex,
                        length);
                if (textSplitStr.length() > width) {
                    CharSequence textSplitOver = content.subSequence(
                            startIndex, endIndex);
                    // The cast holds because subSequence on a String returns a String.
                    lineTexts[i] = (String) textSplitOver;
                    startIndex = endIndex;
                    i++;
                }
                if (endIndex > length) {
                    CharSequence textSplitOver = content.subSequence(
                            startIndex, length);
                    lineTexts[i] = (String) textSplitOver;
                    return lineTexts;
                }
                endIndex = endIndex + width;
            }
            return lineTexts;
        }
    }

    /**
     * 表情监听的具体内容
     */
    private EmojiKeyboard.EventListener faceboardListener = new EmojiKeyboard.EventListener() {

        // Emoji picks and backspace from the keyboard are forwarded to the input field through
        // EmojiKeyboard's static helpers; initSetupUI attaches this listener.
        @Override
        public void onEmojiSelected(String pText) {
            EmojiKeyboard.input(emojiEditext, pText);
        }

        @Override
        public void onBackspace() {
            EmojiKeyboard.backspace(emojiEditext);
        }
    };

    /**
     * 通知UI，获取用户头像昵称的回调
     *
     * @param chatGetUserEvent
     */
    public void onEvent(ChatGetUserEvent chatGetUserEvent) {
        // Plain onEvent runs on the posting thread and only changes contact fields, with no view
        // work; the new nick reaches the title on the next resumeUI.
        String usernick = chatGetUserEvent.nickname;
        String touxiangUrl = chatGetUserEvent.icon;

        if (!TextUtils.isEmpty(usernick)) {
            le("设置用户昵称:" + usernick);
            toChatContact.setUsernick(usernick);
        }

        if (!TextUtils.isEmpty(touxiangUrl)) {
            le("设置用户头像地址:" + touxiangUrl);
            toChatContact.setTouxiangUrl(touxiangUrl);
        }
    }

    /**
     * 按住说话的监听器
     */
    class PressToSpeakListen implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (pressSpeakTime != 0) {
                // Once a recording is running, the elapsed whole seconds since the press are
                // recomputed on every touch and on every replayed tick. When they reach
                // pressSpeakTimeLimit (60), the action is rewritten to ACTION_UP, so the
                // recording stops and is sent exactly as if the finger had been lifted. For
                // example, a press at 0 ms ticked at 60 400 ms gives time 60.
                time = (int) ((System.currentTimeMillis() - pressSpeakTime) / 1000);
                SL.i(TAG, "录音时长：" + time);

                if (time >= pressSpeakTimeLimit) {
                    event.setAction(MotionEvent.ACTION_UP);
                }
            }

            // The switch sees the possibly rewritten action, so a press that reached the limit
            // takes the ACTION_UP branch.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning false on DOWN means the view gets no further events for this
                    // gesture.
                    if (!XQUtils.isExitsSdcard()) {
                        Toast.makeText(ChatActivity3.this, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    try {
                        // Only the first DOWN of a press starts the clock and the replay loop; a
                        // copy is kept because the event passed in belongs to the framework after
                        // onTouch returns.
                        if (pressSpeakTime == 0) {
                            pressSpeakTime = System.currentTimeMillis();
                            motionEvent = MotionEvent.obtain(event);
                            // Stored as a MOVE so replays take the MOVE branch; its Y is where the
                            // press started, so replays show the countdown, and at the limit the
                            // recording is sent rather than discarded.
                            motionEvent.setAction(MotionEvent.ACTION_MOVE);
                            chatActivityHandler.sendEmptyMessage(pressSpeakFlag);
                        }
                        v.setPressed(true);
                        recordingContainer.setVisibility(View.VISIBLE);
                        recordingHintTv.setText(getString(R.string.move_up_to_cancel));
                        recordingHintTv.setBackgroundColor(Color.TRANSPARENT);
                        // Started after the overlay is shown; if it throws, the catch below hides
                        // the overlay, discards any partial recording and stops both loops.
                        voiceRecorder.startRecording(toChatUserId, getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                        v.setPressed(false);
                        if (voiceRecorder != null) {
                            voiceRecorder.discardRecording();
                        }
                        recordingContainer.setVisibility(View.INVISIBLE);
                        stopSpeakLoops();
                        Toast.makeText(ChatActivity3.this, "录音失败，请重试", Toast.LENGTH_LONG).show();
                        return false;
                    }

                    return true;
                case MotionEvent.ACTION_MOVE: {
                    // A negative Y means the finger has moved above the button's top edge, where
                    // releasing discards the clip.
                    if (event.getY() < 0) {
                        recordingHintTv.setText(getString(R.string.release_to_cancel));
                        recordingHintTv.setBackgroundResource(R.drawable.chat_voice_recording_cancle_bg);
                    } else {
                        // Remaining seconds drive the hint: above 10 it keeps the normal text,
                        // otherwise it shows a red countdown, e.g. time 52 gives 8 left.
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
                }
                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    // The loops are stopped first so no replay can reach this listener while the
                    // recording is being stopped.
                    stopSpeakLoops();
                    recordingContainer.setVisibility(View.INVISIBLE);
                    // Releasing above the button cancels the clip; otherwise it is stopped and
                    // sent.
                    if (event.getY() < 0) {
                        // discard the recorded audio.
                        voiceRecorder.discardRecording();
                    } else {
                        // stop recording and send voice file
                        try {
                            int length = voiceRecorder.stopRecoding();
                            // A length of 0 or less counts as too short and is not sent.
                            if (length > 0) {
                                sendVoice(voiceRecorder.getVoiceFilePath(), length);
                            } else {
                                Toast.makeText(ChatActivity3.this, "录音时间太短", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ChatActivity3.this, "发送失败，请检测服务器是否连接", Toast.LENGTH_LONG).show();
                        }
                    }
                    pressSpeakTime = 0;

                    return true;
                default:
                    // Any other action, such as ACTION_CANCEL, discards the recording, hides the
                    // overlay and ends both loops, and false is returned.
                    recordingContainer.setVisibility(View.INVISIBLE);
                    if (voiceRecorder != null) {
                        voiceRecorder.discardRecording();
                    }
                    stopSpeakLoops();
                    return false;
            }
        }
    }
}
