/*
 * Shows a six-digit password pad as a full-width window and hands key input to KeyboardUtil, while
 * PwAdapter draws six dots that fill as digits are entered. The calling screen picks the mode with
 * the payTag extra, which sets the prompt text and, for the confirm step, passes the first
 * password along. The count of filled dots lives in the static field index, which PwAdapter reads
 * and this class resets to 0 on cancel and on Back.
 */
package com.lanvirel.mobilesibu.h_discovery.purse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.z_tools.KeyboardUtil;
import com.lanvirel.sibuhome_v3.R;

public class InputPasswordActivity extends Activity {
	private GridView gridView;
	private Context context;
	private PwAdapter pwAdapter;
	/**
	 * Because it is static, index outlives any one instance of this activity in the process, so it
	 * must be reset when input is abandoned or the next pad would open with dots already filled.
	 */
	public static int index = 0;
	private TextView tv_window_pw_title;
	private TextView pw_hint;
	private KeyboardUtil keyboardUtil;
	private String firstPassword = "";
	private String strTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_pw_layout);

		setWindowWidth();
		context = this;
		// 接收传递过来是哪个模块的密码
		Intent it = getIntent();
		// The custom title is applied only when the extra is present and non-empty, and otherwise
		// the layout's own title stays.
		if(!("".equals(it.getStringExtra("title")) || it.getStringExtra("title")==null)){
			TextView tv_input_pw_title=(TextView)findViewById(R.id.tv_input_pw_title);
			tv_input_pw_title.setText(it.getStringExtra("title"));
		}
		gridView = (GridView) findViewById(R.id.purse_pw_layout);
		// The adapter is created before KeyboardUtil, which receives a reference to it, and is
		// attached to the grid only after the keyboard is shown.
		pwAdapter = new PwAdapter();
		tv_window_pw_title = (TextView) findViewById(R.id.tv_window_pw_title);
		
		if ("zhifu".equals(it.getStringExtra("payTag"))) {
			tv_window_pw_title.setText("请输入当前的支付密码");
			((TextView) findViewById(R.id.pw_hint)).setVisibility(View.INVISIBLE);
		} else if ("shezhi1".equals(it.getStringExtra("payTag"))) {
			tv_window_pw_title.setText("请输入设置密码");
			((TextView) findViewById(R.id.pw_hint)).setVisibility(View.INVISIBLE);
		} else if ("shezhi2".equals(it.getStringExtra("payTag"))) {
			// For the confirm step, the first password arrives as an extra and goes to
			// KeyboardUtil in firstPassword. Other tags leave firstPassword as "".
			firstPassword = it.getStringExtra("password");
			tv_window_pw_title.setText("请确认密码");
			((TextView) findViewById(R.id.pw_hint)).setVisibility(View.INVISIBLE);
		}
		// payTag is passed as received, so a null or unknown tag still builds the keyboard while
		// the prompt keeps its layout text and the hint stays visible.
		keyboardUtil = new KeyboardUtil(context, (Activity) context,
				pwAdapter, it.getStringExtra("payTag"), firstPassword, tv_window_pw_title);
		keyboardUtil.showKeyboard();

		gridView.setAdapter(pwAdapter);
	}

	/**
	 * 设置整个窗口的宽度
	 */
	public void setWindowWidth() {
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();

		android.view.WindowManager.LayoutParams lp = getWindow()
				.getAttributes();
		// Width comes from the default display, so the window spans the screen width while the
		// height is left as it was.
		lp.width = display.getWidth();
		getWindow().setAttributes(lp);
	}

	/**
	 * 取消输入密码
	 * 
	 * @param view
	 */
	public void cancelPwWd(View view) {
		((Activity) context).finish();
		// index is reset together with finish so a reopened pad starts empty.
		index = 0;
	}

	/**
	 * 密码框：已输入的位数显示为选中状态
	 * 
	 */

	public class PwAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Always six cells, one per password digit, whatever the value of index.
			return 6;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is built on every call and convertView is not reused, each cell being a
			// LinearLayout that wraps one vertically centred ImageView.
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setLayoutParams(layoutParams);
			ImageView imageView = new ImageView(context);
			params.gravity = Gravity.CENTER_VERTICAL;
			imageView.setLayoutParams(params);

			// Positions below index are drawn selected. With index 3, cells 0 to 2 show
			// wallet_mm_select and cells 3 to 5 show wallet_mm_normal.
			if (index <= position) {
				imageView.setBackgroundResource(R.drawable.wallet_mm_normal);
			} else {
				imageView.setBackgroundResource(R.drawable.wallet_mm_select);
			}
			linearLayout.addView(imageView);

			return linearLayout;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			index = 0;
			// Back is consumed, so it only resets index and does not close the screen. Closing
			// goes through cancelPwWd. Other keys go to the system.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
