/*
 * Shows the user's past chat contacts in a list with pinned section rows and opens a chat when a
 * non-pinned row is tapped. onCreate injects the annotated title views and then initView wires the
 * adapter, the item click listener and a touch listener. onResume calls refresh every time the
 * screen comes back. refresh reads the contact history from SixinChatAPI and either shows the list
 * and notifies the adapter, or shows the empty background. The touch listener hides the soft
 * keyboard when a press starts and keeps listviewIsTouch true while a finger is down.
 */
package core.chat.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import core.chat.adapter.ChatHistoryAdapter2;
import core.chat.adapter.PinnedItem;
import core.chat.api.SL;
import core.chat.api.SixinChatAPI;
import core.chat.views.listview.PinnedSectionListView;

import java.util.concurrent.CopyOnWriteArrayList;

public class ChatHistroyActivity extends ChatBaseActivity {

	private PinnedSectionListView listView;
	private ChatHistoryAdapter2 adapter;
	private boolean listviewIsTouch=false;
	private InputMethodManager inputMethodManager;
	public RelativeLayout errorItem;
	public TextView errorText;
	private View conversationBg;

	@ViewInject(R.id.chat2_tv_letf)
	TextView tvLeft;
	@ViewInject(R.id.chat2_tv_title)
	TextView tvTitle;
	@ViewInject(R.id.chat2_tv_right)
	TextView tvRight;

	/**
	 * Uses the runtime class name, so a subclass would log under its own name.
	 */
	private String TAG = this.getClass().getName();
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conversation_history);
		// Must follow setContentView so the @ViewInject fields resolve and the @OnClick handler
		// binds; setupUI and initView depend on that.
		ViewUtils.inject(this);
		initView();
		setupUI();
	}

	private void setupUI() {
		this.tvLeft.setText("");
        this.tvTitle.setText("消息");
    }

    /**
     * Only the left view has a case, so taps on the title or right view do nothing.
     */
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
	
	private void initView() {
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		errorItem = (RelativeLayout) findViewById(R.id.rl_error_item);
		errorText = (TextView) errorItem.findViewById(R.id.tv_connect_errormsg);
		listView = (PinnedSectionListView) findViewById(R.id.list);
		conversationBg=findViewById(R.id.fragment_conversation_bg_iv);

		// refresh never hands data to the adapter; it only calls notifyDataSetChanged on it.
		adapter = new ChatHistoryAdapter2(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				PinnedItem item=adapter.getItem(position);
				// items of type 1 do not open a chat
				if (item.type==PinnedItem.PINNED)
				return;
				String toChatUserId=item.userId;

				ChatActivity3.jumpChatActivity(ChatHistroyActivity.this, toChatUserId);
			}
		});
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					// The getCurrentFocus null check is needed because getWindowToken is called on
					// the focused view; the keyboard is hidden only when the window's soft input
					// mode is not the hidden state.
					if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null)
					inputMethodManager.hideSoftInputFromWindow(ChatHistroyActivity.this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				// Runs on every press, not only when the keyboard is hidden, because the if above
				// covers just the next statement.
				listviewIsTouch=true;
				break;
				case MotionEvent.ACTION_UP:
					listviewIsTouch=false;
					break;
				default:break;
				}
				// Returning false leaves the event unconsumed, so the list still scrolls and
				// delivers item clicks.
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}


	/**
	 * Synchronized on the activity, so concurrent refresh calls run one at a time.
	 */
	public synchronized void refresh() {
		if (!listviewIsTouch){
		}
		CopyOnWriteArrayList<String> historyList= SixinChatAPI.getInstance().getHistoryContactList();
		SL.i(TAG, "---refresh----!!!!!!historyList.size()=" + historyList.size());

		// With an empty history the adapter is not notified; only the background view is shown.
		if(historyList.size()>0){
			conversationBg.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}else{
			listView.setVisibility(View.GONE);
			conversationBg.setVisibility(View.VISIBLE);
		}
	}
}
