/*
 * Debug screen that parses a number from the input field and posts it on the default EventBus as a
 * TipCountEvent, so subscribers can update a tip count.
 */
package com.raldezo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvirel.sibuhome_v3.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.raldezo.bean.TipCountEvent;

import de.greenrobot.event.EventBus;

/**
 * 测试提示个数更改（测试用）
 *
 */
public class TestChatActivity extends Activity {
	
	@ViewInject(R.id.test_chat_et_submit)//提交
	private Button test_chat_et_submit;
	
	@ViewInject(R.id.test_chat_et_count)//输入框
	private EditText test_chat_et_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_testchat);
		ViewUtils.inject(this);
	}
	
	@OnClick(R.id.test_chat_et_submit)//提交
	public void alertCount(View v){
		switch (v.getId()) {
		case R.id.test_chat_et_submit:
			Long count = null;
			try {
				// Empty or non-numeric text throws NumberFormatException, which shows a toast and
				// posts nothing.
				count = Long.parseLong(test_chat_et_count.getText().toString().trim());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				Toast.makeText(this, "请输入有效的数字", Toast.LENGTH_SHORT).show();
				return;
			}
			// Posted only after a successful parse, so the event never carries a null count.
			EventBus.getDefault().post(new TipCountEvent(count));
			Toast.makeText(this, "更改数量为："+count, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
