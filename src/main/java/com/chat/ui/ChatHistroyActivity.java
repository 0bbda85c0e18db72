/*
 * Shows the list of past chat conversations, with pinned section headers, and opens a chat when a
 * normal row is tapped. onCreate injects the title-bar views, then initView wires the list,
 * adapter and keyboard handling, then setupUI sets the title texts. onResume calls refresh each
 * time the screen comes back, and refresh switches between the list and an empty-state image based
 * on the size of SixinChatAPI's history contact list.
 */
package com.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chat.adapter.ChatHistoryAdapter2;
import com.chat.adapter.PinnedItem;
import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import core.chat.api.SL;
import core.chat.api.SixinChatAPI;
import core.chat.views.listview.PinnedSectionListView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 消息列表
 */
public class ChatHistroyActivity extends Activity {

    @ViewInject(R.id.chat2_tv_letf)
    TextView tvLeft;
    @ViewInject(R.id.chat2_tv_right)
    TextView tvRight;
    @ViewInject(R.id.chat2_tv_title)
    TextView tvTitle;

    private PinnedSectionListView listView;
    private ChatHistoryAdapter2 adapter;
    private InputMethodManager inputMethodManager;
    public RelativeLayout errorItem;
    private boolean listviewIsTouch = false;
    public TextView errorText;
    private ImageView conversationBg;
    private String TAG = getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_history);
        // Must run before initView and setupUI: it fills tvLeft, tvRight and tvTitle from their
        // @ViewInject ids and binds titleBarListen, and setupUI would hit null fields without it.
        ViewUtils.inject(this);

        //初始化界面
        initView();

        setupUI();
    }

    private void setupUI() {
        tvLeft.setText("返回");
        tvTitle.setText("消息");
    }

    private void initView() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        errorItem = (RelativeLayout) findViewById(R.id.rl_error_item);
        errorText = (TextView) errorItem.findViewById(R.id.tv_connect_errormsg);

        listView = (PinnedSectionListView) findViewById(R.id.list);
        conversationBg = (ImageView) findViewById(R.id.fragment_conversation_bg_iv); //聊天列表为空时显示的界面

        //创建会话adapter
        adapter = new ChatHistoryAdapter2(ChatHistroyActivity.this);
        // The adapter receives only this activity; refresh passes it no list and only calls
        // notifyDataSetChanged when the history is non-empty.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows of type PINNED are section headers and are ignored; every other row opens
                // the chat with that row's userId.
                PinnedItem pItem = adapter.getItem(position);
                // 类型 1 为分组标题，不可点击
                if (pItem.type != PinnedItem.PINNED) {
                    String toChatUserId = pItem.userId;
                    ChatActivity2.jumpChatActivity(ChatHistroyActivity.this, toChatUserId);
                }
            }
        });

        //滑动时收起软键盘
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                switch (arg1.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The keyboard is hidden only when the window's soft input mode is not
                        // already SOFT_INPUT_STATE_HIDDEN and some view holds focus, because
                        // hideSoftInputFromWindow needs that view's window token.
                        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                            if (getCurrentFocus() != null)
                                inputMethodManager.hideSoftInputFromWindow(
                                        getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        listviewIsTouch = true;
                        break;

                    case MotionEvent.ACTION_UP:
                        listviewIsTouch = false;
                        break;
                }
                // Returning false leaves the event unconsumed, so the list still scrolls and still
                // delivers item clicks.
                return false;
            }
        });
    }

    @OnClick({R.id.chat2_tv_letf, R.id.chat2_tv_right, R.id.chat2_tv_title})
    private void titleBarListen(View v) {
        // Only the left text finishes the screen; taps on the right text and the title reach the
        // default branch and do nothing.
        switch (v.getId()) {
            case R.id.chat2_tv_letf:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate updates the list each time the user returns to
        // this screen, for example after leaving a chat.
        refresh();
    }

    public synchronized void refresh() {
        CopyOnWriteArrayList<String> historyList = SixinChatAPI.getInstance().getHistoryContactList();
        SL.i(TAG, "---refresh----!!!!!!historyList.size()=" + historyList.size());
        // An empty history list hides the list and shows conversationBg; with one or more contacts
        // the list is shown and redrawn.
        if (historyList.size() > 0) {
            conversationBg.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            listView.setVisibility(View.GONE);
            conversationBg.setVisibility(View.VISIBLE);
        }
    }
}
